// Stand-in for the outside HTTP client library `http` (see HttpClient): a request, built on okhttp3.Request.
package http;

import okhttp3.Request;

public class HttpRequest2 {
    final Request request;

    HttpRequest2(Request request) {
        this.request = request;
    }

    public static class HttpRequestBuilder {
        private Request.Builder builder = new Request.Builder();

        public HttpRequestBuilder reset() {
            builder = new Request.Builder();
            return this;
        }

        public HttpRequestBuilder url(String url) {
            builder.url(url);
            return this;
        }

        public HttpRequestBuilder addHeader(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public HttpRequest2 build() {
            return new HttpRequest2(builder.build());
        }
    }
}
