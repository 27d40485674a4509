/*
 * Keeps a monthly used amount and a running saved total in SharedPreferences, and decides from a
 * cached service tier whether a new amount may go ahead, showing a dialog with the remaining
 * allowance when it may not. init must run first, because prefs stays null until then and the
 * usage, reset and saved-total methods all read it. onUsageResult feeds finished amounts in
 * through addUsage. When ActivityHub.moduleService exists, its count replaces the local usedAmount
 * in both checkLimit and onUsageResult.
 */
package app.config.xml;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.config.RemoteConfig;
import com.tz.ssgz.mig.R;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.config.remote2.AppConfig;
import app.hub.ActivityHub;
import app.util2.AppEnvironmentProvider;
import app.util2.KvStore;
import app.util2.Logger;
import app.util2.MainThreadRunner;

import java.util.Calendar;

/** Tracks usage amounts and enforces limits by tier. */
public class UsageLimiter {

    /**
     * Shared preferences store.
     */
    public SharedPreferences prefs = null;

    /**
     * Service tier and used amount.
     */
    public int tier = -1;
    /**
     * Starts at -1, which marks the tier as not yet resolved; checkLimit reads it from KvStore
     * only while it is still -1, then reuses the cached value.
     */
    public int usedAmount = 0;

    /**
     * Add usage amount.
     *
     * @param amount the usage amount.
     */
    public void addUsage(final int amount) {
        // Both writes use apply, so they are queued asynchronously. The second adds amount to the
        // value read through getSavedAmount, so that total keeps growing and is not reset monthly.
        usedAmount += amount;
        prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 91),
                getUsedAmount()).apply();
        prefs.edit().putInt(StringDecoder2.decode(new byte[]{}, 97),
                getSavedAmount() + amount).apply();
    }

    /**
     * Reset the used amount when the month has changed.
     */
    public void resetIfNewMonth() {
        Calendar calendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        calendar.setTimeInMillis(now);
        int nowMonth = calendar.get(Calendar.MONTH);
        int nowYear = calendar.get(Calendar.YEAR);
        // Falls back to now when no timestamp is stored, so a first run never counts as a new
        // month.
        calendar.setTimeInMillis(prefs.getLong(StringDecoder2.decode(
                new byte[]{}, 133), now));
        // Both month and year are compared, so the same month in a different year still triggers a
        // reset. The stored timestamp is not updated here.
        if (nowMonth != calendar.get(Calendar.MONTH) || nowYear != calendar.get(Calendar.YEAR)) {
            prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 173), 0).apply();
            usedAmount = 0;
        }
    }

    /**
     * Check limit.
     *
     * @param amount Usage amount.
     * @return True if limited, otherwise false.
     */
    public boolean checkLimit(final int amount) {
        String pref = RemoteConfig.getConfigValue(
                StringDecoder.decode(new byte[]{}, 211));
        // When the remote value is missing or equals the given string, and compact mode is off,
        // there is no limit at all and later checks are skipped.
        if ((pref == null || pref.equalsIgnoreCase(StringDecoder.decode(
                new byte[]{}, 85))) && !AppConfig.getInstance().isCompactMode()) {
            return false;
        }
        try {
            // Any failure from the module service is swallowed, and the local usedAmount is kept.
            if (ActivityHub.moduleService != null) {
                usedAmount = ActivityHub.moduleService.getUsedAmount();
            }
        } catch (Throwable ignored) {
        }
        if (tier == -1) {
            String key = StringDecoder.decode(new byte[]{}, 236);
            String sub = KvStore.getString(key, "");
            if (TextUtils.isEmpty(sub)) {
                key = StringDecoder2.decode(new byte[]{}, 196);
                sub = StringDecoder2.decode(new byte[]{}, 56);
            } else {
                key = StringDecoder2.decode(new byte[]{}, 11);
                sub = StringDecoder.decode(new byte[]{}, 135);
            }
            // Integer.parseInt throws NumberFormatException when the stored or default string is
            // not an integer. If the result is -1, it is looked up again on the next call.
            tier = Integer.parseInt(KvStore.getString(key, sub));
        }
        StringBuilder reason = new StringBuilder();
        reason.append(StringDecoder2.decode(new byte[]{}, 8));
        reason.append(usedAmount);
        reason.append(StringDecoder2.decode(new byte[]{}, 119));
        reason.append(tier);
        Logger.log(StringDecoder.decode(new byte[]{}, 244), reason.toString());
        // Tiers below 8 always get the dialog. Tiers 8 to 15 allow up to 5000 per call and 20000
        // in total. Tiers 16 and 17 allow 10000 per call and 40000 in total. Tiers 18 and above
        // are never limited.
        if (tier < 0) {
            reason = new StringBuilder(StringDecoder.decode(
                    new byte[]{}, 108));
        } else if (tier < 8) {
            reason = new StringBuilder(StringDecoder.decode(
                    new byte[]{}, 165));
        } else if (tier < 16) {
            // For example, with tier 10, usedAmount 18000 and amount 3000, the total is 21000,
            // which is over 20000. left becomes 2000, and it is shown as 20.0.
            if (amount > 5000 || usedAmount + amount > 20000) {
                int left = 20000 - usedAmount;
                reason = new StringBuilder(StringDecoder2.decode(
                        new byte[]{}, 51));
                // The ternary's type is float, so a negative left appends 0.0, not 0.
                reason.append(left < 0 ? 0 : left / 100.0F);
                reason.append(StringDecoder2.decode(new byte[]{}, 63));
            } else {
                return false;
            }
        } else if (tier >= 18) {
            return false;
        } else {
            // Only tiers 16 and 17 reach this branch. For example, usedAmount 41000 makes left
            // -1000, which is shown as 0.0.
            if (amount > 10000 || usedAmount + amount > 40000) {
                int left = 40000 - usedAmount;
                reason = new StringBuilder(StringDecoder.decode(
                        new byte[]{}, 11));
                reason.append(left < 0 ? 0 : left / 100.0F);
                reason.append(StringDecoder.decode(new byte[]{}, 55));
            } else {
                return false;
            }
        }
        // Any path that did not return false earlier ends here, and the caller receives true.
        showDialog(reason.toString());
        return true;
    }

    /**
     * Handle usage result.
     *
     * @param settings Settings object.
     */
    public void onUsageResult(final Settings2 settings) {
        resetIfNewMonth();
        // Only a status of 0 is counted, and getFlags is taken as the amount that was used.
        if (settings.getStatus() == 0) {
            addUsage(settings.getFlags());
            prefs.edit().putLong(StringDecoder.decode(new byte[]{}, 85),
                    System.currentTimeMillis()).apply();
            try {
                if (ActivityHub.moduleService != null) {
                    // The service records the amount too, and its total then replaces the locally
                    // added one.
                    ActivityHub.moduleService.recordUsage(settings.getFlags());
                    usedAmount = ActivityHub.moduleService.getUsedAmount();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Get used amount.
     *
     * @return the used amount.
     */
    public int getUsedAmount() {
        return usedAmount;
    }

    /**
     * Get saved amount.
     *
     * @return the save amount.
     */
    public int getSavedAmount() {
        return prefs.getInt(StringDecoder.decode(new byte[]{}, 170), 0);
    }

    /**
     * Init with preference file name.
     *
     * @param file the preference file name.
     */
    public void init(final String file) {
        Context context = SdkManager.getSdkManager().getApplication()
                .getApplicationContext();
        prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // The used amount is loaded before the month check, so a stale value from a past month is
        // cleared straight away.
        usedAmount = prefs.getInt(StringDecoder.decode(
                new byte[]{}, 142), 0);
        resetIfNewMonth();
    }

    /**
     * Show usage limit dialog.
     *
     * @param text the dialog text.
     */
    public final void showDialog(final String text) {
        // The dialog is posted to the main thread because views must be created and shown there,
        // whichever thread called showDialog.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(app.reporting.core.SdkManager.getSharedInstance()
                        .getCurrentActivity(), R.style.blq);
                dialog.setCancelable(true);
                // The back button can close the dialog, but touching outside it cannot.
                dialog.setCanceledOnTouchOutside(false);

                Window window = dialog.getWindow();
                if (window != null) {
                    // Removing the window background leaves only the inflated layout visible.
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    if (lp != null) {
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(lp);
                }
                LinearLayout root = (LinearLayout) LayoutInflater.from(
                        app.reporting.core.SdkManager.getSharedInstance().getCurrentActivity())
                        .inflate(R.layout.i_o, null);
                TextView textView = root.findViewById(R.id.tv_content);
                TextView OKBtn = root.findViewById(R.id.tv_OK);
                int width = AppEnvironmentProvider.getEnvironment(
                        app.reporting.core.SdkManager.getSharedInstance().getCurrentActivity()).getWidth();
                // The content width is four fifths of the environment width, for example 864 when
                // the width is 1080.
                LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams(
                        width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT
                );
                dialog.setContentView(root, layoutP);
                OKBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                textView.setText(text);
                dialog.show();
            }
        });
    }
}
