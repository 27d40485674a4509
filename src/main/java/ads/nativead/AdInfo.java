/*
 * Carries one native ad's content and its slot for views such as NativeDefaultAdView. Fields are
 * public and set directly, while getters and setters expose the same values.
 */
package ads.nativead;

import android.graphics.Bitmap;

import ad.sdk.bridge.engine.AdSlot;

/**
 * 原生广告的素材：所属广告位、图片地址、标题、副标题、按钮文字、描述、标签与已下载的图片
 */
public class AdInfo implements ad.sdk.bridge.model.AdContainer {
    /**
     * Declares no methods; it only types the stored listener.
     */
    public interface Listener {
    }

    public AdSlot slot;
    public String imageUrl;
    public String title;
    public String subtitle;
    public String actionText;
    public String description;
    public String label;
    public Bitmap bitmap;
    public Listener listener;

    public AdInfo(AdSlot slot) {
        this.slot = slot;
    }

    public AdSlot getSlot() {
        return slot;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getActionText() {
        return actionText;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void release() {
        // Drops the bitmap and listener but keeps the slot and text, so a view built afterwards
        // shows no image.
        bitmap = null;
        listener = null;
    }
}
