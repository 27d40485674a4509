/*
 * Lazily created singleton wrapping one OkHttpClient built from HttpConfig timeouts with proxying
 * turned off. The synchronous methods build a POST or GET, run it on the calling thread and copy
 * the status code, status message and body into a fresh ApiResponse. enqueue runs a GET in the
 * background and reports through ApiClient.Callback. buildUrl adds query parameters for the GET,
 * parameter POST and enqueue paths, and failures are caught so callers get ApiResponse defaults
 * instead of exceptions.
 */
package app.http;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.util2.Logger;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class HttpClientManager {
    public static HttpClientManager instance;
    public static ReentrantLock lock = new ReentrantLock();
    public OkHttpClient client;
    public HttpConfig config;
    public static String TAG = "HttpClientManager";
    public static int FAILURE_CODE = -1;

    /**
     * The second null check under the lock keeps a thread that waited on the lock from replacing a
     * manager another thread just created.
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }

            lock.unlock();
        }

        return instance;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Timeouts are whole seconds from a fresh HttpConfig, 60 each by default, and Proxy.NO_PROXY
     * makes connections go direct. If building throws, client stays null and each request method's
     * catch block turns the resulting exception into a default response.
     */
    public HttpClientManager() {
        try {
            this.config = new HttpConfig();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout((long) this.config.connectTimeout, TimeUnit.SECONDS);
            builder.readTimeout((long) this.config.readTimeout, TimeUnit.SECONDS);
            builder.writeTimeout((long) this.config.writeTimeout, TimeUnit.SECONDS);
            builder.proxy(Proxy.NO_PROXY);
            this.client = builder.build();
        } catch (Exception e) {
        }

    }

    public ApiResponse postJson(String url, String jsonData) {
        return this.execute(url, RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[]{}, 75)), jsonData));
    }

    /**
     * Logs the URL and body, then POSTs synchronously; on success the status code goes to code,
     * the HTTP status message to text and the body string to message, while on any exception only
     * the error message is logged and code stays 500.
     */
    public ApiResponse execute(String urlString, RequestBody requestBody) {
        Logger.info(getTag(), StringDecoder2.decode(new byte[]{}, 247) + urlString + StringDecoder.decode(new byte[]{}, 34) + requestBody.toString());
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(urlString);
        requestBuilder.post(requestBody);
        Request request = requestBuilder.build();
        ApiResponse response = new ApiResponse();

        try {
            Response httpResponse = this.client.newCall(request).execute();
            response.setCode(httpResponse.code());
            response.setText(httpResponse.message());
            // string() reads and closes the body, so it can be read only once per response.
            response.setMessage(httpResponse.body().string());
        } catch (Exception e) {
            String msg = e.getMessage();
            Logger.error(getTag(), msg);
        }

        return response;
    }

    public ApiResponse get(String urlString) {
        return this.getWithParams(urlString, null);
    }

    /**
     * Same flow as execute but as a GET on the URL built from params, with failures printed as a
     * stack trace instead of logged.
     */
    public ApiResponse getWithParams(String urlString, Map<String, String> params) {
        String url = this.buildUrl(urlString, params);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.get();
        Request request = requestBuilder.build();
        ApiResponse response = new ApiResponse();

        try {
            Response httpResponse = this.client.newCall(request).execute();
            response.setCode(httpResponse.code());
            response.setText(httpResponse.message());
            response.setMessage(httpResponse.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    public ApiResponse postBytes(String urlString, byte[] data) {
        return this.execute(urlString, RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[]{}, 110)), data));
    }

    /**
     * Parameters travel in the URL with an empty, untyped POST body, and the reply is stored as
     * raw bytes in data, leaving message empty.
     */
    public ApiResponse postWithParams(String urlString, Map<String, String> params) {
        String url = this.buildUrl(urlString, params);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(RequestBody.create(null, ""));
        Request request = requestBuilder.build();
        ApiResponse response = new ApiResponse();

        try {
            Response httpResponse = this.client.newCall(request).execute();
            response.setCode(httpResponse.code());
            response.setText(httpResponse.message());
            response.setData(httpResponse.body().bytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    public ApiResponse post(String urlString) {
        return this.postWithParams(urlString, null);
    }

    /**
     * Queues a GET on OkHttp's dispatcher, so this returns at once and the callback later runs on
     * a background thread; jsonData is only attached as the request tag, never sent. One
     * ApiResponse is created up front and filled by whichever callback fires.
     */
    public void enqueue(String urlString, Map<String, String> params, ApiClient.Callback callback, String jsonData) {
        try {
            String url = this.buildUrl(urlString, params);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.tag(jsonData);
            requestBuilder.get();
            Request request = requestBuilder.build();
            ApiResponse response = new ApiResponse();
            this.client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response httpResponse) throws IOException {
                    Logger.info(HttpClientManager.getTag(), StringDecoder.decode(new byte[]{}, 95) + httpResponse.toString());
                    if (callback != null) {
                        response.setCode(httpResponse.code());
                        response.setText(httpResponse.message());
                        response.setMessage(httpResponse.body().string());
                        callback.onResponse(response);
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.info(HttpClientManager.getTag(), StringDecoder.decode(new byte[]{}, 180) + e.toString());
                    if (callback != null) {
                        // Failures report code -1 with the exception message in text, set apart
                        // from the 500 default.
                        response.setCode(HttpClientManager.FAILURE_CODE);
                        response.setText(e.getMessage());
                        callback.onResponse(response);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns urlString unchanged for null params; otherwise appends each entry in the map's
     * iteration order, with no escaping. Only the first entry, and only when urlString lacks a
     * decoded marker, gets the first separator pair; every other entry gets the second. Example
     * with a=1, b=2 and no marker: urlString + S1 + a + S2 + 1 + S3 + b + S4 + 2.
     */
    public final String buildUrl(String urlString, Map<String, String> params) {
        if (params == null) {
            return urlString;
        } else {
            StringBuilder url = new StringBuilder(urlString);
            boolean first = true;

            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (first && !urlString.contains(StringDecoder2.decode(new byte[]{}, 5))) {
                    url.append(StringDecoder2.decode(new byte[]{}, 100));
                    url.append(entry.getKey());
                    url.append(StringDecoder2.decode(new byte[]{}, 41));
                    url.append(entry.getValue());
                    first = false;
                    continue;
                }
                url.append(StringDecoder2.decode(new byte[]{}, 240));
                url.append(entry.getKey());
                url.append(StringDecoder2.decode(new byte[]{}, 220));
                url.append(entry.getValue());
            }

            return url.toString();
        }
    }
}
