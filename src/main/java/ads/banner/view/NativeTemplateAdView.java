/*
 * Adds nothing of its own: the constructor hands the context and creative straight to
 * NativeDefaultAdView, which shows the bitmap.
 */
package ads.banner.view;

import android.content.Context;

import ads.nativead.AdInfo;

/**
 * 原生广告视图：与 NativeDefaultAdView 相同，显示素材图片
 */
public class NativeTemplateAdView extends NativeDefaultAdView {

    public NativeTemplateAdView(Context context, AdInfo config) {
        super(context, config);
    }
}
