/*
 * Classifies string size keys and turns them into resource identifiers, pixel lengths, screen
 * sides or a bounding box, through static methods that share no state and need no call order. Each
 * method switches on the key's hashCode to pick a candidate and then confirms it with equals
 * against a string from StringDecoder or StringDecoder2. Only a confirmed match sets a small index
 * or a known flag. A second switch then groups indexes into results: identifiers come from
 * ResourceLookup.findIdentifierFour, lengths from BitmapUtils.dpToPx, and screen sides from
 * DeviceInfo. Several methods reuse the same hash buckets, so one key can drive more than one of
 * them.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.core.util.DeviceInfo;
import app.ad.util.BitmapUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * Maps size keys to resource identifiers, pixel sizes and screen metrics.
 * Every lookup first selects a bucket by the key's hash code and then compares the exact value.
 */
public class SizeResolver {

    /**
     * Returns the identifier ResourceLookup.findIdentifierFour gives for one of five decoded
     * names, chosen by which of sixteen bucketed keys matches. Matched indexes are paired, so two
     * keys share each of the first four results. Index 0 comes from bucket 1733928085 and index 1
     * from bucket -791633789, so each pair joins one key from each hash family.
     */
    public static int resolveSizeName(final String key) {
        // An empty or null key skips hashing and gets its own lookup name, so callers never reach
        // hashCode with null.
        if (TextUtils.isEmpty(key)){
            return ResourceLookup.findIdentifierFour(StringDecoder.decode(new byte[]{}, 251));
        }
        // Stays -1 unless both the hash case and the equals check succeed; that value falls to the
        // default lookup.
        int index = -1;
        // Equal hashes do not prove equal strings, so every case still calls equals before setting
        // an index. A key that lands in a bucket but fails equals keeps -1.
        switch (key.hashCode()) {
            case -791633793:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 91))) {
                    index = 10;
                }
                break;
            case -791633792:
                if (key.equals(StringDecoder.decode(new byte[]{}, 25))) {
                    index = 11;
                }
                break;
            case -791633791:
                if (key.equals(StringDecoder.decode(new byte[]{}, 214))) {
                    index = 14;
                }
                break;
            case -791633790:
                if (key.equals(StringDecoder.decode(new byte[]{}, 233))) {
                    index = 15;
                }
                break;
            case -791633789:
                if (key.equals(StringDecoder.decode(new byte[]{}, 118))) {
                    index = 1;
                }
                break;
            case -791633788:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 103))) {
                    index = 3;
                }
                break;
            case -791633787:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 175))) {
                    index = 5;
                }
                break;
            case -791633786:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 86))) {
                    index = 7;
                }
                break;
            case 1733928081:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 90))) {
                    index = 8;
                }
                break;
            case 1733928082:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 86))) {
                    index = 9;
                }
                break;
            case 1733928083:
                if (key.equals(StringDecoder.decode(new byte[]{}, 49))) {
                    index = 12;
                }
                break;
            case 1733928084:
                if (key.equals(StringDecoder.decode(new byte[]{}, 232))) {
                    index = 13;
                }
                break;
            case 1733928085:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 25))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (key.equals(StringDecoder.decode(new byte[]{}, 219))) {
                    index = 2;
                }
                break;
            case 1733928087:
                if (key.equals(StringDecoder.decode(new byte[]{}, 244))) {
                    index = 4;
                }
                break;
            case 1733928088:
                if (key.equals(StringDecoder.decode(new byte[]{}, 136))) {
                    index = 6;
                }
                break;
            default:
                break;
        }
        // Only indexes 0 to 7 have their own results, in pairs. Indexes 8 to 15 are set above but
        // reach the same default lookup as an unmatched key. For example, a key that sets index 12
        // gets the same identifier as an unknown key.
        switch (index) {
            case 0:
            case 1:
                return ResourceLookup.findIdentifierFour(StringDecoder.decode(new byte[]{}, 159));
            case 2:
            case 3:
                return ResourceLookup.findIdentifierFour(StringDecoder.decode(new byte[]{}, 247));
            case 4:
            case 5:
                return ResourceLookup.findIdentifierFour(StringDecoder.decode(new byte[]{}, 253));
            case 6:
            case 7:
                return ResourceLookup.findIdentifierFour(StringDecoder2.decode(new byte[]{}, 112));
            default:
                return ResourceLookup.findIdentifierFour(StringDecoder.decode(new byte[]{}, 198));
        }
    }

    /**
     * Returns true for any non-empty key that does not match one of sixteen bucketed strings, and
     * false for a match. An empty or null key also returns false, so it is reported the same way
     * as a match.
     */
    public static boolean isUnknownKey(final String key) {
        if (TextUtils.isEmpty(key)){
            return false;
        }
        // Set directly from equals, so a bucket hit with different text leaves this false and the
        // method returns true.
        boolean known = false;
        switch (key.hashCode()) {
            case -791633793:
                known = key.equals(StringDecoder.decode(new byte[]{}, 173));
                break;
            case -791633792:
                known = key.equals(StringDecoder2.decode(new byte[]{}, 108));
                break;
            case -791633791:
                known = key.equals(StringDecoder.decode(new byte[]{}, 10));
                break;
            case -791633790:
                known = key.equals(StringDecoder2.decode(new byte[]{}, 80));
                break;
            case -791633789:
                known = key.equals(StringDecoder.decode(new byte[]{}, 173));
                break;
            case -791633788:
                known = key.equals(StringDecoder2.decode(new byte[]{}, 66));
                break;
            case -791633787:
                known = key.equals(StringDecoder2.decode(new byte[]{}, 225));
                break;
            case -791633786:
                known = key.equals(StringDecoder2.decode(new byte[]{}, 119));
                break;
            case 1733928081:
                known = key.equals(StringDecoder.decode(new byte[]{}, 47));
                break;
            case 1733928082:
                known = key.equals(StringDecoder2.decode(new byte[]{}, 190));
                break;
            case 1733928083:
                known = key.equals(StringDecoder2.decode(new byte[]{}, 30));
                break;
            case 1733928084:
                known = key.equals(StringDecoder2.decode(new byte[]{}, 247));
                break;
            case 1733928085:
                known = key.equals(StringDecoder.decode(new byte[]{}, 127));
                break;
            case 1733928086:
                known = key.equals(StringDecoder2.decode(new byte[]{}, 217));
                break;
            case 1733928087:
                known = key.equals(StringDecoder2.decode(new byte[]{}, 149));
                break;
            case 1733928088:
                known = key.equals(StringDecoder.decode(new byte[]{}, 253));
                break;
            default:
                break;
        }
        return !known;
    }

    /**
     * Maps six bucketed keys onto three decoded lookup names: indexes 0 and 1 share one result,
     * index 2 has its own, and indexes 3 to 5 share the default with unmatched keys. Empty or null
     * input uses a separate name.
     */
    public static int resolveSizeType(final String key) {
        if (TextUtils.isEmpty(key)){
            return ResourceLookup.findIdentifierFour(StringDecoder2.decode(new byte[]{}, 138));
        }
        int index = -1;
        switch (key.hashCode()) {
            case -158236773:
                if (key.equals(StringDecoder.decode(new byte[]{}, 141))) {
                    index = 0;
                }
                break;
            case -158236772:
                if (key.equals(StringDecoder.decode(new byte[]{}, 18))) {
                    index = 1;
                }
                break;
            case -158236771:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 66))) {
                    index = 2;
                }
                break;
            case 543108269:
                if (key.equals(StringDecoder.decode(new byte[]{}, 254))) {
                    index = 3;
                }
                break;
            case 543108270:
                if (key.equals(StringDecoder.decode(new byte[]{}, 49))) {
                    index = 4;
                }
                break;
            case 543108271:
                if (key.equals(StringDecoder.decode(new byte[]{}, 92))) {
                    index = 5;
                }
                break;
            default:
                break;
        }
        // Indexes 3, 4 and 5 have no case of their own, so those keys resolve exactly like an
        // unknown key.
        switch (index) {
            case 0:
            case 1:
                return ResourceLookup.findIdentifierFour(StringDecoder.decode(new byte[]{}, 62));
            case 2:
                return ResourceLookup.findIdentifierFour(StringDecoder2.decode(new byte[]{}, 61));
            default:
                return ResourceLookup.findIdentifierFour(StringDecoder.decode(new byte[]{}, 99));
        }
    }

    /**
     * Returns twice the value BitmapUtils.dpToPx gives for a fixed amount picked by the key, or 0
     * for an empty, null or unmatched key. The doubling is applied after conversion, not to the dp
     * amount.
     */
    public static int getPaddedHeight(final Context context, final String key) {
        if (TextUtils.isEmpty(key)){
            return 0;
        }
        int index = -1;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(StringDecoder.decode(new byte[]{}, 130))) {
                    index = 0;
                }
                break;
            case -791633788:
                if (key.equals(StringDecoder.decode(new byte[]{}, 65))) {
                    index = 1;
                }
                break;
            case -791633787:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 174))) {
                    index = 2;
                }
                break;
            case -791633786:
                if (key.equals(StringDecoder.decode(new byte[]{}, 133))) {
                    index = 3;
                }
                break;
            case 1733928085:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 252))) {
                    index = 4;
                }
                break;
            case 1733928086:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 49))) {
                    index = 5;
                }
                break;
            case 1733928087:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 169))) {
                    index = 6;
                }
                break;
            case 1733928088:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 229))) {
                    index = 7;
                }
                break;
            default:
                break;
        }
        // Pairs run from smallest to largest amount: 10, 60, 177 and 270. Indexes 0 to 3 come from
        // the -791633789 to -791633786 buckets and 4 to 7 from the 1733928085 to 1733928088
        // buckets. A zero result lets callers tell that no key matched.
        switch (index) {
            case 0:
            case 1:
                return 2 * BitmapUtils.dpToPx(context, 10);
            case 2:
            case 3:
                return 2 * BitmapUtils.dpToPx(context, 60);
            case 4:
            case 5:
                return 2 * BitmapUtils.dpToPx(context, 177);
            case 6:
            case 7:
                return 2 * BitmapUtils.dpToPx(context, 270);
            default:
                return 0;
        }
    }

    /**
     * Uses the same eight hash buckets as getPaddedHeight, but the amounts fall as the index
     * rises. The result is twice BitmapUtils.dpToPx of that amount, or 0 when the key is empty,
     * null or unmatched.
     */
    public static int getPaddedWidth(final Context context, final String key) {
        if (TextUtils.isEmpty(key)){
            return 0;
        }
        int index = -1;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(StringDecoder.decode(new byte[]{}, 245))) {
                    index = 0;
                }
                break;
            case -791633788:
                if (key.equals(StringDecoder.decode(new byte[]{}, 53))) {
                    index = 1;
                }
                break;
            case -791633787:
                if (key.equals(StringDecoder.decode(new byte[]{}, 190))) {
                    index = 2;
                }
                break;
            case -791633786:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 148))) {
                    index = 3;
                }
                break;
            case 1733928085:
                if (key.equals(StringDecoder.decode(new byte[]{}, 178))) {
                    index = 4;
                }
                break;
            case 1733928086:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 90))) {
                    index = 5;
                }
                break;
            case 1733928087:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 35))) {
                    index = 6;
                }
                break;
            case 1733928088:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 54))) {
                    index = 7;
                }
                break;
            default:
                break;
        }
        // Amounts are 295, 190, 60 and 12, the reverse order of getPaddedHeight's growth. A key in
        // the first bucket family therefore gets a large width and a small height.
        switch (index) {
            case 0:
            case 1:
                return 2 * BitmapUtils.dpToPx(context, 295);
            case 2:
            case 3:
                return 2 * BitmapUtils.dpToPx(context, 190);
            case 4:
            case 5:
                return 2 * BitmapUtils.dpToPx(context, 60);
            case 6:
            case 7:
                return 2 * BitmapUtils.dpToPx(context, 12);
            default:
                return 0;
        }
    }

    /**
     * Returns DeviceInfo's larger screen side for four keys in the 1733928085 to 1733928088
     * buckets, and the smaller side for anything else.
     */
    public static int getScreenMetric(final Context context, String sizeString) {
        int index = -1;
        // sizeString must be non-null: hashCode is called with no empty check first, so null
        // throws NullPointerException instead of reaching the default.
        switch (sizeString.hashCode()) {
            case -791633789:
                if (sizeString.equals(StringDecoder.decode(new byte[]{}, 47))) {
                    index = 4;
                }
                break;
            case -791633788:
                if (sizeString.equals(StringDecoder2.decode(new byte[]{}, 34))) {
                    index = 5;
                }
                break;
            case -791633787:
                if (sizeString.equals(StringDecoder.decode(new byte[]{}, 154))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (sizeString.equals(StringDecoder2.decode(new byte[]{}, 240))) {
                    index = 7;
                }
                break;
            case 1733928085:
                if (sizeString.equals(StringDecoder.decode(new byte[]{}, 118))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (sizeString.equals(StringDecoder2.decode(new byte[]{}, 55))) {
                    index = 1;
                }
                break;
            case 1733928087:
                if (sizeString.equals(StringDecoder.decode(new byte[]{}, 255))) {
                    index = 2;
                }
                break;
            case 1733928088:
                if (sizeString.equals(StringDecoder2.decode(new byte[]{}, 86))) {
                    index = 3;
                }
                break;
            default:
                break;
        }
        // Unmatched keys, including the empty string, fall to the smaller side. getDisplayMetric
        // makes the opposite choice for its matched and unmatched keys.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
                return DeviceInfo.getMaxScreenSide(context);
            default:
                return DeviceInfo.getMinScreenSide(context);
        }
    }

    /**
     * Maps sixteen bucketed keys to five decoded lookup names passed to
     * ResourceLookup.findIdentifierFour, with a separate name for empty or null input. Index
     * numbering does not follow bucket order: index 0 comes from 1733928082 and index 15 from
     * 1733928081.
     */
    public static int resolveKeyName(final String key) {
        if (TextUtils.isEmpty(key)){
            return ResourceLookup.findIdentifierFour(StringDecoder2.decode(new byte[]{}, 97));
        }
        int index = -1;
        switch (key.hashCode()) {
            case -791633793:
                if (key.equals(StringDecoder.decode(new byte[]{}, 183))) {
                    index = 1;
                }
                break;
            case -791633792:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 224))) {
                    index = 2;
                }
                break;
            case -791633791:
                if (key.equals(StringDecoder.decode(new byte[]{}, 49))) {
                    index = 5;
                }
                break;
            case -791633790:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 171))) {
                    index = 6;
                }
                break;
            case -791633789:
                if (key.equals(StringDecoder.decode(new byte[]{}, 131))) {
                    index = 11;
                }
                break;
            case -791633788:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 240))) {
                    index = 12;
                }
                break;
            case -791633787:
                if (key.equals(StringDecoder.decode(new byte[]{}, 203))) {
                    index = 13;
                }
                break;
            case -791633786:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 32))) {
                    index = 14;
                }
                break;
            case 1733928081:
                if (key.equals(StringDecoder.decode(new byte[]{}, 235))) {
                    index = 15;
                }
                break;
            case 1733928082:
                if (key.equals(StringDecoder.decode(new byte[]{}, 41))) {
                    index = 0;
                }
                break;
            case 1733928083:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 95))) {
                    index = 3;
                }
                break;
            case 1733928084:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 207))) {
                    index = 4;
                }
                break;
            case 1733928085:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 208))) {
                    index = 7;
                }
                break;
            case 1733928086:
                if (key.equals(StringDecoder.decode(new byte[]{}, 38))) {
                    index = 8;
                }
                break;
            case 1733928087:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 105))) {
                    index = 9;
                }
                break;
            case 1733928088:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 1))) {
                    index = 10;
                }
                break;
            default:
                break;
        }
        // Indexes 0, 1 and 2 each get a distinct identifier. Index 15 and unmatched keys share the
        // default.
        switch (index) {
            case 0:
                return ResourceLookup.findIdentifierFour(StringDecoder2.decode(new byte[]{}, 91));
            case 1:
                return ResourceLookup.findIdentifierFour(StringDecoder.decode(new byte[]{}, 6));
            case 2:
                return ResourceLookup.findIdentifierFour(StringDecoder.decode(new byte[]{}, 106));
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                // Twelve keys, indexes 3 to 14, collapse onto this one identifier. Changing it
                // affects all of them at once.
                return ResourceLookup.findIdentifierFour(StringDecoder2.decode(new byte[]{}, 92));
            default:
                return ResourceLookup.findIdentifierFour(StringDecoder2.decode(new byte[]{}, 46));
        }
    }

    /**
     * Returns true for any non-empty key outside five strings in the -336959851 to -336959847
     * buckets. Empty or null input returns false.
     */
    public static boolean isUnsupportedKey(String key) {
        if (TextUtils.isEmpty(key)){
            return false;
        }
        boolean known = false;
        switch (key.hashCode()) {
            case -336959851:
                known = key.equals(StringDecoder.decode(new byte[]{}, 229));
                break;
            case -336959850:
                known = key.equals(StringDecoder.decode(new byte[]{}, 231));
                break;
            case -336959849:
                known = key.equals(StringDecoder2.decode(new byte[]{}, 55));
                break;
            case -336959848:
                known = key.equals(StringDecoder2.decode(new byte[]{}, 248));
                break;
            case -336959847:
                known = key.equals(StringDecoder.decode(new byte[]{}, 233));
                break;
            default:
                break;
        }
        return !known;
    }

    /**
     * Mirrors getScreenMetric over the same eight buckets, but matched indexes 0 to 3 get
     * DeviceInfo's smaller side. Indexes 4 to 7 and unmatched keys get the larger side.
     */
    public static int getDisplayMetric(final Context context, String size) {
        int index = -1;
        // size must be non-null, because hashCode is called with no empty check. An empty string
        // hashes to 0, matches no case and gets the larger side.
        switch (size.hashCode()) {
            case -791633789:
                if (size.equals(StringDecoder.decode(new byte[]{}, 130))) {
                    index = 4;
                }
                break;
            case -791633788:
                if (size.equals(StringDecoder.decode(new byte[]{}, 126))) {
                    index = 5;
                }
                break;
            case -791633787:
                if (size.equals(StringDecoder.decode(new byte[]{}, 190))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (size.equals(StringDecoder2.decode(new byte[]{}, 11))) {
                    index = 7;
                }
                break;
            case 1733928085:
                if (size.equals(StringDecoder2.decode(new byte[]{}, 225))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (size.equals(StringDecoder2.decode(new byte[]{}, 108))) {
                    index = 1;
                }
                break;
            case 1733928087:
                if (size.equals(StringDecoder.decode(new byte[]{}, 92))) {
                    index = 2;
                }
                break;
            case 1733928088:
                if (size.equals(StringDecoder.decode(new byte[]{}, 177))) {
                    index = 3;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
                return DeviceInfo.getMinScreenSide(context);
            default:
                return DeviceInfo.getMaxScreenSide(context);
        }
    }

    /**
     * Returns {width, height} at a 16:9 ratio, raising the leading side to its minimum.
     */
    public static int[] computeBounds(final String size, int width, int height) {
        // size must be non-null for the same reason as the metric methods. Only an exact match
        // sets an index, and unmatched keys take the default branch.
        int index = -1;
        switch (size.hashCode()) {
            case -791633789:
                if (size.equals(StringDecoder.decode(new byte[]{}, 243))) {
                    index = 2;
                }
                break;
            case -791633788:
                if (size.equals(StringDecoder2.decode(new byte[]{}, 236))) {
                    index = 3;
                }
                break;
            case -791633787:
                if (size.equals(StringDecoder.decode(new byte[]{}, 30))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (size.equals(StringDecoder.decode(new byte[]{}, 24))) {
                    index = 7;
                }
                break;
            case 1733928085:
                if (size.equals(StringDecoder2.decode(new byte[]{}, 220))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (size.equals(StringDecoder2.decode(new byte[]{}, 76))) {
                    index = 1;
                }
                break;
            case 1733928087:
                if (size.equals(StringDecoder.decode(new byte[]{}, 140))) {
                    index = 4;
                }
                break;
            case 1733928088:
                if (size.equals(StringDecoder.decode(new byte[]{}, 108))) {
                    index = 5;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
                // For indexes 0 to 3, width is clamped to at least 650 and height is derived from
                // it. For example, width 400 becomes 650 and height becomes 650 * 9 / 16 = 5850 /
                // 16 = 365 after integer division. The incoming height is ignored.
                width = Math.max(650, width);
                // The multiplication happens in int before the division, so a width above
                // Integer.MAX_VALUE / 9 wraps before the result is scaled down.
                height = width * 9 / 16;
                break;
            case 4:
            case 5:
                // For indexes 4 and 5, height is clamped to at least 650 and width becomes 9/16 of
                // it, so these shapes are taller than wide. For example, height 800 gives width
                // 450, and height 300 becomes 650 with width 365. The incoming width is ignored.
                height = Math.max(650, height);
                width = height * 9 / 16;
                break;
            default:
                // Unmatched keys use a larger floor of 1000 on height. For example, height 900
                // becomes 1000 and width is 9000 / 16 = 562.
                height = Math.max(1000, height);
                width = height * 9 / 16;
                break;
        }
        return new int[]{width, height};
    }

    /**
     * Returns one of two identifiers: a key matching one of four buckets, -791633791, -791633790,
     * 1733928083 or 1733928084, gets one, and anything else gets the other. Empty or null input
     * uses a third decoded name.
     */
    public static int getSizeCode(final String key) {
        if (TextUtils.isEmpty(key)){
            return ResourceLookup.findIdentifierFour(StringDecoder.decode(new byte[]{}, 14));
        }
        int index = -1;
        switch (key.hashCode()) {
            case -791633791:
                if (key.equals(StringDecoder.decode(new byte[]{}, 11))) {
                    index = 0;
                }
                break;
            case -791633790:
                if (key.equals(StringDecoder.decode(new byte[]{}, 110))) {
                    index = 1;
                }
                break;
            case 1733928083:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 42))) {
                    index = 2;
                }
                break;
            case 1733928084:
                if (key.equals(StringDecoder.decode(new byte[]{}, 217))) {
                    index = 3;
                }
                break;
            default:
                break;
        }
        // Only indexes 0 and 1 have a result of their own. Index 2 and index 3 are set above but
        // reach the default like an unmatched key.
        switch (index) {
            case 0:
            case 1:
                return ResourceLookup.findIdentifierFour(StringDecoder2.decode(new byte[]{}, 10));
            default:
                return ResourceLookup.findIdentifierFour(StringDecoder2.decode(new byte[]{}, 141));
        }
    }

    /**
     * Maps five keys from the -336959851 to -336959847 buckets, the ones isUnsupportedKey checks,
     * to three decoded lookup names, with separate names for empty input and for other keys.
     */
    public static int resolveSizeLabel(final String key) {
        if (TextUtils.isEmpty(key)){
            return ResourceLookup.findIdentifierFour(StringDecoder.decode(new byte[]{}, 31));
        }
        int index = -1;
        switch (key.hashCode()) {
            case -336959851:
                if (key.equals(StringDecoder.decode(new byte[]{}, 39))) {
                    index = 4;
                }
                break;
            case -336959850:
                if (key.equals(StringDecoder.decode(new byte[]{}, 177))) {
                    index = 0;
                }
                break;
            case -336959849:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 25))) {
                    index = 1;
                }
                break;
            case -336959848:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 128))) {
                    index = 3;
                }
                break;
            case -336959847:
                if (key.equals(StringDecoder.decode(new byte[]{}, 120))) {
                    index = 2;
                }
                break;
            default:
                break;
        }
        // Index 4, from bucket -336959851, has no case of its own and resolves like an unmatched
        // key. Indexes 1 and 2 share one identifier.
        switch (index) {
            case 0:
                return ResourceLookup.findIdentifierFour(StringDecoder.decode(new byte[]{}, 143));
            case 1:
            case 2:
                return ResourceLookup.findIdentifierFour(StringDecoder.decode(new byte[]{}, 65));
            case 3:
                return ResourceLookup.findIdentifierFour(StringDecoder2.decode(new byte[]{}, 89));
            default:
                return ResourceLookup.findIdentifierFour(StringDecoder2.decode(new byte[]{}, 124));
        }
    }

    /**
     * Returns true for any non-empty string that is not one of six values in the -158236773 to
     * -158236771 and 543108269 to 543108271 buckets, the same buckets resolveSizeType uses. Empty
     * or null input returns false.
     */
    public static boolean isUnknownSize(final String size) {
        if (TextUtils.isEmpty(size)){
            return false;
        }
        boolean known = false;
        switch (size.hashCode()) {
            case -158236773:
                known = size.equals(StringDecoder2.decode(new byte[]{}, 250));
                break;
            case -158236772:
                known = size.equals(StringDecoder.decode(new byte[]{}, 28));
                break;
            case -158236771:
                known = size.equals(StringDecoder.decode(new byte[]{}, 116));
                break;
            case 543108269:
                known = size.equals(StringDecoder.decode(new byte[]{}, 154));
                break;
            case 543108270:
                known = size.equals(StringDecoder2.decode(new byte[]{}, 254));
                break;
            case 543108271:
                known = size.equals(StringDecoder.decode(new byte[]{}, 198));
                break;
            default:
                break;
        }
        return !known;
    }
}
