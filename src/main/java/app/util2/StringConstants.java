/*
 * Holds seven string constants, each filled once in the static initializer by passing a byte array
 * and a per-string key to xorDecode and wrapping the result in a String with the default charset;
 * several decoded results are discarded.
 */
package app.util2;

public class StringConstants {
    public static final String firstText;
    public static final String secondText;
    public static final String thirdText;
    public static final String fourthText;
    public static final String fifthText;
    public static final String sixthText;

    public static final String seventhText;

    static {
        firstText = new String(xorDecode(new byte[]{}, 0));
        secondText = new String(xorDecode(new byte[]{}, 38));
        thirdText = new String(xorDecode(new byte[]{}, 159));
        new String(xorDecode(new byte[]{}, 132));
        fourthText = new String(xorDecode(new byte[]{}, Integer.valueOf(112)));
        new String(xorDecode(new byte[]{}, Integer.valueOf(112)));
        fifthText = new String(xorDecode(new byte[]{}, 46));
        sixthText = new String(xorDecode(new byte[]{}, 143));

        seventhText = new String(xorDecode(new byte[]{}, 84));
        new String(xorDecode(new byte[]{}, 90));
    }

    // Undoes the chained XOR in place, then applies the key to the first byte.
    public static byte[] xorDecode(byte[] bytes, Integer key) {
        // Walking backwards lets each byte be XORed with its predecessor while that predecessor is
        // still unchanged. For example, {5, 6, 3} becomes {5, 3, 5}, and then key 1 turns the
        // first byte into 4, giving {4, 3, 5}; the argument array is changed in place.
        for (int index = bytes.length - 1; index > 0; index--) {
            bytes[index] = (byte) (bytes[index] ^ bytes[index - 1]);
        }

        bytes[0] = (byte) (bytes[0] ^ key);
        return bytes;
    }

}
