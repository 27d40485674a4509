/*
 * Shows a native ad's creative as a full-width image inside BaseOverlayView's FrameLayout. init
 * adds the image only when the AdInfo already holds a bitmap, so a creative without one leaves the
 * container empty. Overlays are appended as plain children. FrameLayout draws later children on
 * top, so an overlay added after applyBitmap covers the image.
 */
package ads.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ads.banner.view2.BaseOverlayView;
import ads.nativead.AdInfo;

/**
 * 原生广告视图：显示素材图片，叠加视图放在图片之上
 */
public class NativeDefaultAdView extends BaseOverlayView {

    public NativeDefaultAdView(Context context, AdInfo config) {
        super(context, config);
    }

    @Override
    public void init() {
        if (config.getBitmap() != null) {
            applyBitmap(config.getBitmap());
        }
    }

    @Override
    public boolean isReady() {
        // Each call also resets the layout to full width and content height, and the answer is
        // always ready.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return true;
    }

    @Override
    public String getName() {
        // The name is the ad slot's key, so two views for the same slot report the same name.
        return adSlot.getKey();
    }

    @Override
    public void addOverlayView(View view) {
        addView(view);
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        ImageView imageView = createImageView(getContext(), bitmap);
        views.add(imageView);
        addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }
}
