// Stand-in for the outside HTTP client library `http` (see HttpClient): the answer of an enqueued call.
package http;

import java.io.IOException;

public interface HttpCallback {
    void onFailure(HttpCall call, IOException e);

    void onResponse(HttpCall call, HttpResponse response) throws IOException;
}
