/*
 * Name/value pair used both as an HTTP header and as a form parameter; the constructor rejects a
 * null name or value with IllegalArgumentException.
 */
package app.net.http;

import android.util.Pair;

import app.strings.TextDecoder;

public class Header extends Pair<String, String> {

    public Header(String name, String value) {
        super(name, value);
        if (name == null) {
            throw new IllegalArgumentException(TextDecoder.decode(new byte[]{}, 203));
        }else if (value == null) {
            throw new IllegalArgumentException(TextDecoder.decode(new byte[]{}, 25));
        }
    }

    public String getName() {
        return first;
    }

    public String getValue() {
        return second;
    }
}
