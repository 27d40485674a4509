/*
 * Turns strings into hexadecimal digest text using java.security.MessageDigest, with the algorithm
 * names held as encoded data. digestString hashes and then maps each byte through the HEX_DIGITS
 * table via bytesToHex and byteToHex. digestHex instead formats the bytes itself with
 * Integer.toHexString. Both hash the input's bytes in the platform default charset.
 */
package app.util2;

import java.security.MessageDigest;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * 摘要工具
 */
public final class HashUtils {
    /**
     * 摘要 方法一
     * @param sourceStr
     */
    public static String digestString(String sourceStr) {
        String result = null;
        try {
            // If the digest step throws after this copy, the catch leaves the input text as the
            // returned value; if the copy itself throws, null is returned.
            result = new String(sourceStr);
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder2.decode( new byte[]{}, 223));
            byte[] bytes = messageDigest.digest(result.getBytes());
            result = bytesToHex(bytes);
        } catch (Exception e) {
            // 出错时返回已有的结果
        }
        return result;
    }

    /**
     * 摘要 方法二
     */
    public static String digestHex(String in) {
        try {
            String no = StringDecoder.decode( new byte[]{78, 51, 78, 71, 10}, 122);
            MessageDigest mMessageDigest = MessageDigest.getInstance(no);

            byte[] pwdBytes = mMessageDigest.digest(in.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            for (byte pwdByte : pwdBytes) {
                // The & binds before |, so the byte is masked to 0..255 and the upper 24 bits are
                // set, giving eight hex characters of which substring(6) keeps the last two. For
                // byte 0x0A that is "ffffff0a", then "0a", so the leading zero is kept.
                stringBuilder.append(Integer.toHexString(0xFF & pwdByte | 0xFFFFFF00).substring(6));
            }
            return stringBuilder.toString();
        } catch (Exception notfound) {
            notfound.printStackTrace();
        }
        // Reached only after an exception, so callers get an empty string instead of a digest.
        return "";
    }

    /**
     * Sixteen entries indexed by a 4-bit value; byteToHex reads one index from 0..15 for each half
     * of a byte.
     */
    public static final String[] HEX_DIGITS = {StringDecoder.decode( new byte[]{}, 221),
            StringDecoder.decode( new byte[]{}, 231),
            StringDecoder.decode( new byte[]{}, 15),
            StringDecoder.decode( new byte[]{}, 37),
            StringDecoder2.decode( new byte[]{}, 91),
            StringDecoder.decode( new byte[]{}, 15),
            StringDecoder2.decode( new byte[]{}, 216),
            StringDecoder2.decode( new byte[]{}, 91),
            StringDecoder.decode( new byte[]{}, 133),
            StringDecoder2.decode( new byte[]{}, 187),
            StringDecoder2.decode( new byte[]{}, 186),
            StringDecoder.decode( new byte[]{}, 59),
            StringDecoder.decode( new byte[]{}, 106),
            StringDecoder2.decode( new byte[]{}, 139),
            StringDecoder.decode( new byte[]{}, 49),
            StringDecoder2.decode( new byte[]{}, 245)};

    /**
     * 轉換字節為16進制字符串
     * @param b 字節
     * @return 16進制字符串
     */
    public static String byteToHex(byte b) {
        int n = b;
        // Maps a negative byte into 0..255: byte -1 gives n = 255, d1 = 15 and d2 = 15, so the
        // result is HEX_DIGITS[15] twice.
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    /**
     * 轉換字節數組為16進制字符串
     * @param bytes 字節數組
     * @return 16進制字符串
     */
    public static String bytesToHex(byte[] bytes) {

        StringBuffer buffer = new StringBuffer();
        // The output holds two table entries per byte, in input order; an empty array gives an
        // empty string.
        for (int i = 0; i < bytes.length; i++) {
            buffer.append(byteToHex(bytes[i]));
        }
        return buffer.toString();
    }

}
