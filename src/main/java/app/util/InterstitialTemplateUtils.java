/*
 * Classifies interstitial ad info by its template. isCdTemplate asks InterstitialTemplateType for
 * the enum type and accepts the four CD variants; isSupportedTemplate reads the raw template type
 * text and accepts it only when it equals one of eight decoded names. Both return false for null
 * info and for anything not matched.
 */
package app.util;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class InterstitialTemplateUtils {
    public static boolean isCdTemplate(BaseAdInfo info) {
        if (info == null) {
            return false;
        }
        // A null type is rejected here because switching on a null enum would throw
        // NullPointerException.
        InterstitialTemplateType type = InterstitialTemplateType.typeOf(info);
        if (type == null) {
            return false;
        }
        switch (type) {
            // Horizontal and vertical, default and non-default CD templates all count; any other
            // constant falls to default and returns false.
            case TEMPLATE_DEFAULT_CD_HORIZONTAL:
            case TEMPLATE_DEFAULT_CD:
            case TEMPLATE_CD_HORIZONTAL:
            case TEMPLATE_CD:
                return true;
            default:
                return false;
        }
    }

    public static boolean isSupportedTemplate(BaseAdInfo info) {
        if (info == null) {
            return false;
        }
        String templateType = info.getTemplateType();
        // Null or empty template text is rejected before hashing, so hashCode is never called on
        // null.
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }
        templateType.hashCode();
        // Map the template type to an index via its hash, then confirm with equals
        int index;
        // The hash narrows the text to one candidate cheaply, then equals rules out other strings
        // that share that hash; any miss leaves index at -1.
        switch (templateType.hashCode()) {
            // The eight constants form two runs of consecutive values, 1733928085 to 1733928088
            // and -791633789 to -791633786, each tied to its own index from 0 to 7.
            case 1733928088:
                if (templateType.equals(StringDecoder.decode(new byte[]{}, 144))) {
                    index = 7;
                } else {
                    index = -1;
                }
                break;
            case 1733928087:
                if (templateType.equals(StringDecoder2.decode(new byte[]{}, 189))) {
                    index = 6;
                } else {
                    index = -1;
                }
                break;
            case 1733928086:
                if (templateType.equals(StringDecoder.decode(new byte[]{}, 195))) {
                    index = 5;
                } else {
                    index = -1;
                }
                break;
            case 1733928085:
                if (templateType.equals(StringDecoder2.decode(new byte[]{}, 181))) {
                    index = 4;
                } else {
                    index = -1;
                }
                break;
            case -791633786:
                if (templateType.equals(StringDecoder.decode(new byte[]{}, 171))) {
                    index = 3;
                } else {
                    index = -1;
                }
                break;
            case -791633787:
                if (templateType.equals(StringDecoder2.decode(new byte[]{}, 25))) {
                    index = 2;
                } else {
                    index = -1;
                }
                break;
            case -791633788:
                if (templateType.equals(StringDecoder2.decode(new byte[]{}, 70))) {
                    index = 1;
                } else {
                    index = -1;
                }
                break;
            case -791633789:
                if (templateType.equals(StringDecoder.decode(new byte[]{}, 87))) {
                    index = 0;
                } else {
                    index = -1;
                }
                break;
            default:
                index = -1;
                break;
        }
        // Every index from 0 to 7 means a confirmed match and returns true; only -1 returns false,
        // so a new template needs both a hash case above and its index here.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return true;
            default:
                return false;
        }
    }
}
