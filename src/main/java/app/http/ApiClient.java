/*
 * Thin front for the HttpClientManager singleton: the constructor forces the singleton to be
 * built, and each request method hands off either to its POST path (execute) or its GET path
 * (getWithParams), returning an ApiResponse instead of throwing.
 */
package app.http;

import android.util.Log;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.strings.StringDecoder;

import java.util.Map;

public class ApiClient {

    public ApiClient() {
        HttpConfig httpConfig = new HttpConfig();
        this.init();
    }

    /**
     * Logs the URL and the body's toString at info level under a decoded tag, then posts through
     * the shared manager; requestBody must not be null because toString is called on it before the
     * request is built.
     */
    public final ApiResponse sendRequest(String urlString, RequestBody requestBody) {
        String log = StringDecoder.decode(new byte[]{}, 183) + urlString + StringDecoder.decode(new byte[]{}, 152) + requestBody.toString();
        String LOG_TAG = StringDecoder.decode(new byte[]{}, 203);
        Log.i(LOG_TAG, log);
        HttpClientManager clientManager = HttpClientManager.getInstance();
        return clientManager.execute(urlString, requestBody);
    }

    public ApiResponse getWithParams(String url, Map<String, String> params) {
        ApiResponse apiResponse;
        try {
            HttpClientManager client = HttpClientManager.getInstance();
            apiResponse = client.getWithParams(url, params);
        } catch (Exception e) {
            // Any exception here leaves the caller with a default response whose code is 500.
            apiResponse = new ApiResponse();
        }

        return apiResponse;
    }

    public ApiResponse get(String url) {
        return this.getWithParams(url, null);
    }

    public ApiResponse postJson(String url, String data) {
        return this.sendRequest(url, RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 54)), data));
    }

    public final void init() {
        HttpClientManager.getInstance();
    }

    public interface Callback {
        void onResponse(ApiResponse response);
    }
}
