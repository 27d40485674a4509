/*
 * Static bridge between native code and the SdkManager singleton that handles pay orders,
 * channels, dialogs and market actions. Native methods carry reports outward, and most Java
 * methods delegate straight to SdkManager.getSdkManager(). initCallbacks registers an SdkListener
 * that sends each added channel and each order to native code first, then to resultListener. It
 * also registers a fallback runnable that calls iRWxptd. The two static listener fields are shared
 * state: they are set through the setters and read whenever results, cancellations or channels
 * arrive. applyOption and showToast hand their work to MainThreadRunner so it runs on the main
 * thread.
 */
package com.brarivan;

import android.widget.Toast;

import com.o.pj.AbstractAdPlugin;

import app.config.xml.SdkManager;
import app.config.xml.Settings2;
import app.config.xml.SimUtil;
import app.util2.MainThreadRunner;

import app.strings.StringDecoder;

import java.util.HashMap;

public class SdkBridge {

    /**
     * Gets onChannelAdded and onOrder after the native report, plus a status -1 order from
     * notifyCancel; when null, these events reach only native code.
     */
    public static SdkManager.SdkListener resultListener = null;
    /**
     * Gets each order in dispatchResult before SdkManager processes it, and gets onDone from
     * notifyCancel.
     */
    public static SdkManager.ResultCallback closeListener = null;

    public static void setResultListener(SdkManager.SdkListener listener) {
        SdkBridge.resultListener = listener;
    }

    public static void setCloseListener(SdkManager.ResultCallback listener) {
        SdkBridge.closeListener = listener;
    }

    public static int getVersionCode() {
        // Returns SimUtil's SIM type for the shared reporting application, so the result is that
        // type rather than a package version.
        return SimUtil.getSimType(app.reporting.core.SdkManager.getSharedInstance().getApplication());
    }

    public static native void iRWxptd();

    public static native void reportChannel(int priority, String clsName);

    public static native void WSEHOPVPgSeLuEm(HashMap<String, String> result);

    public static native void sendOrder(HashMap<String, String> result);

    public static native void startPay(int reportType, int operationSource, int dataIndex, String category, String details);

    public static native void payWithJson(String channel);

    public static boolean canAppraise() {
        return SdkManager.getSdkManager().openAppraise();
    }

    public static void dispatchResult(HashMap<String, String> result) {
        // The raw map is wrapped in a Settings2, so closeListener and processPayOrder both receive
        // the same order object.
        Settings2 order = new Settings2(result);
        if (closeListener != null) {
            closeListener.onOrderDone(order);
        }
        SdkManager.getSdkManager().processPayOrder(order);
    }

    public static int getDefaultPayType2() {
        return SdkManager.getSdkManager().getDefaultPayType();
    }

    public static int getMarketType2() {
        return SdkManager.getSdkManager().getMarketType();
    }

    public static void hideBanner(int payType) {
        SdkManager.getSdkManager().setPayType(payType);
    }

    public static void initCallbacks() {
        // Calling this before the reporting singleton has an application registers nothing, so
        // channel, order and fallback events will not reach native code.
        if (app.reporting.core.SdkManager.getSharedInstance().getApplication() == null) {
            return;
        }
        SdkManager.getSdkManager().setSdkListener(new SdkManager.SdkListener() {
            @Override
            public void onChannelAdded(AbstractAdPlugin channel) {
                String channelName = channel.getClsName();
                // A channel with no class name is not reported to native code, but it is still
                // passed on to resultListener.
                if (channelName != null) {
                    SdkBridge.reportChannel(channel.getPriority(), channelName);
                }
                if (SdkBridge.resultListener != null) {
                    SdkBridge.resultListener.onChannelAdded(channel);
                }
            }

            @Override
            public void onOrder(Settings2 result) {
                // The order is flattened to a map for the native side before the Java listener
                // sees the Settings2 object.
                SdkBridge.WSEHOPVPgSeLuEm(Settings2.toMap(result));
                if (SdkBridge.resultListener != null) {
                    SdkBridge.resultListener.onOrder(result);
                }
            }
        });
        SdkManager.getSdkManager().setFallbackLeftCallback(new Runnable() {
            @Override
            public void run() {
                SdkBridge.iRWxptd();
            }
        });
    }

    public static boolean isExitGameShown() {
        return SdkManager.getSdkManager().isExitGame();
    }

    public static boolean isMoreGameShown() {
        return SdkManager.getSdkManager().isMoreGame();
    }

    public static void notifyCancel() {
        if (closeListener != null) {
            closeListener.onDone();
        }
        if (resultListener != null) {
            // A cancellation is reported as a new Settings2 whose only set value is status -1.
            Settings2 order = new Settings2();
            order.setStatus(-1);
            resultListener.onOrder(order);
        }
    }

    public static boolean openMarket2(String packageName2) {
        return SdkManager.getSdkManager().openMarket(packageName2);
    }

    // Expects nine delimited fields; malformed input is ignored.
    public static void payFromString(String params) {
        // Strings of nine characters or fewer are dropped before splitting.
        if (params != null && params.length() > 9) {
            // A limit of -1 keeps trailing empty fields, so an empty last field still counts
            // toward the nine; any fields past the ninth are ignored.
            String[] paramArray = params.split(StringDecoder.decode(new byte[]{}, 243), -1);
            if (paramArray.length >= 9) {
                try {
                    // Fields 2, 6 and 7 must parse as ints. If field 2 is "ten", for example,
                    // parseInt throws, the catch swallows the error, and payOrder never runs.
                    payOrder(paramArray[0], paramArray[1], Integer.parseInt(paramArray[2]), paramArray[3], paramArray[4], paramArray[5], Integer.parseInt(paramArray[6]), Integer.parseInt(paramArray[7]), paramArray[8]);
                } catch (Exception e) {
                }
            }
        }
    }

    public static void payOrder(String orderId, String orderName, int amount, String productId, String callbackUrl, String extra, int payType, int marketType, String priceStr) {
        SdkManager.getSdkManager().dispatchPayToChannels(orderId, orderName, amount, productId, callbackUrl, extra, payType, marketType, priceStr);
    }

    public static void requestAppraise(boolean appraiseEnable) {
        // Only true has an effect, setting pay status 1; false leaves the status unchanged.
        if (appraiseEnable) {
            SdkManager.getSdkManager().setPayStatus(1);
        }
    }

    public static void setAdPosition(int showType) {
        SdkManager.getSdkManager().onPayTypeChanged(showType);
    }

    public static void showExitGame() {
        SdkManager.getSdkManager().openExitGame();
    }

    public static void showLoading() {
        SdkManager.getSdkManager().showProgressDialog();
    }

    public static void showMoreGame() {
        SdkManager.getSdkManager().openMoreGame();
    }

    public static void showSplashAd() {
        SdkManager.getSdkManager().dismissProgressDialog();
    }

    public static void applyOption(int applyId) {
        // Goes through MainThreadRunner, so resolvePayType runs on the main thread whichever
        // thread calls applyOption.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getSdkManager().resolvePayType(applyId);
            }
        });
    }

    public static void showToast(String message) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The toast is built on the main thread against the reporting singleton's active
                // context at the moment it runs.
                Toast.makeText(app.reporting.core.SdkManager.getSharedInstance().getActiveContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
