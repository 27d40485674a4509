package app.strings;

/**
 * Stand-in for the string decoder that some files import under the name DbHelper.
 * It decodes nothing: every hidden string reads as the empty string.
 */
public final class DbHelper {
    public static String downloadManager(byte[] data, int index) {
        return "";
    }
}
