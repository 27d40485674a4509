/*
 * Shows an ad popup as a non-cancelable dialog over the current activity, using the dialog style
 * view. Button clicks go to the caller's listener, and the dialog's show and dismiss events become
 * onShown and onDismissed. A task posted on the view closes the dialog after the exposure time.
 * The constructor registers with CallbackRegistry, so a visibility change reporting true also
 * closes it.
 */
package app.ad.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import ad.popup.PopupAdData;
import app.lifecycle.CallbackRegistry;
import app.lifecycle.VisibilityListener;
import app.reporting.core.SdkManager;
import app.util.ActivityFinder;
import app.util.AppContext;
import app.util.ResourceLookup;
import app.core.util.DeviceInfo;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

public class DialogPopup implements PopupCallback, VisibilityListener {
    /**
     * Set by showPopup, and cleared by dismiss only if the dialog was showing at that moment.
     */
    public Dialog dialog;

    public DialogPopup() {
        CallbackRegistry.getInstance().register(this);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) dismiss();
    }

    @Override
    public void dismiss() {
        // A dialog that is not showing is left alone and keeps its reference. A showing one is
        // dismissed, which fires the dismiss listener and so onDismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void showPopup(PopupAdData data, final Listener listener) {
        // Null data returns without calling the listener, unlike the missing-activity case below.
        if (data == null) {
            return;
        }
        Activity host = SdkManager.getSharedInstance().getCurrentActivity();
        if (host == null || ActivityFinder.isInvalid(host)) {
            // 没有可显示的页面时按已关闭回调，让弹窗队列继续
            if (listener != null) {
                listener.onDismissed();
            }
            return;
        }
        ActivatePopupStyleViewA popView = ActivatePopupStyleViewA.a(host);
        String title = buildTitle(data);
        popView.setTitle(title);
        popView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClicked(v);
                }
            }
        });
        popView.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenClicked(v);
                }
            }
        });
        // The timer calls dismiss() rather than the dialog directly, so it does nothing if the
        // dialog was already closed.
        popView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, data.getPopExposedTimeMillis());

        // The theme id is looked up by a decoded resource name.
        dialog = new Dialog(host, ResourceLookup.findIdentifierThree(StringDecoder.decode(new byte[]{}, 18)));
        dialog.setContentView(popView);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShown();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });
        adjustDialogWidth(dialog);
        dialog.setCanceledOnTouchOutside(false);
        // Neither outside taps nor the back key close the dialog, so closing goes through
        // dismiss().
        dialog.setCancelable(false);
        dialog.show();
    }

    public final void adjustDialogWidth(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) return;
        WindowManager.LayoutParams wln = window.getAttributes();
        if (wln == null) return;
        // Take a shorter screen side of 1080 px where 12 dp converts to 36 px: the width is 1080 -
        // 72 = 1008 px, which leaves a 12 dp margin on each side.
        wln.width = DeviceInfo.getMinScreenSide(AppContext.getApplication()) - DeviceInfo.dp2px(AppContext.getApplication(), 12f) * 2;
        wln.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wln);
    }

    /**
     * Same shape as the card title: four fixed decoded pieces, with the brand, or nothing when it
     * is empty, between the second and third.
     */
    public final String buildTitle(final PopupAdData data) {
        StringBuilder title = new StringBuilder(TextDecoder.decode(new byte[]{}, 71));
        title.append(StringDecoder.decode(new byte[]{}, 112));
        title.append(TextUtils.isEmpty(data.getBrand()) ? "" : data.getBrand());
        title.append(StringDecoder.decode(new byte[]{}, 19));
        title.append(TextDecoder.decode(new byte[]{}, 130));
        return title.toString();
    }
}
