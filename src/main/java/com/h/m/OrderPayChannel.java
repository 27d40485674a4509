/*
 * Shows a payment chooser dialog that hands an order to one of two other channels, found by the
 * ids 11 and 10, and reports user actions as analytics events. isReady initialises lazily and
 * registers the channel with SdkManager once. loadAd builds the dialog, then showPrimaryPay and
 * showSecondaryPay each wire one dialog button to their channel. If both channels are available
 * the dialog is shown; if only one is, payment starts directly through SdkBridge. The
 * OrderPayHelper singleton's order temp info is shared state: every event is built from it, and
 * the button handlers read it right after calling orderPay.
 */
package com.h.m;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ep.ql.AnalyticsManager;
import com.brarivan.SdkBridge;
import com.device.info.DeviceInfoHelper;
import com.o.pj.AbstractAdPlugin;

import app.config.xml.OrderPayHelper;
import app.config.ui.dialog.LaunchParams;
import app.config.xml.SdkManager;
import app.config.xml.Settings2;
import app.util2.Logger;
import app.util2.PrefsStore;
import app.strings.DbHelper;
import app.strings.StringDecoder;

import java.util.HashMap;
import java.util.Set;

/**
 * A plugin whose own payment work is delegated: it composes the channels with ids 11 and 10 and
 * only adds the chooser dialog, the close handling and event reporting around them.
 */
