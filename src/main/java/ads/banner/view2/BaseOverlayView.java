/*
 * Abstract FrameLayout base for overlay ad views, each bound to an AdInfo and the AdSlot it
 * carries. Subclasses supply init, isReady, getName, addOverlayView and applyBitmap, and the base
 * drives the life cycle. onAdShown checks the slot and the parent, then hands the view to the
 * ActivityHost and marks it as shown. onAdRefresh tears everything down: it cancels the animation,
 * removes the children, notifies the close listener and the slot, releases the config and clears
 * the references.
 */
package ads.banner.view2;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.FrameLayout;

import ad.sdk.bridge.engine.ActivityHost;
import ad.sdk.bridge.engine.AdSlot;
import app.util2.Logger;
import adsdk.core.base.util.view.ViewRecycler;
import app.strings.StringCodec;
import app.strings.StringDecoder;
import ads.nativead.AdInfo;
import app.imagecache.ImageCache;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseOverlayView extends FrameLayout implements AdListener {
    /**
     * Emptied by onAdRefresh together with the child views.
     */
    public List<View> views = new ArrayList();
    public CloseListener closeListener;
    public AdSlot adSlot;
    public ViewBinder loader = null;
    public Bitmap bitmap;
    public Bitmap logoBitmap;
    public boolean valid = true;
    public Animator animator;
    public AdInfo config;
    public boolean showing = false;

    /**
     * init runs only when both config and its slot are non-null; otherwise adSlot stays null and
     * onAdShown only logs a warning. Because init is called from this constructor, it runs before
     * any subclass field initializers.
     */
    public BaseOverlayView(Context context, AdInfo config) {
        super(context);
        this.config = config;
        if (config != null && config.getSlot() != null) {
            this.config = config;
            this.adSlot = config.getSlot();
            this.init();
        }

    }

    @Override
    public void onAdShown(ActivityHost host) {
        if (this.adSlot == null) {
            Logger.warning(StringDecoder.decode(new byte[]{}, 240), StringCodec.decode(new byte[]{}, 44));
        } else {
            // A view that already has a parent is not shown again; the slot gets a failure report
            // instead.
            if (this.getParent() != null) {
                Logger.warning(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 55) + this);
                this.adSlot.reportFailure(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 245), "", "");
            } else if (this.isReady()) {
                this.handleAction(host, this.getName());
            }

        }
    }

    public abstract void addOverlayView(View view);

    public abstract void init();

    public abstract boolean isReady();

    public abstract String getName();

    public abstract void applyBitmap(Bitmap bitmap);

    @Override
    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onAdRefresh() {
        if (this.adSlot != null) {
            Logger.info(StringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 43) + this.adSlot.getId() + StringDecoder.decode(new byte[]{}, 160) + this.adSlot.getPlacementId());
        }

        // Each teardown stage has its own try block, so an exception in one stage is logged and
        // the later stages still run.
        try {
            if (this.animator != null) {
                this.animator.cancel();
                this.animator = null;
            }
        } catch (Exception e) {
            Logger.logError(StringCodec.decode(new byte[]{}, 58), StringCodec.decode(new byte[]{}, 85), e);
        }

        try {
            this.removeAllViews();
            ViewRecycler.recycle(this);
            this.views.clear();
        } catch (Exception e) {
            Logger.logError(StringCodec.decode(new byte[]{}, 231), StringCodec.decode(new byte[]{}, 49), e);
        }

        try {
            // The listener is notified before the slot is closed and released.
            if (this.closeListener != null) {
                this.closeListener.onClose();
            }

            if (this.adSlot != null) {
                // An id of -1 means the slot cannot close itself, so a CLOSE event is reported for
                // each of the three looked-up entries instead.
                if (this.adSlot.getId() != -1) {
                    this.adSlot.onClosed();
                } else {
                    // Without a slot index the close is reported through the three event types.
                    AdSlot.report(this.adSlot.get(StringDecoder.decode(new byte[]{}, 81)), AdSlot.Kind.CLOSE, this.adSlot.getPlacementId());
                    AdSlot.report(this.adSlot.get(StringCodec.decode(new byte[]{}, 196)), AdSlot.Kind.CLOSE, this.adSlot.getPlacementId());
                    AdSlot.report(this.adSlot.get(StringDecoder.decode(new byte[]{}, 162)), AdSlot.Kind.CLOSE, this.adSlot.getPlacementId());
                }

                // Released after the close has been reported, on either branch.
                this.adSlot.release();
            }
        } catch (Exception e) {
            Logger.logError(StringCodec.decode(new byte[]{}, 137), StringCodec.decode(new byte[]{}, 127), e);
        }

        try {
            // Only the reference is dropped here; the bitmap object is left as it is.
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmap = null;
            }

            AdInfo baseContainer = this.config;
            if (baseContainer != null) {
                baseContainer.release();
                this.config = null;
            }

            this.closeListener = null;
            this.loader = null;
            // With adSlot cleared, a later onAdShown only logs its warning.
            this.adSlot = null;
        } catch (Exception e) {
            Logger.logError(StringCodec.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 8), e);
        }

    }

    /**
     * Needs a non-null adSlot; onAdShown checks this before calling.
     */
    public void handleAction(ActivityHost host, String key) {
        host.showText(this, key);
        this.showing = true;
        this.adSlot.onShown();
    }

    /**
     * Reads the slot's KEY_DELAY integer setting as the display time.
     */
    public int getDisplayTime(AdSlot slot) {
        return slot.getIntConfig(AdSlot.KEY_DELAY);
    }

    /**
     * Delegates to the shared ImageCache using this view's context, and the result arrives through
     * the callback.
     */
    public void loadImage(String url, ImageCache.LoadCallback callback) {
        ImageCache.sharedInstance().load(getContext(), url, callback);
    }

    /**
     * Returns the config's image URL, so it needs config, which onAdRefresh sets to null.
     */
    public String getTitle() {
        return this.config.getImageUrl();
    }

    /**
     * A null bitmap gives an empty center-crop ImageView that can be filled in later.
     */
    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        return imageView;
    }

    public void populateLayout(LinearLayout layout) {
        String label = this.config.getLabel();
        // A null or empty label adds no view to the layout.
        if (label != null && label.length() > 0) {
            TextView labelView = new TextView(getContext());
            labelView.setText(label);
            layout.addView(labelView);
        }
    }

    public void setupCloseButton(TextView button) {
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slot records the click first, then this view's onClick hook runs; the hook
                // is empty here.
                adSlot.onClick();
                BaseOverlayView.this.onClick();
            }
        });
    }
}
