// Stand-in for the outside HTTP client library `http` (see HttpClient): a response, read from okhttp3.Response.
package http;

import okhttp3.Response;

public class HttpResponse {
    private final Response response;

    HttpResponse(Response response) {
        this.response = response;
    }

    public int code() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public HttpResponseBody body() {
        return response.body() == null ? null : new HttpResponseBody(response.body());
    }
}
