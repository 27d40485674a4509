/*
 * Stand-in for the obfuscated copy of the OkHttp client that the app bundles under package i1Iiii1i.
 * It keeps the names the app calls and hands each call on to OkHttp 3.14.9.
 */
package i1Iiii1i;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** Response */
public class IiI11 {
    final Response response;

    IiI11(Response response) {
        this.response = response;
    }

    /** code */
    public int iiiiI11i() {
        return response.code();
    }

    /** message */
    public String iII11II() {
        return response.message();
    }

    /** body */
    public Body iI1iIIiI() {
        return new Body(response.body());
    }

    @Override
    public String toString() {
        return response.toString();
    }

    /** ResponseBody */
    public static class Body {
        final ResponseBody body;

        Body(ResponseBody body) {
            this.body = body;
        }

        /** string */
        public String i1I111Ii() throws IOException {
            return body == null ? "" : body.string();
        }

        /** bytes */
        public byte[] i1i11I() throws IOException {
            return body == null ? new byte[0] : body.bytes();
        }
    }
}
