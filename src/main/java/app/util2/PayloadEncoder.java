/*
 * Converts text to URL-safe Base64 without line breaks and back, using UTF-8 both ways, so
 * decode(encode(s)) returns s.
 */
package app.util2;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Request payloads in URLs: UTF-8 text as URL-safe Base64, and back.
 */
public class PayloadEncoder {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String decode(String text) {
        // Input outside this alphabet makes Base64.decode throw IllegalArgumentException.
        return new String(Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
