// Stand-in for the outside HTTP client library that the code imports as package `http`
// (an OkHttp-shaped API under other names); every call is handed on to OkHttp 3.14.9.
package http;

import okhttp3.OkHttpClient;

public class HttpClient {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public HttpCall newCall(HttpRequest2 request) {
        return new HttpCall(CLIENT.newCall(request.request));
    }
}
