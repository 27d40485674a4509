/*
 * Performs HTTP requests over HttpURLConnection. execute builds the URL, and openConnection2 sets
 * headers, method, POST body and timeouts, then connects. After that the status is logged and a
 * 200 reply is wrapped with its body stream, decoded with gzip when the server says so. A static
 * block installs a process-wide default SSL socket factory whose every created socket passes
 * through configureSocket. Any exception in execute is logged and becomes a null result, so
 * callers must check for null as well as the status code.
 */
package app.net.http;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;
import com.xiaomi.ad.common.io.IoUtils;

import app.strings.StringDecoder;
import app.strings.TextDecoder;
import app.util.Logger;
import app.util.TimeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpClient implements RequestExecutor {

    public static final int DEFAULT_TIMEOUT;

    static{
        // Three times MILLIS_PER_SECOND; the one-argument execute uses it as both the connect and
        // the read timeout.
        DEFAULT_TIMEOUT = 3 * TimeUtils.MILLIS_PER_SECOND;
    }

    static {
        // setDefaultSSLSocketFactory affects every HttpsURLConnection created afterwards in the
        // process, not only this client's.
        try {
            // Default factory that restricts the enabled protocols on every socket it creates.
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
                public SSLSocketFactory delegate;

                {
                    SSLContext sc = SSLContext.getInstance(StringDecoder.decode(new byte[]{}, 88));
                    // Null key managers, trust managers and random source make init fall back to
                    // the platform defaults.
                    sc.init(null, null, null);
                    delegate = sc.getSocketFactory();
                }

                public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
                    return configureSocket(delegate.createSocket(host, port));
                }

                public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
                    return configureSocket(delegate.createSocket(host, port, localHost, localPort));
                }

                public Socket createSocket(InetAddress host, int port) throws IOException {
                    return configureSocket(delegate.createSocket(host, port));
                }

                public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort) throws IOException {
                    return configureSocket(delegate.createSocket(host, port, localHost, localPort));
                }

                public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
                    return configureSocket(delegate.createSocket(s, host, port, autoClose));
                }

                // Cipher suites are left as the delegate reports them; only protocols are changed.
                public String[] getDefaultCipherSuites() {
                    return delegate.getDefaultCipherSuites();
                }

                public String[] getSupportedCipherSuites() {
                    return delegate.getSupportedCipherSuites();
                }

                // Every createSocket overload funnels through here; null and non-SSL sockets are
                // returned untouched.
                public final Socket configureSocket(Socket s) {
                    if (s != null && s instanceof SSLSocket) {
                        SSLSocket ss = (SSLSocket)s;
                        ss.setEnabledProtocols(new String[]{});
                    }

                    return s;
                }
            });
        } catch (KeyManagementException e) {
            // If getInstance or init fails, no default factory is installed and only a stack trace
            // is printed.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }


    @Override
    public HttpResponse execute(HttpRequest request) {
        return execute(request, DEFAULT_TIMEOUT);
    }

    /**
     * Form-encodes the request params into the body; openConnection2 calls it before connect.
     */
    public final void writeRequestBody(HttpURLConnection conn, HttpRequest request) {
        OutputStreamWriter outputStreamWriter = null;
        try {
            // setDoOutput must be enabled before getOutputStream can be used.
            conn.setDoOutput(true);
            List<Header> params = request.getParams();
            if (params != null && params.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < params.size(); i++) {
                    Header header = params.get(i);
                    // Null entries and those with an empty name or value are skipped entirely and
                    // never reach the body.
                    if (header != null && !TextUtils.isEmpty(header.getName()) && !TextUtils.isEmpty(header.getValue())) {
                        sb.append(URLEncoder.encode(header.getName(), StringDecoder.decode(new byte[]{}, 116)));
                        sb.append(StringDecoder.decode(new byte[]{}, 155));
                        sb.append(URLEncoder.encode(header.getValue(), TextDecoder.decode(new byte[]{}, 54)));
                        sb.append(StringDecoder.decode(new byte[]{}, 107));
                    }
                }
                // Drop the trailing separator
                if (sb.length() > 0) {
                    // Only the last character goes; with two kept pairs, two delimiters were
                    // appended and only the second is removed.
                    sb = sb.deleteCharAt(sb.length() - 1);
                }
                // If params exist but every entry was skipped, an empty body is still written.
                outputStreamWriter = new OutputStreamWriter(conn.getOutputStream());
                outputStreamWriter.write(sb.toString());
                outputStreamWriter.flush();
            }
        } catch (Exception e) {
        } finally {
            // Failures while encoding or writing are swallowed, so connecting goes on with a
            // partial or empty body; the writer is closed in every case, which also closes the
            // connection's output stream.
            IoUtils.closeQuietly(outputStreamWriter);
        }
    }

    /**
     * Used for the first URL and again for a redirect target, each time sending the same headers,
     * method and body.
     */
    public final HttpURLConnection openConnection2(String urlString, HttpRequest request, int timeout) throws Exception{
        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        List<Header>   headers =request.getHeaders();
        if (headers != null) {
            for (Header header : headers) {
                conn.setRequestProperty(header.getName(), header.getValue());
            }
        }
        // Any method other than GET gets the second method name, but a body is written only for
        // POST.
        conn.setRequestMethod((request.getMethod() == HttpRequest.Method.GET) ? TextDecoder.decode(new byte[]{}, 227) : TextDecoder.decode(new byte[]{}, 226));
        if (request.getMethod() == HttpRequest.Method.POST) {
            writeRequestBody(conn, request);
        }
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.connect();
        return conn;
    }

    /**
     * Returns null on any exception and a response with no stream for non-200 status. For 200 it
     * returns one holding the open input stream, which the caller must read and close; this
     * connection is not disconnected here.
     */
    public HttpResponse execute(HttpRequest request, int timeout) {
        try {
            String urlstr = request.buildUrl();
            HttpURLConnection urlConnection = openConnection2(urlstr,request,timeout);

            int responseCode = urlConnection.getResponseCode();
            String responseMessage = urlConnection.getResponseMessage();
            // Follow a single redirect
            if (responseCode == 301 || responseCode == 302) {
                // Only 301 and 302 are followed, and only once: if the new target redirects again,
                // its status comes back as a failure response.
                String location = urlConnection.getHeaderField(StringDecoder.decode(new byte[]{}, 4));
                urlConnection.disconnect();
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 33), TextDecoder.decode(new byte[]{}, 154) + responseCode + StringDecoder.decode(new byte[]{}, 253) + responseMessage + TextDecoder.decode(new byte[]{}, 43) + location + StringDecoder.decode(new byte[]{}, 132));
                // A missing Location header leaves location null, new URL(null) throws, and the
                // catch returns null.
                urlConnection = openConnection2(location,request,timeout);
                responseCode = urlConnection.getResponseCode();
                responseMessage = urlConnection.getResponseMessage();
            }
            // The log tag and text differ depending on whether the server sent a status message.
            String log1 = TextUtils.isEmpty(responseMessage) ? StringDecoder.decode(new byte[]{}, 189) : TextDecoder.decode(new byte[]{}, 15);
            String log2 = TextUtils.isEmpty(responseMessage) ? TextDecoder.decode(new byte[]{}, 95) + responseCode : StringDecoder.decode(new byte[]{}, 80) + responseCode + StringDecoder.decode(new byte[]{}, 171) + responseMessage;
            Logger.logInfo(log1, log2);
            // Only exactly 200 yields a stream; other 2xx codes such as 204 come back like
            // failures.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return new HttpResponse(responseCode,responseMessage,0,null);
            } else {

                InputStream inputStream = urlConnection.getInputStream();

                // The encoding is lower-cased and searched as a substring, so values listing
                // several encodings also match.
                if (!TextUtils.isEmpty(urlConnection.getContentEncoding())) {
                    String encoding = urlConnection.getContentEncoding().toLowerCase(Locale.getDefault());
                    if (!TextUtils.isEmpty(encoding) && encoding.indexOf(StringDecoder.decode(new byte[]{}, 64))>=0) {

                        inputStream = new GZIPInputStream(urlConnection.getInputStream());
                    }
                }
                // The content length is passed on but HttpResponse does not keep it.
                HttpResponse resp = new HttpResponse(responseCode,responseMessage,urlConnection.getContentLength(),inputStream);
                return resp;
            }
        } catch (Exception e) {
            // Errors are logged with their throwable instead of being rethrown.
            Logger.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 34), TextDecoder.decode(new byte[]{}, 197), e);
            return null;
        }
    }

}
