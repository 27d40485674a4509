/*
 * Holds the status code, status message and body stream of one HTTP reply; success means status
 * exactly 200. contentLength is accepted but not stored, and HttpClient passes a null body for
 * non-200 replies.
 */
package app.net.http;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpResponse {

    public InputStream body;
    public String statusMessage;
    public int statusCode;

    public HttpResponse(int statusCode,String statusMessage,long contentLength,InputStream body){
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.body = body;
    }


    public InputStream getBody() {
        return body;
    }

    public boolean isSuccess() {
        return statusCode == HttpURLConnection.HTTP_OK;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
