/*
 * Exposes a single static decode call that maps a byte array and an index to a String.
 */
package app.strings;

/**
 * Stand-in for the string decoder that the first commit imports but does not hold.
 * It decodes nothing: every hidden string reads as the empty string.
 */
public final class AltStringDecoder {
    public static String decode(byte[] data, int index) {
        return "";
    }
}
