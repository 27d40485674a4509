/*
 * Value object holding HttpClientManager settings: three timeouts in seconds, each 60 by default,
 * and a header map kept in insertion order.
 */
package app.http;

import app.strings.StringDecoder;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpConfig {
    public int connectTimeout = 60;
    public int readTimeout = 60;
    public int writeTimeout = 60;
    public Map<String, String> headers = new LinkedHashMap<>();

    public HttpConfig() {
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 251) + this.connectTimeout + StringDecoder.decode(new byte[]{}, 110) + this.headers + StringDecoder.decode(new byte[]{}, 107) + this.readTimeout + StringDecoder.decode(new byte[]{}, 188) + this.writeTimeout + "}";
    }
}
