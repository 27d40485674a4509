/*
 * Holds a template ad from mediation, with its logo and title, around a ViewGroup. render attaches
 * the group's topmost ancestor to the slot's overlay layout, adds a logo ImageView when one is
 * set, and then calls the layout listener. AdSlot.setContainer calls render straight away, so the
 * group and listener must be set before that.
 */
package ad.sdk.bridge.render;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ad.sdk.bridge.engine.AdManager2;
import ad.sdk.bridge.engine.AdSlot;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板广告的容器：持有聚合广告对象、角标与标题；渲染时把容器所在的布局放进广告位的图层，并通知布局就绪。
 */
public class AdContainer implements AdInfo, AdContainer2 {
    public final Application application;
    public final AdSlot slot;
    public Object ad;
    public Bitmap logo;
    public String title;
    public ViewGroup container;
    public LayoutListener layoutListener;

    public AdContainer(Application application, AdSlot slot) {
        this.application = application;
        this.slot = slot;
    }

    public Object getAd() {
        return ad;
    }

    public void setAd(Object ad) {
        this.ad = ad;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void setLayoutListener(LayoutListener listener) {
        this.layoutListener = listener;
    }

    @Override
    public View getView() {
        return container;
    }

    public void render() {
        if (container == null) {
            return;
        }
        View root = container;
        // Climbs to the topmost View ancestor so the whole inflated layout is attached, not just
        // the inner group.
        while (root.getParent() instanceof View) {
            root = (View) root.getParent();
        }
        FrameLayout layout = AdManager2.getSharedInstance().getAdLayout(slot.getKey());
        // A root that already has any parent, such as a DecorView in a window, is not added again.
        if (layout != null && root.getParent() == null) {
            layout.addView(root);
        }
        List<View> views = new ArrayList<View>();
        if (logo != null) {
            ImageView logoView = new ImageView(container.getContext());
            logoView.setImageBitmap(logo);
            container.addView(logoView);
            views.add(logoView);
        }
        if (layoutListener != null) {
            // The list holds only views added here and is empty when there is no logo; the params
            // ask for full width and wrapped height.
            layoutListener.onAdReady(this, views, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
