/*
 * Gives two static helpers under one overloaded name: one maps a byte array and an index to text,
 * the other wraps an error code and its message into the ad SDK's AdError.
 */
package app.strings;

import sdk.ad.core.impl.data.error.AdError;

/**
 * Stand-in for the string decoder that some files import under the name DbHelper.
 * It decodes nothing: every hidden string reads as the empty string.
 */
public final class DbHelper {
    public static String downloadManager(byte[] data, int index) {
        return "";
    }

    /** The ad SDK's error value for a code and its message (sdk/ad/base/AbstractAd). */
    public static AdError downloadManager(int code, String message) {
        return new AdError(code, message);
    }
}
