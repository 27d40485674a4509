// Stand-in for the outside HTTP client library `http` (see HttpClient): a response body, read from okhttp3.ResponseBody.
package http;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class HttpResponseBody {
    private final ResponseBody body;

    HttpResponseBody(ResponseBody body) {
        this.body = body;
    }

    public long contentLength() {
        return body.contentLength();
    }

    public InputStream byteStream() {
        return body.byteStream();
    }

    public byte[] bytes() throws IOException {
        return body.bytes();
    }

    public String string() throws IOException {
        return body.string();
    }
}
