package app.http;

import i1Iiii1i.II;
import i1Iiii1i.IiI11;
import i1Iiii1i.i1II11I;
import i1Iiii1i.i1iiIIII_2;
import i1Iiii1i.iI1IiiI1;
import i1Iiii1i.iiI1Ii1i_2;
import i1Iiii1i.iiIi1iii;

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
    public i1II11I client;
    public HttpConfig config;
    public static String TAG = "HttpClientManager";
    public static int FAILURE_CODE = -1;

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

    public HttpClientManager() {
        try {
            this.config = new HttpConfig();
            i1II11I.iiiIiiI1_2 builder = new i1II11I.iiiIiiI1_2();
            builder.iiiIiiI1((long) this.config.connectTimeout, TimeUnit.SECONDS);
            builder.i1Iiii1i((long) this.config.readTimeout, TimeUnit.SECONDS);
            builder.i1II1Iii((long) this.config.writeTimeout, TimeUnit.SECONDS);
            builder.i1iii1Ii(Proxy.NO_PROXY);
            this.client = builder.i1i111();
        } catch (Exception e) {
        }

    }

    public ApiResponse postJson(String url, String jsonData) {
        return this.execute(url, II.iIii11I1(iiIi1iii.iIii11I1(StringDecoder2.decode(new byte[]{}, 75)), jsonData));
    }

    public ApiResponse execute(String urlString, II requestBody) {
        Logger.info(getTag(), StringDecoder2.decode(new byte[]{}, 247) + urlString + StringDecoder.decode(new byte[]{}, 34) + requestBody.toString());
        iI1IiiI1.iiiIiiI1_2 requestBuilder = new iI1IiiI1.iiiIiiI1_2();
        requestBuilder.iiIiiIiI(urlString);
        requestBuilder.i11iIiIi(requestBody);
        iI1IiiI1 request = requestBuilder.i1iii1Ii();
        ApiResponse response = new ApiResponse();

        try {
            IiI11 httpResponse = this.client.i1IiiIi(request).iIii11I1();
            response.setCode(httpResponse.iiiiI11i());
            response.setText(httpResponse.iII11II());
            response.setMessage(httpResponse.iI1iIIiI().i1I111Ii());
        } catch (Exception e) {
            String msg = e.getMessage();
            Logger.error(getTag(), msg);
        }

        return response;
    }

    public ApiResponse get(String urlString) {
        return this.getWithParams(urlString, null);
    }

    public ApiResponse getWithParams(String urlString, Map<String, String> params) {
        String url = this.buildUrl(urlString, params);
        iI1IiiI1.iiiIiiI1_2 requestBuilder = new iI1IiiI1.iiiIiiI1_2();
        requestBuilder.iiIiiIiI(url);
        requestBuilder.i1Iiii1i();
        iI1IiiI1 request = requestBuilder.i1iii1Ii();
        ApiResponse response = new ApiResponse();

        try {
            IiI11 httpResponse = this.client.i1IiiIi(request).iIii11I1();
            response.setCode(httpResponse.iiiiI11i());
            response.setText(httpResponse.iII11II());
            response.setMessage(httpResponse.iI1iIIiI().i1I111Ii());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    public ApiResponse postBytes(String urlString, byte[] data) {
        return this.execute(urlString, II.iIiIIii(iiIi1iii.iIii11I1(StringDecoder2.decode(new byte[]{}, 110)), data));
    }

    public ApiResponse postWithParams(String urlString, Map<String, String> params) {
        String url = this.buildUrl(urlString, params);
        iI1IiiI1.iiiIiiI1_2 requestBuilder = new iI1IiiI1.iiiIiiI1_2();
        requestBuilder.iiIiiIiI(url);
        requestBuilder.i11iIiIi(II.iIii11I1(null, ""));
        iI1IiiI1 request = requestBuilder.i1iii1Ii();
        ApiResponse response = new ApiResponse();

        try {
            IiI11 httpResponse = this.client.i1IiiIi(request).iIii11I1();
            response.setCode(httpResponse.iiiiI11i());
            response.setText(httpResponse.iII11II());
            response.setData(httpResponse.iI1iIIiI().i1i11I());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    public ApiResponse post(String urlString) {
        return this.postWithParams(urlString, null);
    }

    public void enqueue(String urlString, Map<String, String> params, ApiClient.Callback callback, String jsonData) {
        try {
            String url = this.buildUrl(urlString, params);
            iI1IiiI1.iiiIiiI1_2 requestBuilder = new iI1IiiI1.iiiIiiI1_2();
            requestBuilder.iiIiiIiI(url);
            requestBuilder.iiiI1ii(jsonData);
            requestBuilder.i1Iiii1i();
            iI1IiiI1 request = requestBuilder.i1iii1Ii();
            ApiResponse response = new ApiResponse();
            this.client.i1IiiIi(request).i1i111(new i1iiIIII_2() {
                @Override
                public void i1i111(iiI1Ii1i_2 call, IiI11 httpResponse) throws IOException {
                    Logger.info(HttpClientManager.getTag(), StringDecoder.decode(new byte[]{}, 95) + httpResponse.toString());
                    if (callback != null) {
                        response.setCode(httpResponse.iiiiI11i());
                        response.setText(httpResponse.iII11II());
                        response.setMessage(httpResponse.iI1iIIiI().i1I111Ii());
                        callback.onResponse(response);
                    }

                }

                @Override
                public void iiiIiiI1(iiI1Ii1i_2 call, IOException e) {
                    Logger.info(HttpClientManager.getTag(), StringDecoder.decode(new byte[]{}, 180) + e.toString());
                    if (callback != null) {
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
