/*
 * Shows an ad popup as a floating view window over the current activity, using the card style
 * view. Its button clicks and attach or detach events go to the caller's listener. The constructor
 * registers the instance with CallbackRegistry, so a visibility change reporting true hides any
 * window still up. The controller field links showPopup to dismiss.
 */
package app.ad.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import ad.popup.PopupAdData;
import app.lifecycle.CallbackRegistry;
import app.lifecycle.VisibilityListener;
import ad.overlay.FloatingViewWindow;
import app.reporting.core.SdkManager;
import app.util.ActivityFinder;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

public class CardPopup implements PopupCallback, VisibilityListener {

    /**
     * Non-null only while a window created by showPopup has not yet been hidden by dismiss().
     */
    public FloatingViewWindow controller;

    public CardPopup() {
        CallbackRegistry.getInstance().register(this);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) dismiss();
    }

    @Override
    public void dismiss() {
        if (controller != null) {
            controller.hide();
            // Clearing the field makes a second dismiss call do nothing.
            controller = null;
        }
    }

    @Override
    public void showPopup(PopupAdData data, final Listener listener) {
        Activity host = SdkManager.getSharedInstance().getCurrentActivity();
        if (host == null || ActivityFinder.isInvalid(host)) {
            // 没有可显示的页面时按已关闭回调，让弹窗队列继续
            if (listener != null) {
                listener.onDismissed();
            }
            return;
        }
        ActivatePopupStyleViewB popView = ActivatePopupStyleViewB.a(host);
        // data must not be null here: there is no null check, and getIconUrl is called on it
        // directly.
        popView.setImage(data.getIconUrl());
        String title = buildTitle(data);
        popView.setTitle(title);
        popView.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenClicked(v);
                }
            }
        });
        popView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClicked(v);
                }
            }
        });
        // onShown and onDismissed follow the view's attachment to a window, so the listener learns
        // of removal however the window goes away.
        popView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onShown();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });
        // The ad's exposure duration, five seconds by default, is handed to the window along with
        // the view.
        controller = FloatingViewWindow.create(popView, data.getPopExposedTimeMillis());
        controller.show();
    }

    /**
     * Joins four fixed decoded text pieces, with the brand inserted between the second and third;
     * a null or empty brand adds nothing.
     */
    public final String buildTitle(final PopupAdData data) {
        StringBuilder title = new StringBuilder(TextDecoder.decode(new byte[]{}, 228));
        title.append(TextDecoder.decode(new byte[]{}, 2));
        title.append(TextUtils.isEmpty(data.getBrand()) ? "" : data.getBrand());
        title.append(TextDecoder.decode(new byte[]{}, 47));
        title.append(StringDecoder.decode(new byte[]{}, 180));
        return title.toString();
    }
}