public class OrderPayChannel extends AbstractAdPlugin {
    @Override
    public String getAppId() {
        return DbHelper.downloadManager(new byte[]{}, 88);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public int getPriority() {
        return 13;
    }

    @Override
    public boolean isReady(Context pContext) {
        if (isFinished()) {
            return true;
        } else {
            if (initDefault(pContext)) {
                SdkManager.getSdkManager().notifyChannelAdded(this);
                setFinished();
                return true;
            }
        }
        return false;
    }

    @Override
    public void loadAd(Activity pActivity, final Settings2 settings) {
        // When the plugin is not ready, no dialog is built: status -2 is reported straight away
        // through handleResult and the load ends.
        if (!isFinished()) {
            settings.setStatus(-2);
            handleResult(settings);
            return;
        }
        boolean primarySucc = false ;
        boolean secondarySucc = false ;
        // The dialog has to exist before the two show calls, because they attach the left and
        // right button listeners to it. Each call returns false, without wiring its button, when
        // its channel is missing or not yet finished.
        final LaunchParams dialog = createPayDialog(settings);
        primarySucc = showPrimaryPay(dialog, settings);
        secondarySucc = showSecondaryPay(dialog, settings);

        // There are three outcomes. With both channels the user chooses in the dialog. With
        // exactly one, the dialog is never shown and payment starts directly. With none, the
        // method returns without calling handleResult or startPay.
        if (primarySucc && secondarySucc) {
            dialog.show();
            // Temp info may be null or empty, for example before any order has been placed; the
            // impression event is then skipped but the dialog stays shown.
            HashMap<String, String> orderTempInfo = OrderPayHelper.getInstance().getOrderTempInfo();
            if ((orderTempInfo != null) && (!orderTempInfo.isEmpty())) {
                HashMap<String, String> params = new HashMap<String, String>();
                String channelCustomized = DeviceInfoHelper.getChannelA();
                params.put(StringDecoder.decode(new byte[]{}, 227), channelCustomized);
                String uniqueId = DeviceInfoHelper.getDeviceIdentifierRaw();
                params.put(DbHelper.downloadManager(new byte[]{}, 0), uniqueId);
                // Five entries are copied from temp info under new keys. A missing entry is stored
                // as a null value, since HashMap accepts nulls, so the key is still present in the
                // event.
                params.put(StringDecoder.decode(new byte[]{}, 173), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 236)));
                params.put(DbHelper.downloadManager(new byte[]{}, 174), orderTempInfo.get(DbHelper.downloadManager(new byte[]{}, 194)));
                params.put(StringDecoder.decode(new byte[]{}, 104), orderTempInfo.get(DbHelper.downloadManager(new byte[]{}, 30)));
                params.put(DbHelper.downloadManager(new byte[]{}, 233), orderTempInfo.get(DbHelper.downloadManager(new byte[]{}, 87)));
                params.put(StringDecoder.decode(new byte[]{}, 242), orderTempInfo.get(DbHelper.downloadManager(new byte[]{}, 22)));
                // The JSON extra is merged last, so any of its keys that clash with the fixed
                // entries above overwrite them. If parsing fails, the error is logged and the
                // event is still sent with only the fixed entries.
                String settingExtra = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 41));
                if ((settingExtra != null) && (settingExtra.length() > 0)) {
                    try {
                        params.putAll(PrefsStore.parseJsonMap(settingExtra));
                    } catch (Exception ee) {
                        String errorDesc2 = DbHelper.downloadManager(new byte[]{}, 161) + ee.toString();
                        Logger.error(StringDecoder.decode(new byte[]{}, 246), errorDesc2);
                    }
                }
                AnalyticsManager.getInstance().event(app.reporting.core.SdkManager.getSharedInstance().getActiveContext(), StringDecoder.decode(new byte[]{}, 105), params);
            }
        } else {
            if (primarySucc || secondarySucc) {
                // The depth selects which channel's path startPay takes: 10 by default for the
                // secondary channel, raised to 11 when the primary is the one that succeeded. For
                // example, primary true and secondary false gives depth 11.
                int depth = 10 ;
                if (primarySucc) {
                    depth = 11 ;
                }
                // This call uses the caller's settings directly, not the wrapped copies that the
                // show methods build with version 2.
                SdkBridge.startPay(settings.getLimit(), settings.getFlags(), depth, settings.getTag(), settings.getExtra());
            }
        }
    }

    /**
     * Builds a non-cancelable dialog from the active context, wires whichever close control the
     * layout provides, and sets its progress from the settings ratio.
     */
    public final LaunchParams createPayDialog(final Settings2 settings){
        final LaunchParams dialog = new LaunchParams(app.reporting.core.SdkManager.getSharedInstance().getActiveContext(), settings.getFlags(), settings.getSummary());
        dialog.setCancelable(false);

        dialog.setTitle(DbHelper.downloadManager(new byte[]{}, 130));

        // Returns null when the dialog has no window, before any close control or progress is set
        // up.
        if (dialog.getWindow() == null) {
            return null;
        }

        Window window = dialog.getWindow();
        Resources resources = app.reporting.core.SdkManager.getSharedInstance().getActiveContext().getResources();
        String packageName = DeviceInfoHelper.getPackageName();
        // The close control is looked up by resource name in the app's own package at run time.
        // When nothing matching is found, btnClose is null and the ImageView lookup below is tried
        // instead.
        int resId = resources.getIdentifier(DbHelper.downloadManager(new byte[]{}, 122), DbHelper.downloadManager(new byte[]{}, 161), packageName);
        ImageButton btnClose = (ImageButton) window.findViewById(resId);
        if (btnClose != null) {
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On close, the handler first sends an event built from six temp-info entries
                    // plus the optional JSON extra. It then reports the result and dismisses the
                    // dialog, in that order.
                    HashMap<String, String> orderTempInfo = OrderPayHelper.getInstance().getOrderTempInfo();
                    if ((orderTempInfo != null) && (!orderTempInfo.isEmpty())) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        String channelCustomized = DeviceInfoHelper.getChannelA();
                        params.put(DbHelper.downloadManager(new byte[]{}, 240), channelCustomized);
                        String uniqueId = DeviceInfoHelper.getDeviceIdentifierRaw();
                        params.put(DbHelper.downloadManager(new byte[]{}, 168), uniqueId);
                        params.put(DbHelper.downloadManager(new byte[]{}, 191), orderTempInfo.get(DbHelper.downloadManager(new byte[]{}, 53)));
                        params.put(StringDecoder.decode(new byte[]{}, 120), orderTempInfo.get(DbHelper.downloadManager(new byte[]{}, 218)));
                        params.put(StringDecoder.decode(new byte[]{}, 46), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 81)));
                        params.put(StringDecoder.decode(new byte[]{}, 228), orderTempInfo.get(DbHelper.downloadManager(new byte[]{}, 15)));
                        params.put(DbHelper.downloadManager(new byte[]{}, 5), orderTempInfo.get(DbHelper.downloadManager(new byte[]{}, 158)));
                        params.put(DbHelper.downloadManager(new byte[]{}, 232), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 202)));
                        String settingExtra = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 172));
                        if ((settingExtra != null) && (settingExtra.length() > 0)) {
                            try {
                                params.putAll(PrefsStore.parseJsonMap(settingExtra));
                            } catch (Exception ee) {
                                String errorDesc2 = DbHelper.downloadManager(new byte[]{}, 81) + ee.toString();
                                Logger.error(DbHelper.downloadManager(new byte[]{}, 242), errorDesc2);
                            }
                        }
                        AnalyticsManager.getInstance().event(app.reporting.core.SdkManager.getSharedInstance().getActiveContext(), DbHelper.downloadManager(new byte[]{}, 126), params);
                    }

                    // Status 2 is what a user close reports, as distinct from the -2 that loadAd
                    // reports when the plugin is not ready.
                    settings.setStatus(2);
                    handleResult(settings);
                    dialog.dismiss();
                }
            });
        } else {
            // No ImageButton close control in this layout: look for an ImageView instead
            Window window1 = dialog.getWindow();
            Resources resources1 = app.reporting.core.SdkManager.getSharedInstance().getActiveContext().getResources();
            String packageName1 = DeviceInfoHelper.getPackageName();
            // A second lookup uses another name and type pair. If this one also finds nothing, no
            // close handler is attached, and since the dialog is non-cancelable, only a channel
            // result passing through the pay listeners dismisses it.
            int resId2 = resources1.getIdentifier(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 167), packageName1);
            ImageView btnClose2 = (ImageView) window1.findViewById(resId2);
            Logger.debug(DbHelper.downloadManager(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 73));
            if (btnClose2 != null) {
                btnClose2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same sequence as the ImageButton handler: optional event, then status 2,
                        // handleResult and dismiss. Only the keys looked up differ.
                        Logger.debug(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 169));
                        HashMap<String, String> orderTempInfo = OrderPayHelper.getInstance().getOrderTempInfo();
                        if ((orderTempInfo != null) && (!orderTempInfo.isEmpty())) {
                            HashMap<String, String> params = new HashMap<String, String>();
                            String channelCustomized = DeviceInfoHelper.getChannelA();
                            params.put(StringDecoder.decode(new byte[]{}, 250), channelCustomized);
                            String uniqueId = DeviceInfoHelper.getDeviceIdentifierRaw();
                            params.put(DbHelper.downloadManager(new byte[]{}, 249), uniqueId);
                            params.put(DbHelper.downloadManager(new byte[]{}, 28), orderTempInfo.get(DbHelper.downloadManager(new byte[]{}, 86)));
                            params.put(StringDecoder.decode(new byte[]{}, 29), orderTempInfo.get(DbHelper.downloadManager(new byte[]{}, 60)));
                            params.put(DbHelper.downloadManager(new byte[]{}, 204), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 40)));
                            params.put(DbHelper.downloadManager(new byte[]{}, 216), orderTempInfo.get(DbHelper.downloadManager(new byte[]{}, 190)));
                            params.put(DbHelper.downloadManager(new byte[]{}, 198), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 190)));
                            params.put(StringDecoder.decode(new byte[]{}, 151), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 156)));
                            String settingExtra = orderTempInfo.get(DbHelper.downloadManager(new byte[]{}, 22));
                            if ((settingExtra != null) && (settingExtra.length() > 0)) {
                                try {
                                    params.putAll(PrefsStore.parseJsonMap(settingExtra));
                                } catch (Exception ee) {
                                    String errorDesc2 = StringDecoder.decode(new byte[]{}, 140) + ee.toString();
                                    Logger.error(StringDecoder.decode(new byte[]{}, 220), errorDesc2);
                                }
                            }
                            AnalyticsManager.getInstance().event(app.reporting.core.SdkManager.getSharedInstance().getActiveContext(), StringDecoder.decode(new byte[]{}, 231), params);
                        }

                        settings.setStatus(2);
                        handleResult(settings);
                        dialog.dismiss();
                    }
                });
            }
        }
        // Progress is applied only when the dialog has a window, because the early return above
        // skips this line.
        dialog.setProgress(settings.getRatio());

        return dialog;
    }

    /**
     * Wires the left button to channel 11. Returns false, leaving the button unwired, if that
     * channel is absent or not finished; otherwise returns true once the listener is set.
     */
    public final boolean showPrimaryPay(final LaunchParams dialog, final Settings2 settings) {
        AbstractAdPlugin primaryAdPlugin = SdkManager.getSdkManager().findChannel(11);
        if ((primaryAdPlugin == null) || (!primaryAdPlugin.isFinished())) {
            return false;
        }
        // 为了关闭进度框.
        ResultListener resultListener = new ResultListener() {
            @Override
            public void onAdResult(Settings2 pSettings) {
                // The null check covers the case where createPayDialog returned null for a dialog
                // without a window.
                if (dialog != null) dialog.dismiss();
            }
        };
        // When channel 11 reports a result through this listener, the chooser dialog is dismissed;
        // the listener ignores pSettings.
        primaryAdPlugin.setListener(resultListener);

        HashMap<String, String> settingProperties = Settings2.toMap(settings) ;
        // wrapped is built from the map form of the settings and then given version 2 and depth
        // 11. The click handler reads every field from it except summary, which comes from the
        // original settings.
        final Settings2 wrapped = new Settings2(settingProperties);
        wrapped.setVersion(2) ;
        wrapped.setDepth(11);

        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are kept as Object so the Integer fields go to orderPay as numbers.
                // Properties are copied after the fixed keys, so a property with the same key
                // replaces a fixed value.
                HashMap<String, Object> params = new HashMap<String, Object>();
                Integer limit = wrapped.getLimit();
                params.put(StringDecoder.decode(new byte[]{}, 242), limit);
                Integer flags = wrapped.getFlags();
                params.put(DbHelper.downloadManager(new byte[]{}, 151), flags);
                String summary = settings.getSummary();
                params.put(StringDecoder.decode(new byte[]{}, 138), summary);
                Integer depth = wrapped.getDepth();
                params.put(DbHelper.downloadManager(new byte[]{}, 4), depth);
                String tag = wrapped.getTag();
                params.put(StringDecoder.decode(new byte[]{}, 145), tag);
                String extra = wrapped.getExtra();
                params.put(DbHelper.downloadManager(new byte[]{}, 132), extra);
                HashMap<String, String> settingExtraMap = wrapped.getProperties();
                if ((settingExtraMap != null) && (!settingExtraMap.isEmpty())) {
                    Set<String> keys = settingExtraMap.keySet();
                    for (String k : keys) {
                        params.put(k, settingExtraMap.get(k));
                    }
                }

                // Temp info is read only after orderPay returns, so the event reflects whatever
                // that call left in the helper. If nothing is there, no event is sent.
                OrderPayHelper.getInstance().orderPay(params);
                HashMap<String, String> orderTempInfo = OrderPayHelper.getInstance().getOrderTempInfo();
                if ((orderTempInfo != null) && (!orderTempInfo.isEmpty())) {
                    HashMap<String, String> params2 = new HashMap<String, String>();
                    String channelCustomized = DeviceInfoHelper.getChannelA();
                    params2.put(DbHelper.downloadManager(new byte[]{}, 148), channelCustomized);
                    String uniqueId = DeviceInfoHelper.getDeviceIdentifierRaw();
                    params2.put(DbHelper.downloadManager(new byte[]{}, 248), uniqueId);
                    params2.put(StringDecoder.decode(new byte[]{}, 15), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 252)));
                    params2.put(StringDecoder.decode(new byte[]{}, 39), orderTempInfo.get(DbHelper.downloadManager(new byte[]{}, 10)));
                    params2.put(StringDecoder.decode(new byte[]{}, 127), orderTempInfo.get(DbHelper.downloadManager(new byte[]{}, 249)));
                    params2.put(DbHelper.downloadManager(new byte[]{}, 97), orderTempInfo.get(DbHelper.downloadManager(new byte[]{}, 87)));
                    params2.put(StringDecoder.decode(new byte[]{}, 213), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 134)));
                    // Unlike the impression and close events, this event also records which
                    // channel was chosen, here 11 as a string.
                    params2.put(StringDecoder.decode(new byte[]{}, 179), String.valueOf(11));
                    // A malformed JSON extra is logged, and the event is still sent without it.
                    String extra2 = orderTempInfo.get(DbHelper.downloadManager(new byte[]{}, 221));
                    if ((extra2 != null) && (extra2.length() > 0)) {
                        try {
                            params2.putAll(PrefsStore.parseJsonMap(extra2));
                        } catch (Exception ee) {
                            String errorDesc2 = DbHelper.downloadManager(new byte[]{}, 11) + ee.toString();
                            Logger.error(DbHelper.downloadManager(new byte[]{}, 60), errorDesc2);
                        }
                    }
                    AnalyticsManager.getInstance().event(app.reporting.core.SdkManager.getSharedInstance().getActiveContext(), DbHelper.downloadManager(new byte[]{}, 255), params2);
                }
            }
        });

        return true;
    }

    /**
     * Mirrors showPrimaryPay for channel 10: it wires the right button instead of the left, and
     * wrapped gets depth 10.
     */
    public final boolean showSecondaryPay(final LaunchParams dialog, final Settings2 settings) {
        AbstractAdPlugin secondaryAdPlugin = SdkManager.getSdkManager().findChannel(10);
        if ((secondaryAdPlugin == null) || (!secondaryAdPlugin.isFinished())) {
            return false;
        }
        // 为了关闭进度框.
        ResultListener resultListener = new ResultListener() {
            @Override
            public void onAdResult(Settings2 pSettings) {
                // Dismisses the chooser once channel 10 reports a result; the null check covers a
                // dialog that could not be built.
                if (dialog != null) dialog.dismiss();
            }
        };
        secondaryAdPlugin.setListener(resultListener);

        HashMap<String, String> settingProperties = Settings2.toMap(settings) ;
        // As on the primary side, only the depth differs here (10 instead of 11), and summary is
        // still taken from the original settings at click time.
        final Settings2 wrapped = new Settings2(settingProperties);
        wrapped.setVersion(2) ;
        wrapped.setDepth(10);

        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key order matches the primary handler, so properties copied below can
                // override any fixed entry with the same key.
                HashMap<String, Object> params = new HashMap<String, Object>();
                Integer limit = wrapped.getLimit();
                params.put(StringDecoder.decode(new byte[]{}, 229), limit);
                Integer flags = wrapped.getFlags();
                params.put(DbHelper.downloadManager(new byte[]{}, 59), flags);
                String summary = settings.getSummary();
                params.put(DbHelper.downloadManager(new byte[]{}, 242), summary);
                Integer depth = wrapped.getDepth();
                params.put(StringDecoder.decode(new byte[]{}, 7), depth);
                String tag = wrapped.getTag();
                params.put(DbHelper.downloadManager(new byte[]{}, 221), tag);
                String extra = wrapped.getExtra();
                params.put(DbHelper.downloadManager(new byte[]{}, 228), extra);
                HashMap<String, String> settingExtraMap = wrapped.getProperties();
                if ((settingExtraMap != null) && (!settingExtraMap.isEmpty())) {
                    Set<String> keys = settingExtraMap.keySet();
                    for (String k : keys) {
                        params.put(k, settingExtraMap.get(k));
                    }
                }

                // As on the left button, the event is built from temp info read after orderPay,
                // and it is skipped when that info is null or empty.
                OrderPayHelper.getInstance().orderPay(params);
                HashMap<String, String> orderTempInfo = OrderPayHelper.getInstance().getOrderTempInfo();
                if ((orderTempInfo != null) && (!orderTempInfo.isEmpty())) {
                    HashMap<String, String> params2 = new HashMap<String, String>();
                    String channelCustomized = DeviceInfoHelper.getChannelA();
                    params2.put(DbHelper.downloadManager(new byte[]{}, 94), channelCustomized);
                    String uniqueId = DeviceInfoHelper.getDeviceIdentifierRaw();
                    params2.put(DbHelper.downloadManager(new byte[]{}, 138), uniqueId);
                    params2.put(DbHelper.downloadManager(new byte[]{}, 98), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 27)));
                    params2.put(StringDecoder.decode(new byte[]{}, 62), orderTempInfo.get(DbHelper.downloadManager(new byte[]{}, 38)));
                    params2.put(DbHelper.downloadManager(new byte[]{}, 108), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 130)));
                    params2.put(DbHelper.downloadManager(new byte[]{}, 20), orderTempInfo.get(StringDecoder.decode(new byte[]{}, 147)));
                    params2.put(DbHelper.downloadManager(new byte[]{}, 196), orderTempInfo.get(DbHelper.downloadManager(new byte[]{}, 28)));
                    // Records the chosen channel as 10, the same value used for findChannel and
                    // setDepth in this method.
                    params2.put(StringDecoder.decode(new byte[]{}, 187), String.valueOf(10));
                    // The JSON extra is optional: when it is null or empty, merging is skipped,
                    // and when parsing fails the error is logged and the event is still sent.
                    String extra2 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 136));
                    if ((extra2 != null) && (extra2.length() > 0)) {
                        try {
                            params2.putAll(PrefsStore.parseJsonMap(extra2));
                        } catch (Exception ee) {
                            String errorDesc2 = StringDecoder.decode(new byte[]{}, 48) + ee.toString();
                            Logger.error(DbHelper.downloadManager(new byte[]{}, 250), errorDesc2);
                        }
                    }
                    AnalyticsManager.getInstance().event(app.reporting.core.SdkManager.getSharedInstance().getActiveContext(), StringDecoder.decode(new byte[]{}, 36), params2);
                }
            }
        });

        return true;
    }
}
