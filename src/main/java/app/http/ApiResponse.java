/*
 * Mutable result that HttpClientManager fills in: code starts at 500 and text and message at empty
 * strings, so a request that failed still yields a readable object, while data stays null unless a
 * raw byte body is stored.
 */
package app.http;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ApiResponse {
    public int code = 500;
    public String text = "";
    public String message = "";
    public byte[] data;
    public long elapsedTime = 0L;

    public ApiResponse() {
    }

    public String getText() {
        return this.text;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setText(String text) {
        this.text = text;
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Joins message, code, elapsedTime and text between decoded label strings.
        return StringDecoder.decode(new byte[]{}, 82) + this.message + "'" + StringDecoder2.decode(new byte[]{}, 229) + this.code + StringDecoder.decode(new byte[]{}, 212) + this.elapsedTime + StringDecoder.decode(new byte[]{}, 30) + this.text + "'}";
    }
}
