// Part of the Xiaomi mediation SDK stand-in (vendor AAR, not served): what every stand-in ad shares.
// An ad is a plain coloured view with a close mark; a tap on the view is a click, a tap on the mark closes it.
// Loads answer on the main thread: an error before MiMoNewSdk.init has succeeded or for an empty ad id.
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class StandInAd {
    public static final int ERROR_NOT_INIT = -100;
    public static final int ERROR_NO_ID = -200;
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final String adId;
    public FrameLayout view;
    public View closeView;

    public StandInAd(String adId) {
        this.adId = adId;
    }

    /** The error a load answers with, or null when the ad can be served. */
    public MMAdError checkLoad() {
        if (!MiMoNewSdk.isInitialized()) {
            return new MMAdError(ERROR_NOT_INIT, "sdk not initialized");
        }
        if (TextUtils.isEmpty(adId)) {
            return new MMAdError(ERROR_NO_ID, "empty ad id");
        }
        return null;
    }

    public FrameLayout createView(Context context, final Runnable onClick, final Runnable onClose) {
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(255, 200, 0));
        view.setContentDescription("ad " + adId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        TextView close = new TextView(context);
        close.setText("x");
        close.setContentDescription("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeView();
                onClose.run();
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        closeView = close;
        return view;
    }

    public void removeView() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
