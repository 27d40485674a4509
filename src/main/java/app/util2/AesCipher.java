/*
 * Decodes text that was encrypted and then Base64-encoded. decryptBase64 strips the Base64 layer
 * and hands the bytes to decrypt, which builds the key and cipher from names returned by
 * StringDecoder and runs a single doFinal. toKeyBytes turns the caller's key string into exactly
 * 16 bytes. Any failure comes back as null from decrypt and as an empty string from decryptBase64,
 * never as an exception.
 */
package app.util2;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class AesCipher {
    /**
     * Used by toKeyBytes to encode the key string; it is resolved once at class initialisation, so
     * a name that Charset.forName rejects stops the class from loading.
     */
    public static java.nio.charset.Charset charset =
            java.nio.charset.Charset.forName(StringDecoder2.decode(new byte[]{}, 66));

    static {
        StringDecoder.decode(new byte[]{}, 68);
        StringDecoder2.decode(new byte[]{}, 230);
    }

    /**
     * Returns the plaintext bytes, or null if key setup, cipher lookup, init or doFinal throws;
     * the key algorithm and transformation names come from StringDecoder.
     */
    public static byte[] decrypt(byte[] toDecrypt, String key) {
        byte[] encrypted = null;

        try {
            byte[] keyBytes = toKeyBytes(key);
            SecretKeySpec spec = new SecretKeySpec(
                    keyBytes,
                    StringDecoder.decode(new byte[]{}, 85)
            );

            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 153));
            // The padded key doubles as the IV
            cipher.init(
                    Cipher.DECRYPT_MODE,
                    spec,
                    new IvParameterSpec(keyBytes)
            );

            encrypted = cipher.doFinal(toDecrypt);

        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }

        return encrypted;
    }

    // Truncates or right-pads the key with '0' to 16 bytes
    public static byte[] toKeyBytes(String keyStr) {

        byte[] cacheKeyBytes = keyStr.getBytes(charset);
        byte[] keyBytes = new byte[16];

        // Example: key "abc" gives the bytes a, b, c followed by thirteen '0' bytes, while a
        // 20-byte key keeps only its first 16. Length is counted in encoded bytes, so a multibyte
        // character can be cut in half.
        for (int i = 0; i < 16; i++) {

            if (cacheKeyBytes.length > i) {
                keyBytes[i] = cacheKeyBytes[i];
            } else {
                keyBytes[i] = '0';
            }

        }

        return keyBytes;
    }

    public static String decryptBase64(String baseEnc, String key) {
        // Null or empty input returns "" before any decoding is tried.
        if (TextUtils.isEmpty(baseEnc)) {
            return "";
        }

        String returnStr = "";
        try {
            byte[] resultBytes = baseEnc.getBytes();

            // Flag 2 is Base64.NO_WRAP; malformed input throws IllegalArgumentException, which the
            // empty catch below turns into "".
            resultBytes = Base64.decode(resultBytes, 2);

            if (resultBytes != null) {
                byte[] resultByteArr = decrypt(resultBytes, key);
                // The plaintext is read with the platform default charset, not with the charset
                // field used for the key.
                if (resultByteArr != null)
                    returnStr = new String(resultByteArr);
            }
        } catch (Exception e) {
        }

        return returnStr;
    }

}
