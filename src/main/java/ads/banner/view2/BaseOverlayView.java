package ads.banner.view2;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ad.sdk.bridge.engine.ActivityHost;
import ad.sdk.bridge.engine.AdSlot;
import app.util2.Logger;
import adsdk.core.support.base.ui.ViewRecycler;
import app.strings.StringCodec;
import app.strings.StringDecoder;
import adsdk.core.ad.view.AdContainer;
import adsdk.core.ad.view.AdViews;
import adsdk.core.ad.view.BaseAdContainer;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseOverlayView extends FrameLayout implements AdListener {
    public List<View> childViews = new ArrayList();
    public EventMessage closeListener;
    public AdSlot adSlot;
    public AdViews.ViewBinder viewBinder = null;
    public Bitmap bitmap;
    public Animator animator;
    public AdContainer container;
    public boolean showing = false;

    public BaseOverlayView(Context context, AttributeSet attrs, int defStyleAttr, AdContainer container) {
        super(context, attrs, defStyleAttr);
        this.container = container;
        if (container != null && container.getAdSlot() != null) {
            this.container = container;
            this.adSlot = container.getAdSlot();
            this.init();
        }

    }

    @Override
    public void show(ActivityHost host) {
        if (this.adSlot == null) {
            Logger.warning(StringDecoder.decode(new byte[]{}, 240), StringCodec.decode(new byte[]{}, 44));
        } else {
            if (this.getParent() != null) {
                Logger.warning(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 55) + this);
                this.adSlot.logEvent(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 245), "", "");
            } else if (this.isReady()) {
                this.showContent(host);
            }

        }
    }

    public abstract void addOverlayView(View view);

    public abstract void init();

    public abstract void showContent(ActivityHost host);

    public abstract boolean isReady();

    public abstract String getName();

    public abstract void applyBitmap(Bitmap bitmap);

    @Override
    public void setCloseListener(EventMessage listener) {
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
    public void destroy() {
        if (this.adSlot != null) {
            Logger.info(StringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 43) + this.adSlot.getSlotIndex() + StringDecoder.decode(new byte[]{}, 160) + this.adSlot.getPlacementId());
        }

        try {
            if (this.animator != null) {
                this.animator.cancel();
                this.animator = null;
            }
        } catch (Exception e) {
            Logger.error(StringCodec.decode(new byte[]{}, 58), StringCodec.decode(new byte[]{}, 85), e);
        }

        try {
            this.removeAllViews();
            ViewRecycler.recycle(this);
            this.childViews.clear();
        } catch (Exception e) {
            Logger.error(StringCodec.decode(new byte[]{}, 231), StringCodec.decode(new byte[]{}, 49), e);
        }

        try {
            if (this.closeListener != null) {
                this.closeListener.onClose();
            }

            if (this.adSlot != null) {
                if (this.adSlot.getSlotIndex() != -1) {
                    this.adSlot.onSlotClosed();
                } else {
                    // Without a slot index the close is reported through the three event types.
                    AdSlot.reportEvent(this.adSlot.getTracking(StringDecoder.decode(new byte[]{}, 81)), AdSlot.EventType.PRIMARY, this.adSlot.getExtras());
                    AdSlot.reportEvent(this.adSlot.getTracking(StringCodec.decode(new byte[]{}, 196)), AdSlot.EventType.SECONDARY, this.adSlot.getExtras());
                    AdSlot.reportEvent(this.adSlot.getTracking(StringDecoder.decode(new byte[]{}, 162)), AdSlot.EventType.TERTIARY, this.adSlot.getExtras());
                }

                this.adSlot.release();
            }
        } catch (Exception e) {
            Logger.error(StringCodec.decode(new byte[]{}, 137), StringCodec.decode(new byte[]{}, 127), e);
        }

        try {
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmap = null;
            }

            BaseAdContainer baseContainer = this.container;
            if (baseContainer != null) {
                baseContainer.release();
                this.container = null;
            }

            this.closeListener = null;
            this.viewBinder = null;
            this.adSlot = null;
        } catch (Exception e) {
            Logger.error(StringCodec.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 8), e);
        }

    }
}
