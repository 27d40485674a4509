/*
 * Sends a name and ID number as a form POST to the real-name server and hands the reply body and
 * HTTP status to a listener.
 */
package app.dialog;

import app.executor.BackgroundExecutor;
import app.update.settings.UpdateSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 实名认证请求：把姓名和身份证号提交给实名服务器，服务器的应答交给监听器。
 * 服务器地址取自 AndroidManifest 的 meta-data（real_name_server）。
 */
public class ReportClient {
    public static final String SERVER_KEY = "real_name_server";
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static ReportClient instance;

    /**
     * status is -1 when no response code was obtained. resultData is empty unless a 200 body was
     * read in full.
     */
    public interface ResultListener {
        void onResult(String resultData, int status);
    }

    public static synchronized ReportClient getInstance() {
        if (instance == null) {
            instance = new ReportClient();
        }
        return instance;
    }

    /**
     * The request runs on a BackgroundExecutor worker thread, and the listener is called on that
     * thread, not the main thread. A listener that updates views must switch threads itself.
     */
    public void fetchSignedResult(final String name, final String idNumber, final ResultListener listener) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String resultData = "";
                int status = -1;
                HttpURLConnection connection = null;
                try {
                    // With no server configured the empty default makes new URL throw
                    // MalformedURLException, an IOException, so the listener gets "" and -1.
                    String server = UpdateSettings.getInstance().readText(SERVER_KEY, "");
                    connection = (HttpURLConnection) new URL(server).openConnection();
                    connection.setRequestMethod("POST");
                    // Connecting and each read wait at most six seconds before an IOException.
                    connection.setConnectTimeout(6000);
                    connection.setReadTimeout(6000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // Both values are URL-encoded as UTF-8, so a space becomes "+" and non-ASCII
                    // characters become %XX escapes.
                    String body = "name=" + URLEncoder.encode(name, "UTF-8") + "&idNum=" + URLEncoder.encode(idNumber, "UTF-8");
                    // The body must be written and the stream closed before getResponseCode sends
                    // the request and reads the reply.
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes("UTF-8"));
                    }
                    // status is set before the body is read. A non-200 reply reaches the listener
                    // with its code and an empty resultData.
                    status = connection.getResponseCode();
                    if (status == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = connection.getInputStream()) {
                            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                            byte[] chunk = new byte[1024];
                            int n;
                            // Copies the reply in 1 KB chunks until read returns -1 at end of
                            // stream.
                            while ((n = in.read(chunk)) != -1) {
                                buffer.write(chunk, 0, n);
                            }
                            resultData = buffer.toString("UTF-8");
                        }
                    }
                } catch (IOException e) {
                    // If reading a 200 body fails here, status is already 200, so the listener
                    // gets 200 with an empty resultData.
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        // disconnect runs in finally, so the connection is released after both
                        // success and failure.
                        connection.disconnect();
                    }
                }
                listener.onResult(resultData, status);
            }
        });
    }
}
