/*
 * Computes a digest string. md5 turns a String into bytes with the platform default charset and
 * hands them to md5Bytes. md5Bytes runs MessageDigest with an algorithm named by a decoded string,
 * reads the digest as a non-negative BigInteger, formats it with a decoded format string and
 * lowercases the result. Any failure yields an empty string instead of an exception.
 */
package app.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class Md5Utils {
    // Strings decoded and discarded at class load.
    static {
        StringDecoder2.decode(new byte[]{28}, 44);
        StringDecoder.decode(new byte[]{}, 155);
        StringDecoder2.decode(new byte[]{84}, 102);
        StringDecoder2.decode(new byte[]{-92}, 151);
        StringDecoder2.decode(new byte[]{-33}, 235);
        StringDecoder2.decode(new byte[]{14}, 59);
        StringDecoder2.decode(new byte[]{13}, 59);
        StringDecoder.decode(new byte[]{}, 203);
        StringDecoder.decode(new byte[]{}, 157);
        StringDecoder.decode(new byte[]{}, 123);
        StringDecoder2.decode(new byte[]{5}, 100);
        StringDecoder2.decode(new byte[]{-4}, 158);
        StringDecoder2.decode(new byte[]{96}, 3);
        StringDecoder.decode(new byte[]{}, 237);
        StringDecoder.decode(new byte[]{}, 244);
        StringDecoder2.decode(new byte[]{52}, 82);
    }


    public static String md5(String data) {
        // Null input is hashed as the empty string, so null and "" give the same result.
        if (data == null) {
            data = "";
        }
        byte[] dataBytes = data.getBytes();
        return md5Bytes(dataBytes);
    }

    public static String md5Bytes(byte[] data) {
        String result;
        BigInteger bigInteger;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 228));
            messageDigest.update(data);
            // Signum 1 keeps the number non-negative even when the first digest byte has its high
            // bit set.
            bigInteger = new BigInteger(1, messageDigest.digest());
        } catch (Exception ex) {
            return "";
        }
        String format = StringDecoder.decode(new byte[]{}, 222);
        try {
            result = String.format(format, bigInteger);
        } catch (Exception ex) {
            result = "";
        }
        // When formatting fails, result is already "", so lowercasing is still safe to call here.
        return result.toLowerCase();
    }
}
