/*
 * Wraps Android's Base64 decoder with default flags for callers that hold Base64 text.
 */
package app.util2;

import android.util.Base64;

/**
 * 编码工具
 */
public class HashUtil {

    /** Base64 文本解码为字节 */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
