/*
 * Places payment orders through an SDK manager and bridge, tracks how they end, and keeps each
 * order's parameters for later lookup. The orderPay overloads end in SdkBridge.startPay or, on the
 * map-based paths, SdkBridge.payWithJson. The richer overloads first rebuild orderTempInfo, send
 * an analytics event, and register a trade-id listener that copies orderTempInfo into payMaps
 * under the order id that comes back. payMaps lives both in memory and in PrefsStore, is reloaded
 * whenever it is empty, and is read back by getPayGiftParam. Status checks, record lookups and
 * unshipped-order listings run on new threads, some of them holding the caller on a latch until
 * they finish.
 */
package app.config.xml;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.device.info.DeviceInfoHelper;
import com.ep.ql.AnalyticsManager;
import com.o.pj.AbstractAdPlugin;
import com.brarivan.SdkBridge;

import app.http.ApiClient;
import app.singleton.SingletonBase;
import app.hub.ActivityHub;
import app.config.common.base.ui.dialog.ApproveDialog;
import app.util2.Logger;
import app.util2.MainThreadRunner;
import app.util2.PayloadEncoder;
import app.util2.PrefsStore;
import app.config.ConfigInfo;
import app.config.RecordInfo;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared singleton obtained through SingletonBase; its two maps are instance state used by the
 * order flows, the trade-id callbacks and the fail dialog, without any synchronization in this
 * class.
 */
public class OrderPayHelper extends SingletonBase {


    /**
     * Order id to a copy of that order's parameter map. It is filled by putPayMap and trimmed by
     * getPayGiftParam, and both of those rewrite the whole map to PrefsStore as JSON objects.
     */
    private HashMap<String, HashMap<String, String>> payMaps = new HashMap<>();
    /**
     * Parameters of the order currently in progress. Each orderPay overload that calls
     * buildPayParams replaces this map, getPayGiftParam and clearOrderTempInfo empty it, and the
     * trade-id callbacks read it at the moment they fire.
     */
    private HashMap<String, String> orderTempInfo = new HashMap<>();  //临时存储

    /**
     * Receiver for getUnshippedOrderListInThread; while it is null, the results of that method are
     * dropped.
     */
    private UnshippedCallback unshippedCallback = null;
    

    /**
     * The cast depends on SingletonBase keeping one instance per class and returning the
     * OrderPayHelper registered for this class.
     */
    public static OrderPayHelper getInstance() {
        return (OrderPayHelper) SingletonBase.getInstance(OrderPayHelper.class);
    }

    //检查订单状态
    public void checkOrderId(final String orderId) {
        // An empty orderId does nothing, and a null one throws here before any thread starts.
        // Otherwise the check runs on a new thread, so the caller gets no result; the outcome is
        // only written through saveOrderState.
        if (orderId.length() > 0) {
            new Thread() {
                @Override
                public void run() {
                    String url;

                    // Base request URL from DeviceInfoHelper; the encoded JSON parameters are
                    // appended straight after it to form the GET URL.
                    String getInfo = DeviceInfoHelper.buildRequestUrl(StringDecoder2.decode(new byte[]{}, 159), StringDecoder2.decode(new byte[]{}, 1));

                    JSONObject params = new JSONObject();
                    String key = StringDecoder2.decode(new byte[]{}, 144);
                    try {
                        params.put(key, orderId);

                        //URL参数组装
                        String extarParam = PayloadEncoder.encode(params.toString());
                        url = getInfo + extarParam;

                        // Blocking HTTP GET, which is why this runs off the calling thread. An
                        // empty or null body skips every branch, so no order state is saved.
                        String result = new ApiClient().get(url).getMessage();
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject jData = new JSONObject(result);

                            // Success needs three things together: the outer fields are present
                            // and match, and the nested data object passes its own check below. A
                            // failed outer check logs the raw response and records a failure.
                            if (jData.has(StringDecoder.decode(new byte[]{}, 185))
                                    && jData.getString(StringDecoder.decode(new byte[]{}, 222)).equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 92))
                                    && jData.has(StringDecoder2.decode(new byte[]{}, 252))) {
                                String uData = jData.getString(StringDecoder2.decode(new byte[]{}, 96));
                                JSONObject jUData = new JSONObject(uData);
                                if (jUData.has(StringDecoder.decode(new byte[]{}, 11)) && jUData.getString(StringDecoder2.decode(new byte[]{}, 84)).equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 64))) {
                                    //充值成功
                                    saveOrderState(orderId, 0);
                                    // The return stops the failure save below from also running
                                    // for a confirmed order.
                                    return;
                                }
                                //充值失败
                                saveOrderState(orderId, 1);
                            } else {
                                //充值失败
                                Logger.info(StringDecoder.decode(new byte[]{}, 92), result);
                                saveOrderState(orderId, 1);
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed response lands here, and then neither success nor failure is
                        // saved for this order.
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /// @param isSuccess 0: success, otherwise fail
    public void saveOrderState(String orderId, int isSuccess) {

        // Any value other than 0 counts as failure, so 1 and -1 take the same branch. Both
        // branches prefer the stored legacy record for this order and, when none exists, submit a
        // new Settings2 whose summary is the order id, so something is submitted either way.
        if (isSuccess == 0) {
            Settings2 record = SessionManager.getInstance().getLegacyRecord(orderId);
            if (record != null) {
                record.setStatus(0);
                SdkManager.getSdkManager().submitPayOrder(record);
            } else {
                Settings2 temp = new Settings2();
                temp.setDescription(StringDecoder.decode(new byte[]{}, 213));
                temp.setSummary(orderId);
                temp.setStatus(0);
                SdkManager.getSdkManager().submitPayOrder(temp);

                Logger.info(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 125));
            }
        } else {
            Settings2 record = SessionManager.getInstance().getLegacyRecord(orderId);
            if (record != null) {
                record.setStatus(1);
                SdkManager.getSdkManager().submitPayOrder(record);
            } else {
                Settings2 temp = new Settings2();
                temp.setDescription(StringDecoder2.decode(new byte[]{}, 191));
                temp.setSummary(orderId);
                temp.setStatus(1);
                SdkManager.getSdkManager().submitPayOrder(temp);

                Logger.info(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 215));
            }
        }
    }

    /**
     * Each activity and application lifecycle method here forwards to SdkManager unchanged; the
     * host must call them from the matching callbacks for the SDK to see those events.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkManager.getSdkManager().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public void activityOnCreate(Activity activity) {
        SdkManager.getSdkManager().activityOnCreate(activity);
    }

    public void activityOnDestroy(Activity activity) {
        SdkManager.getSdkManager().activityOnDestroy(activity);
    }

    public void activityOnNewIntent(Intent intent) {
        SdkManager.getSdkManager().activityOnNewIntent(intent);
    }

    public void activityOnPause(Activity activity) {
        SdkManager.getSdkManager().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        SdkManager.getSdkManager().activityOnResume(activity);
    }

    public void activityOnStart(Activity activity) {
        SdkManager.getSdkManager().activityOnStart(activity);
    }

    /**
     * 初始化，一定要在application的时候调用
     */
    public void applicationAttachBaseContext(Application application, Context base) {
        SdkManager.getSdkManager().applicationAttachBaseContext(application, base);
    }

    /**
     * 初始化，一定要在application的时候调用
     */
    public void applicationOnCreate(Application application) {
        SdkManager.getSdkManager().applicationOnCreate(application);
    }

    /**
     * Empties the current map in place rather than replacing it, so anyone holding the reference
     * from getOrderTempInfo sees it empty as well.
     */
    public void clearOrderTempInfo() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 183));
        orderTempInfo.clear();
    }


    /**
     * Blocks the calling thread until a worker thread has looked up the stored record for orderId.
     * It returns "" when there is no record, the record's fields as a JSON string on success, and
     * null if building the JSON throws, because the slot is then never set.
     */
    public String consumeOrderLocked(final String orderId) {
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] loginfoTemp = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The finally below counts the latch down on every path, including the early
                    // return, so await cannot hang on a missing record.
                    ConfigInfo record = SessionManager.getInstance().queryRecord(orderId);
                    if (record == null) {
                        loginfoTemp[0] = "";
                        return;
                    }
                    JSONObject jsonTmp = new JSONObject();

                    try {
                        jsonTmp.put(StringDecoder2.decode(new byte[]{}, 94), record.getName());
                        jsonTmp.put(StringDecoder2.decode(new byte[]{}, 207), record.getValue());
                        jsonTmp.put(StringDecoder2.decode(new byte[]{}, 243), record.getLevel());
                        jsonTmp.put(StringDecoder2.decode(new byte[]{}, 174), record.getId());
                        jsonTmp.put(StringDecoder.decode(new byte[]{}, 50), record.getExtra());

                        loginfoTemp[0] = jsonTmp.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } finally {
                    latch.countDown();
                }

            }
        }).start();
        try {
            // An interrupt ends the wait early; the array slot may then still be null and is
            // returned as it is.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        String goodsOrder = StringDecoder.decode(new byte[]{}, 112) + loginfoTemp[0];
        Logger.debug(StringDecoder.decode(new byte[]{}, 19), goodsOrder);
        return loginfoTemp[0];
    }


    /**
     * getDefaultFeeInfo
     */
    public ConfigLoader getDefaultFeeInfo() {
        // Same as getFeeInfo for the type reported by SdkBridge.getDefaultPayType2; it can return
        // null when no channel exists for that type.
        return getFeeInfo(getDefaultPayType());
    }

    /**
     * 获取默认计费类型。
     *
     * @return int type
     */
    public int getDefaultPayType() {
        return SdkBridge.getDefaultPayType2();
    }

    /**
     * 获取  配置信息
     *
     * @return ConfigLoader 对象
     */
    public ConfigLoader getFeeInfo(int payType) {
        ConfigLoader feeInfo = null;
        // Finds the plugin for this pay type; the config it returns is that plugin's ad session,
        // and the result is null when no plugin matches.
        AbstractAdPlugin pay = SdkManager.getSdkManager().findChannel(payType);

        if (pay != null) {
            feeInfo = pay.getAdSession();
        }
        return feeInfo;
    }

    /**
     * 获取   类型。
     *
     * @return int type
     */
    public int getMarketType() {
        return SdkBridge.getMarketType2();

    }

    /**
     * 获取临时存储的orderTempInfo
     *
     * @return
     */
    public HashMap<String, String> getOrderTempInfo() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 21), StringDecoder2.decode(new byte[]{}, 42));
        // Returns the live field, not a copy, so callers that change it change the in-progress
        // order.
        return orderTempInfo;
    }

    /**
     * 获取 赠送道具
     *
     * @return
     */
    public HashMap<String, String> getPayGiftParam(String orderId, boolean isAutoCompleteOrder) {

        // Returns the stored parameters of orderId, or null when nothing is stored for it. Passing
        // isAutoCompleteOrder removes that order from both memory and PrefsStore after it is read.
        String logTemp = StringDecoder2.decode(new byte[]{}, 98) + orderId;
        Logger.debug(StringDecoder2.decode(new byte[]{}, 113), logTemp);



        // The current order map is emptied on every call, before the lookup and whatever the
        // outcome.
        orderTempInfo.clear();

        // An empty in-memory map is taken to mean not yet loaded, so it is reloaded from
        // PrefsStore. If the store has nothing, the method returns null and payMaps becomes null
        // until putPayMap reloads or creates it.
        if (payMaps == null || (payMaps != null && payMaps.isEmpty())) {

            payMaps = PrefsStore.loadMapOfMaps(StringDecoder2.decode(new byte[]{}, 52));

            Logger.debug(StringDecoder.decode(new byte[]{}, 50), StringDecoder2.decode(new byte[]{}, 222));


            if (payMaps == null) {
                return null;
            }

        }


        // Read before the removal below, so the caller still gets the entry that is being deleted.
        HashMap<String, String> giftInfo = payMaps.get(orderId);

        if (isAutoCompleteOrder) {

            String nskLogTemp = StringDecoder2.decode(new byte[]{}, 247) + orderId;
            Logger.debug(StringDecoder2.decode(new byte[]{}, 78), nskLogTemp);

            payMaps.remove(orderId);

            // Rebuilds the full set of remaining orders as JSON objects and saves all of it.
            // Unlike putPayMap, it saves even when no entries remain.
            HashMap jsonObject = new HashMap<>();
            for (String key : payMaps.keySet()) {
                HashMap<String, String> tempInfo = payMaps.get(key);
                jsonObject.put(key, new JSONObject(tempInfo));
            }
            PrefsStore.saveMaps(StringDecoder.decode(new byte[]{}, 192), jsonObject);

        }

        String nskLogTemp1 = StringDecoder.decode(new byte[]{}, 203) + payMaps.size();
        Logger.debug(StringDecoder.decode(new byte[]{}, 109), nskLogTemp1);

        return giftInfo;
    }


    /**
     * 获取支付运营商类型
     */
    public int getPayOperator() {
        // Returns SdkBridge.getVersionCode() as the operator type, with no mapping in between.
        return SdkBridge.getVersionCode();
    }

    /**
     * 获取未发货订单列表
     *
     * @return null失败
     */
    public String getUnshippedOrderList() {
        // Blocks the caller until a worker thread has built a JSON summary of the unshipped
        // records. With no records, the status is -1 and the array is empty; otherwise the status
        // is 200 and there is one object per record. A JSONException leaves the slot unset, so
        // null means failure.
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] orderlist = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                List<RecordInfo> listOrderInfo = SessionManager.getInstance().getUnshippedRecords();
                try {
                    if (listOrderInfo == null || listOrderInfo.size() == 0) {
                        json.put(StringDecoder2.decode(new byte[]{}, 200), -1);
                        json.put(StringDecoder2.decode(new byte[]{}, 122), new JSONArray());
                    } else {
                        JSONArray orderInfoList = new JSONArray();
                        // Fields are copied in list order, and put(i, ...) keeps the index of each
                        // array element equal to its position in the list.
                        for (int i = 0; i < listOrderInfo.size(); i++) {
                            JSONObject orderinfo = new JSONObject();
                            orderinfo.put(StringDecoder.decode(new byte[]{}, 14), listOrderInfo.get(i).getTitle());
                            orderinfo.put(StringDecoder.decode(new byte[]{}, 185), listOrderInfo.get(i).getUrl());
                            orderinfo.put(StringDecoder2.decode(new byte[]{}, 48), listOrderInfo.get(i).getBrand());
                            orderinfo.put(StringDecoder.decode(new byte[]{}, 191), listOrderInfo.get(i).getVersion());
                            orderinfo.put(StringDecoder.decode(new byte[]{}, 233), listOrderInfo.get(i).getModel());
                            orderinfo.put(StringDecoder.decode(new byte[]{}, 115), listOrderInfo.get(i).getHost());
                            orderinfo.put(StringDecoder2.decode(new byte[]{}, 48), listOrderInfo.get(i).getPath());
                            orderInfoList.put(i, orderinfo);
                        }
                        json.put(StringDecoder2.decode(new byte[]{}, 89), 200);
                        json.put(StringDecoder.decode(new byte[]{}, 191), orderInfoList);

                    }
                    orderlist[0] = json.toString();
                } catch (JSONException e) {
                    // Only logged; the finally still releases the latch, so the caller returns
                    // null instead of waiting forever.
                    Logger.debug(StringDecoder.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 141) + e.toString());
                } finally {
                    latch.countDown();
                }


            }
        }).start();
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String goodsOrder = StringDecoder2.decode(new byte[]{}, 37) + orderlist[0];
        Logger.debug(StringDecoder.decode(new byte[]{}, 109), goodsOrder);
        // If the wait is interrupted before the worker finishes, this can return null even when no
        // JSON error occurred.
        return orderlist[0];
    }

    /**
     * 获取未发货订单列表，结果通过UnshippedCallback返回
     */
    public void getUnshippedOrderListInThread() {
        // Same listing as getUnshippedOrderList, but the result goes to unshippedCallback on the
        // worker thread instead of blocking. The type is 1 when records exist, 0 when the list is
        // empty or null, and -1 with an empty array when JSON building fails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                JSONObject json = new JSONObject();
                List<RecordInfo> listOrderInfo = SessionManager.getInstance().getUnshippedRecords();
                try {
                    if (listOrderInfo == null || listOrderInfo.size() == 0) {
                        json.put(StringDecoder2.decode(new byte[]{}, 162), -1);
                        json.put(StringDecoder2.decode(new byte[]{}, 113), new JSONArray());
                    } else {
                        JSONArray orderInfoList = new JSONArray();
                        for (int i = 0; i < listOrderInfo.size(); i++) {
                            JSONObject orderinfo = new JSONObject();
                            orderinfo.put(StringDecoder.decode(new byte[]{}, 111), listOrderInfo.get(i).getTitle());
                            orderinfo.put(StringDecoder.decode(new byte[]{}, 223), listOrderInfo.get(i).getUrl());
                            orderinfo.put(StringDecoder.decode(new byte[]{}, 91), listOrderInfo.get(i).getBrand());
                            orderinfo.put(StringDecoder.decode(new byte[]{}, 57), listOrderInfo.get(i).getVersion());
                            orderinfo.put(StringDecoder2.decode(new byte[]{}, 113), listOrderInfo.get(i).getModel());
                            orderinfo.put(StringDecoder.decode(new byte[]{}, 102), listOrderInfo.get(i).getHost());
                            orderinfo.put(StringDecoder.decode(new byte[]{}, 211), listOrderInfo.get(i).getPath());
                            orderInfoList.put(i, orderinfo);
                        }
                        json.put(StringDecoder2.decode(new byte[]{}, 161), 200);
                        json.put(StringDecoder2.decode(new byte[]{}, 167), orderInfoList);
                        // Set only on the non-empty branch; an empty listing is still delivered,
                        // with type 0 and status -1 inside the JSON.
                        success = true;
                    }

                } catch (JSONException e) {
                    //json组装失败时回调错误结果
                    JSONObject errorJson = new JSONObject();
                    try {
                        errorJson.put(StringDecoder.decode(new byte[]{}, 243), -1);
                        errorJson.put(StringDecoder2.decode(new byte[]{}, 100), new JSONArray());
                        // The callback is read through the static accessor each time, so the
                        // receiver is whatever is set when the thread reaches this point, not when
                        // the method was called.
                        if (getUnshippedCallback(OrderPayHelper.this) != null) {
                            getUnshippedCallback(OrderPayHelper.this).onResult(-1, errorJson.toString());
                        }
                    } catch (JSONException e1) {
                        // ignored
                    }
                    // The return skips the normal delivery below, so the error case reports once,
                    // with type -1.
                    return;
                }
                Logger.debug(StringDecoder2.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 175) + json.toString());

                if (getUnshippedCallback(OrderPayHelper.this) != null) {
                    getUnshippedCallback(OrderPayHelper.this).onResult(success ? 1 : 0, json.toString());
                }
            }
        }).start();

    }

    /**
     * Init.
     *
     * @param context the context 上下文
     */
    public void init(Context context) {
        // Forwards the context to SdkManager.init; this class adds no setup of its own.
        SdkManager.getSdkManager().init(context);
    }


    /**
     * 是否已经实名认证
     */
    public boolean isCertificationed() {
        // Certification, exit, more-game, appraise and market calls are direct pass-throughs to
        // SdkManager, whose return values come back unchanged.
        return SdkManager.getSdkManager().isCertificationed();
    }

    public boolean isExitGame() {
        return SdkManager.getSdkManager().isExitGame();
    }

    public boolean isMoreGame() {
        return SdkManager.getSdkManager().isMoreGame();
    }


    public boolean openAppraise() {
        return SdkManager.getSdkManager().openAppraise();
    }

    /**
     * Open certification.
     *
     * @param listener the listener 监听
     */
    public void openCertification(final SdkManager.CertificationListener listener) {
        SdkManager.getSdkManager().openCertification(listener);
    }

    public void openExitGame() {
        SdkManager.getSdkManager().openExitGame();
    }

    /**
     * @param packageName the package name 包名
     */
    public boolean openMarket(String packageName) {
        return SdkManager.getSdkManager().openMarket(packageName);
    }

    public void openMoreGame() {
        SdkManager.getSdkManager().openMoreGame();
    }

    /**
     * 充值。
     *
     * @param 计费点
     */
    public void orderPay(int chargePoint) {
        // Resolves to orderPay(int, String) with an empty order id, so the level is looked up from
        // the default fee config and nothing is paid when the charge point is not found there.
        orderPay(chargePoint, "");
    }

    /**
     * 充值。默认缺省参数
     *
     * @param 计费点，关卡等级
     */
    public void orderPay(int chargePoint, int level) {
        // Uses the default pay type and an empty custom string, then calls startPay through the
        // four-argument overload.
        int payType = getDefaultPayType();
        orderPay(chargePoint, level, payType, "");
    }

    /**
     * 充值。默认缺省参数
     *
     * @param 计费点，等级，类型，自定义数据
     */
    public void orderPay(int chargePoint, int level, int payType, String userOrderInfo) {
        // Passes an empty content string; of the overloads shown, only the five-argument one lets
        // the caller supply content.
        SdkBridge.startPay(chargePoint, level, payType, userOrderInfo, "");
    }

    /**
     * 充值。默认缺省参数
     *
     * @param 计费点，等级，类型，自定义数据,内容
     */
    public void orderPay(int chargePoint, int level, int payType, String userDefinedData, String content) {
        // Calls startPay directly; neither orderTempInfo nor the trade-id listener is touched
        // here.
        SdkBridge.startPay(chargePoint, level, payType, userDefinedData, content);
    }

    /**
     * 充值 部分参数缺省
     */
    public void orderPay(int chargePoint, int level, int payType, String extraData, String content, int depthRule, String currencyList, String cause, String userOrderInfo, String extraValue2) {
        Log.d(StringDecoder2.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 230));

        // Replaces the in-progress map with the parameters of this order; the trade-id callback
        // below later adds the order id and the timestamp is added here.
        orderTempInfo = buildPayParams(chargePoint, level, payType, extraData, content, depthRule, currencyList, cause);

        // The analytics payload adds two device-derived values to the order fields. userOrderInfo
        // is left out of it and only goes to the pay call at the end.
        HashMap<String, String> payTakeMap = new HashMap<>();

        String pref1 = DeviceInfoHelper.getChannelA();
        payTakeMap.put(StringDecoder2.decode(new byte[]{}, 167), pref1);

        String pref2 = DeviceInfoHelper.getDeviceIdentifierRaw();
        payTakeMap.put(StringDecoder2.decode(new byte[]{}, 231), pref2);
        payTakeMap.put(StringDecoder.decode(new byte[]{}, 21), extraData);
        payTakeMap.put(StringDecoder2.decode(new byte[]{}, 75), content);

        pref1 = level + "";
        payTakeMap.put(StringDecoder.decode(new byte[]{}, 184), pref1);
        pref1 = depthRule + "";
        payTakeMap.put(StringDecoder2.decode(new byte[]{}, 5), pref1);
        payTakeMap.put(StringDecoder.decode(new byte[]{}, 138), cause);

        pref1 = payType + "";
        payTakeMap.put(StringDecoder2.decode(new byte[]{}, 106), pref1);
        payTakeMap.put(StringDecoder2.decode(new byte[]{}, 145), currencyList);
        payTakeMap.put(StringDecoder.decode(new byte[]{}, 16), extraValue2);

        // The timestamp is stored in orderTempInfo, not in the analytics map, so it is saved with
        // the order only through putPayMap.
        long timestamp = System.currentTimeMillis();
        orderTempInfo.put(StringDecoder2.decode(new byte[]{}, 245), String.valueOf(timestamp));


        AnalyticsManager.getInstance().event(app.reporting.core.SdkManager.getSharedInstance().getActiveContext(), StringDecoder2.decode(new byte[]{}, 75), payTakeMap);

        // Registered before the pay call starts, so an order id returned by the SDK during that
        // call can reach this callback.
        setTradeIdListener(new SdkManager.ResultCallback() {
            @Override
            public void onOrderDone(Settings2 value) {
                String orderId = value.getSummary2();
                String goodsOrder = StringDecoder.decode(new byte[]{}, 154) + orderId;
                Logger.debug(StringDecoder.decode(new byte[]{}, 248), goodsOrder);
                // Order ids of length 0 or 1 are ignored, so a one-character id such as "7" is
                // never saved.
                if (null != orderId && orderId.length() > 1) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 169));

                    // Reads the field when the callback runs; if another orderPay has replaced or
                    // cleared orderTempInfo in the meantime, that newer map is the one saved, and
                    // an empty one is skipped.
                    if (null != getOrderTempInfo2(OrderPayHelper.this) && !getOrderTempInfo2(OrderPayHelper.this).isEmpty()) {
                        getOrderTempInfo2(OrderPayHelper.this).put(StringDecoder2.decode(new byte[]{}, 158), orderId);
                        String orderTempInfolog = StringDecoder2.decode(new byte[]{}, 209) + orderId;
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 110), orderTempInfolog);

                        // putPayMap clones the map, so later changes to orderTempInfo do not
                        // change the saved copy.
                        putPayMap(orderId, getOrderTempInfo2(OrderPayHelper.this));
                    }
                }
            }

            @Override
            public void onDone() {

            }
        });

        Logger.debug(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 90));
        // userOrderInfo is passed where the five-argument overload takes userDefinedData, so it
        // ends up as the custom data of startPay.
        orderPay(chargePoint, level, payType, userOrderInfo, content);
    }

    /**
     * @param chargePoint 计费点
     * @param level       关卡
     * @param orderId     自定义数据
     */

    public void orderPay(int chargePoint, int level, String orderId) {
        // Fills in the default pay type and passes orderId on as the custom data string of the
        // four-argument overload.
        orderPay(chargePoint, level, getDefaultPayType(), orderId);
    }

    /**
     * 充值。默认等级
     * <p>
     * 根据计费点和内部配置信息，找到对应的等级
     *
     * @param chargePoint 计费点
     */
    public void orderPay(int chargePoint, String orderId) {

        // Nothing is paid when there is no default fee config or chargePoint is not in it; when
        // found, the configured level is used.
        ConfigLoader config = getDefaultFeeInfo();
        if (config != null) {
            ConfigLoader.ConfigItem info = config.findById(chargePoint);
            if (info != null) {

                orderPay(chargePoint, info.getLevel(), getDefaultPayType(), orderId);
            }
        }
    }

    /**
     * 充值。带自定义数据
     *
     */
    public void orderPay(int chargePoint, HashMap<String, String> payTakeMap) {

        //除计费点外，如果未传，按空字符处理
        Logger.debug(StringDecoder.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 212));

        // Each field falls back to a default when missing. The numeric fields go through
        // Integer.parseInt, so a present but non-numeric value throws NumberFormatException and
        // the order is not placed.
        int pointId = Integer.parseInt(payTakeMap.get(StringDecoder.decode(new byte[]{}, 94)) == null ? StringDecoder.decode(new byte[]{}, 246) : payTakeMap.get(StringDecoder.decode(new byte[]{}, 113)));

        String pointIdLog = StringDecoder.decode(new byte[]{}, 99) + pointId;
        Logger.debug(StringDecoder2.decode(new byte[]{}, 138), pointIdLog);

        int level = Integer.parseInt(payTakeMap.get(StringDecoder.decode(new byte[]{}, 170)) == null ? StringDecoder2.decode(new byte[]{}, 169) : payTakeMap.get(StringDecoder2.decode(new byte[]{}, 75)));

        String levelLog = StringDecoder.decode(new byte[]{}, 28) + level;
        Logger.debug(StringDecoder.decode(new byte[]{}, 35), levelLog);

        // A missing pay type falls back to the default one, turned into a string only so the same
        // parseInt call can read it.
        int payType = Integer.parseInt(payTakeMap.get(StringDecoder.decode(new byte[]{}, 0)) == null ? String.valueOf(getDefaultPayType()) : payTakeMap.get(StringDecoder2.decode(new byte[]{}, 34)));

        String payTypeLog = StringDecoder2.decode(new byte[]{}, 203) + payType;
        Logger.debug(StringDecoder.decode(new byte[]{}, 16), payTypeLog);

        String extraData = payTakeMap.get(StringDecoder2.decode(new byte[]{}, 126)) == null ? "" : payTakeMap.get(StringDecoder.decode(new byte[]{}, 163));

        String extraDataLog = StringDecoder2.decode(new byte[]{}, 54) + extraData;
        Logger.debug(StringDecoder.decode(new byte[]{}, 126), extraDataLog);

        String content = payTakeMap.get(StringDecoder2.decode(new byte[]{}, 232)) == null ? "" : payTakeMap.get(StringDecoder2.decode(new byte[]{}, 96));

        int depthRule = Integer.parseInt(payTakeMap.get(StringDecoder2.decode(new byte[]{}, 141)) == null ? StringDecoder.decode(new byte[]{}, 167) : payTakeMap.get(StringDecoder.decode(new byte[]{}, 92)));

        String depthRuleLog = StringDecoder2.decode(new byte[]{}, 240) + depthRule;
        Logger.debug(StringDecoder.decode(new byte[]{}, 77), depthRuleLog);

        String currencyList = payTakeMap.get(StringDecoder2.decode(new byte[]{}, 178)) == null ? "" : payTakeMap.get(StringDecoder.decode(new byte[]{}, 116));

        String currencyListLog = StringDecoder2.decode(new byte[]{}, 74) + currencyList;
        Logger.debug(StringDecoder2.decode(new byte[]{}, 50), currencyListLog);

        String cause = payTakeMap.get(StringDecoder.decode(new byte[]{}, 182)) == null ? "" : payTakeMap.get(StringDecoder.decode(new byte[]{}, 36));

        String causeLog = StringDecoder2.decode(new byte[]{}, 125) + cause;
        Logger.debug(StringDecoder2.decode(new byte[]{}, 83), causeLog);

        String sourceTemp = payTakeMap.get(StringDecoder2.decode(new byte[]{}, 70)) == null ? "" : payTakeMap.get(StringDecoder2.decode(new byte[]{}, 48));

        String sourceTempLog = StringDecoder.decode(new byte[]{}, 232) + sourceTemp;
        Logger.debug(StringDecoder.decode(new byte[]{}, 47), sourceTempLog);

        String valueTemp = payTakeMap.get(StringDecoder.decode(new byte[]{}, 193)) == null ? "" : payTakeMap.get(StringDecoder.decode(new byte[]{}, 223));

        String valueTempLog = StringDecoder2.decode(new byte[]{}, 138) + valueTemp;
        Logger.debug(StringDecoder.decode(new byte[]{}, 195), valueTempLog);

        String remarkTemp = payTakeMap.get(StringDecoder2.decode(new byte[]{}, 141)) == null ? "" : payTakeMap.get(StringDecoder2.decode(new byte[]{}, 38));

        String remarkTempLog = StringDecoder2.decode(new byte[]{}, 98) + remarkTemp;
        Logger.debug(StringDecoder2.decode(new byte[]{}, 35), remarkTempLog);

        String descriptionTemp = payTakeMap.get(StringDecoder.decode(new byte[]{}, 221)) == null ? "" : payTakeMap.get(StringDecoder.decode(new byte[]{}, 235));

        String descriptionTempLog = StringDecoder2.decode(new byte[]{}, 55) + descriptionTemp;
        Logger.debug(StringDecoder2.decode(new byte[]{}, 13), descriptionTempLog);

        // Unlike the other string fields, this one does not fall back to "" but to a decoded
        // default.
        String currencyTemp = payTakeMap.get(StringDecoder2.decode(new byte[]{}, 122)) == null ? StringDecoder2.decode(new byte[]{}, 223) : payTakeMap.get(StringDecoder2.decode(new byte[]{}, 230));

        String currencyTempLog = StringDecoder.decode(new byte[]{}, 106) + currencyTemp;
        Logger.debug(StringDecoder2.decode(new byte[]{}, 250), currencyTempLog);

        String tagTemp = payTakeMap.get(StringDecoder.decode(new byte[]{}, 141)) == null ? "" : payTakeMap.get(StringDecoder.decode(new byte[]{}, 40));

        String tagTempLog = StringDecoder2.decode(new byte[]{}, 115) + tagTemp;
        Logger.debug(StringDecoder.decode(new byte[]{}, 78), tagTempLog);


        // A charge point of 0 skips the config lookup, so level and the other map values stay as
        // the caller gave them.
        if (chargePoint == 0) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 176) + chargePoint);
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 217) + chargePoint);

            // The lookup uses pointId from the map, not the chargePoint argument; chargePoint only
            // decides whether the lookup happens at all.
            ConfigLoader feeInfo = getDefaultFeeInfo();
            if (feeInfo != null) {
                ConfigLoader.ConfigItem info = feeInfo.findById(pointId);
                if (info == null) {
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 75));
                    // A point id not found in the config stops the order here, before
                    // orderTempInfo, analytics or the listener are touched.
                    return;
                }
                // The configured level replaces the caller's level, and level and name are written
                // back into payTakeMap, which is the caller's own map and is changed in place.
                level = info.getLevel();
                String name = info.getName();
                String levelTemp = Integer.toString(level);

                //使用配置中的等级
                payTakeMap.put(StringDecoder.decode(new byte[]{}, 134), levelTemp);
                payTakeMap.put(StringDecoder.decode(new byte[]{}, 216), name);


                // The configured value is filled in only when the caller gave none; a non-empty
                // caller value is kept.
                if (null == valueTemp || valueTemp.length() <= 0) {
                    String value = info.getValue();
                    payTakeMap.put(StringDecoder.decode(new byte[]{}, 147), value);
                }
            }
        }

        // Built from pointId and the possibly updated level, so the saved order reflects the
        // config when it was found.
        orderTempInfo = buildPayParams(pointId, level, payType, extraData, content, depthRule, currencyList, cause);

        // A separate map for analytics, so payTakeMap, which goes to the pay call, does not carry
        // the device values.
        HashMap<String, String> payTakeMap_ = new HashMap<>();

        String pref1 = DeviceInfoHelper.getChannelA();
        payTakeMap_.put(StringDecoder.decode(new byte[]{}, 138), pref1);

        String pref2 = DeviceInfoHelper.getDeviceIdentifierRaw();
        payTakeMap_.put(StringDecoder.decode(new byte[]{}, 16), pref2);

        payTakeMap_.put(StringDecoder.decode(new byte[]{}, 68), extraData);
        payTakeMap_.put(StringDecoder2.decode(new byte[]{}, 107), content);
        pref1 = level + "";
        payTakeMap_.put(StringDecoder2.decode(new byte[]{}, 204), pref1);
        pref1 = depthRule + "";
        payTakeMap_.put(StringDecoder.decode(new byte[]{}, 89), pref1);
        payTakeMap_.put(StringDecoder2.decode(new byte[]{}, 249), cause);
        pref1 = payType + "";
        payTakeMap_.put(StringDecoder.decode(new byte[]{}, 229), pref1);
        payTakeMap_.put(StringDecoder.decode(new byte[]{}, 238), currencyList);
        payTakeMap_.put(StringDecoder2.decode(new byte[]{}, 169), currencyTemp);

        // A non-empty tag is parsed as a JSON object, and its entries are merged into the
        // analytics map; they can overwrite keys already in it. The raw tag is also kept in
        // orderTempInfo so the fail dialog can merge it again later.
        if (null != tagTemp && tagTemp.length() > 0) {

            try {
                Map<String, String> curLevelMap = PrefsStore.parseJsonMap(tagTemp);
                payTakeMap_.putAll(curLevelMap);

                //缓存tag
                orderTempInfo.put(StringDecoder2.decode(new byte[]{}, 40), tagTemp);

            } catch (Exception e) {
                // A tag that does not parse is only logged; the order continues without the tag
                // entries and without the cached tag.
                String flag = StringDecoder.decode(new byte[]{}, 124) + e.toString();
                Logger.debug(StringDecoder.decode(new byte[]{}, 67), flag);

            }
        }


        // The timestamp goes into orderTempInfo only, after the tag, just before the event is
        // sent.
        long timestamp = System.currentTimeMillis();
        orderTempInfo.put(StringDecoder2.decode(new byte[]{}, 107), String.valueOf(timestamp));
        AnalyticsManager.getInstance().event(app.reporting.core.SdkManager.getSharedInstance().getActiveContext(), StringDecoder2.decode(new byte[]{}, 32), payTakeMap_);

        //订单返回时保存本次订单信息
        setTradeIdListener(new SdkManager.ResultCallback() {
            @Override
            public void onOrderDone(Settings2 value) {
                String orderId = value.getSummary2();
                if (null != orderId && orderId.length() > 1) {
                    // Returns early when the current map is null or empty, so clearing
                    // orderTempInfo before the order id arrives stops anything from being saved.
                    if (null == getOrderTempInfo2(OrderPayHelper.this) || getOrderTempInfo2(OrderPayHelper.this).isEmpty()) {
                        return;
                    }
                    getOrderTempInfo2(OrderPayHelper.this).put(StringDecoder2.decode(new byte[]{}, 128), orderId);
                    putPayMap(orderId, getOrderTempInfo2(OrderPayHelper.this));

                }
            }

            @Override
            public void onDone() {

            }
        });

        // The copy is a raw HashMap, so this resolves to orderPay(Map<String, Object>), which adds
        // the default pay type if none is set and sends the map as JSON.
        orderPay(new HashMap(payTakeMap));
    }

    /**
     * 充值 JsonSource.
     *
     * @param paramMap the param map
     */
    public void orderPay(Map<String, Object> paramMap) {
        // A null map is ignored; otherwise the caller's map is changed in place when the pay type
        // is added.
        if (null != paramMap) {
            //约定 payType 是int 作为支付类型.
            //如果不存在，新加一个默认支付
            if (!paramMap.containsKey(StringDecoder2.decode(new byte[]{}, 181))) {
                // The default pay type is stored as an Integer, so the JSON carries a number
                // rather than a string.
                Integer rootToken = getDefaultPayType();
                paramMap.put(StringDecoder2.decode(new byte[]{}, 209), rootToken);
            }
            String jsonSource = new JSONObject(paramMap).toString();
            // The whole map, pay type included, is handed to the bridge as one JSON string.
            SdkBridge.payWithJson(jsonSource);
        }
    }

    /**
     * @param gameKey
     * @param curLevelMap
     */
    public void putPayMap(String gameKey, HashMap<String, String> curLevelMap) {
        // Stores a clone of curLevelMap under gameKey, replacing any earlier entry for the same
        // key, then writes every entry to PrefsStore.
        Logger.debug(StringDecoder2.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 241));

        // As in getPayGiftParam, empty is treated as not loaded, so existing entries on disk are
        // read in before the new one is added and the save below does not drop them.
        if (null == payMaps || (null != payMaps && payMaps.isEmpty())) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 211), StringDecoder2.decode(new byte[]{}, 191));

            payMaps = PrefsStore.loadMapOfMaps(StringDecoder.decode(new byte[]{}, 20));

            if (null == payMaps) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 36));

                // A missing store starts a new map, so this method can run before anything was
                // saved.
                payMaps = new HashMap<>();
            } else {
                Logger.debug(StringDecoder.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 83));

            }
        }

        Logger.debug(StringDecoder.decode(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 108));


        // A shallow clone: the saved map is separate from curLevelMap, but its string values are
        // shared, which is fine for immutable strings.
        HashMap<String, String> dataCopy = (HashMap<String, String>) curLevelMap.clone();
        payMaps.put(gameKey, dataCopy);

        // Every entry becomes a JSONObject so PrefsStore can write the whole set in one call.
        HashMap jsonObject = new HashMap<>();
        for (String key : payMaps.keySet()) {
            HashMap<String, String> tempInfo = payMaps.get(key);
            jsonObject.put(key, new JSONObject(tempInfo));
        }

        // After the put above the map has at least one entry, so the save runs on each call.
        if (!jsonObject.isEmpty()) {
            PrefsStore.saveMaps(StringDecoder2.decode(new byte[]{}, 149), jsonObject);
        }
    }

    /**
     * 设置实名认证监听
     *
     * @param listener the listener
     */
    public void setCCertificationListener(final SdkManager.CertificationListener listener) {
        SdkManager.getSdkManager().setCCertificationListener(listener);
    }


    /**
     * 退出游戏
     * <p>
     * Sets the game exit.
     *
     * @param listener the listener
     */
    public void setGameExitCallback(Runnable listener) {
        SdkManager.getSdkManager().setExitCallback(listener);
    }

    /**
     * Sets open exit game callback.
     *
     * @param listener the listener
     */
    public void setOpenExitGameCallback(Runnable listener) {
        SdkManager.getSdkManager().setOpenExitGameCallback(listener);
    }

    /**
     * 支付接口 设置支付监听
     *
     * @param listener the listener
     */
    public void setPayResultCallback(final SdkManager.SdkListener listener) {
        // Result and trade-id listeners are set on SdkBridge, not on SdkManager like the other
        // listeners in this class.
        SdkBridge.setResultListener(listener);
    }

    /**
     * 支付接口 设置订单监听
     *
     * @param listener the listener
     */
    public void setTradeIdListener(final SdkManager.ResultCallback listener) {
        // Each orderPay overload that builds orderTempInfo calls this before paying, so a listener
        // set here by outside code can be replaced by the next such order.
        SdkBridge.setCloseListener(listener);
    }

    /**
     * Set unshipped callback.
     *
     * @param callback the callback
     */
    public void setUnshippedCallback(UnshippedCallback callback) {
        // Read through getUnshippedCallback by the listing thread when it finishes, so it can be
        // set or changed while a listing is running.
        unshippedCallback = callback;
    }

    // 在主线程中设置
    public void setvivoPrivilegeGame(final Runnable listener) {
        Runnable mainRunnable = new Runnable() {
            @Override
            public void run() {
                SdkManager.getSdkManager().setvivoPrivilegeGame(listener);
            }
        };
        // The SdkManager call is posted through MainThreadRunner, so when this method returns the
        // listener may not be set yet.
        MainThreadRunner.runOnMainThread(mainRunnable);
    }

    /**
     * Show approve common dialog.展示协议弹框
     */
    public void showApproveCommonDialog() {
        // Does nothing while ActivityHub.approveDialog is null.
        ApproveDialog approveDialog = ActivityHub.approveDialog;
        if (approveDialog != null) {
            approveDialog.showDialog();

        }
    }

    /**
     * 支付失败后，弹出支付方式选择；点击关闭时进行状态上报
     */
    public void showPayFailDialog(Context context, final Settings2 record) {

        // Offers retry channels for a failed order: channel 11 goes to the bottom button and
        // channel 10 to the middle button, each only if that plugin exists and isFinished. Closing
        // the dialog reports the in-progress order and marks the record with status 2.
        final PopupDialog dialog = new PopupDialog(context);

        SdkManager sdkManager = SdkManager.getSdkManager();
        // weixinType and zhifuType later also pick the single channel for a direct retry, so they
        // are changed below when a channel is missing.
        int weixinType = 11;
        final AbstractAdPlugin weixin = sdkManager.findChannel(weixinType);
        int zhifuType = 10;
        final AbstractAdPlugin zhifu = sdkManager.findChannel(zhifuType);

        // The title and the data map are taken from the failed record once, so both buttons
        // rebuild their retry from the same snapshot.
        final String title = record.getSummary();
        final HashMap<String, String> data = Settings2.toMap(record);

        // Reads the live orderTempInfo, so the report describes whatever order is in progress when
        // the dialog is closed, and is skipped if that map is empty.
        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上报打点
                HashMap<String, String> temp = OrderPayHelper.this.getOrderTempInfo();
                // A null or empty map skips only the analytics event; the status update and the
                // dismiss below still run.
                if (temp != null && !temp.isEmpty()) {
                    HashMap orderTempInfo = new HashMap<>();
                    String pref1 = DeviceInfoHelper.getChannelA();
                    orderTempInfo.put(StringDecoder2.decode(new byte[]{}, 47), pref1);

                    String pref2 = DeviceInfoHelper.getDeviceIdentifierRaw();
                    orderTempInfo.put(StringDecoder2.decode(new byte[]{}, 61), pref2);

                    Object pref3 = temp.get(StringDecoder2.decode(new byte[]{}, 57));
                    orderTempInfo.put(StringDecoder.decode(new byte[]{}, 109), pref3);
                    Object pref4 = temp.get(StringDecoder2.decode(new byte[]{}, 133));
                    orderTempInfo.put(StringDecoder2.decode(new byte[]{}, 88), pref4);
                    Object pref5 = temp.get(StringDecoder2.decode(new byte[]{}, 40));
                    orderTempInfo.put(StringDecoder.decode(new byte[]{}, 41), pref5);
                    Object pref6 = temp.get(StringDecoder2.decode(new byte[]{}, 99));
                    orderTempInfo.put(StringDecoder2.decode(new byte[]{}, 134), pref6);
                    Object pref7 = temp.get(StringDecoder2.decode(new byte[]{}, 3));
                    orderTempInfo.put(StringDecoder2.decode(new byte[]{}, 119), pref7);
                    pref4 = temp.get(StringDecoder2.decode(new byte[]{}, 220));
                    orderTempInfo.put(StringDecoder2.decode(new byte[]{}, 202), pref4);


                    String tempTag = temp.get(StringDecoder2.decode(new byte[]{}, 9));

                    //扩展字段不为空时，合并扩展字段和tag
                    if (null != tempTag && tempTag.length() > 0) {
                        try {
                            // The cached tag's entries are merged last and can overwrite the order
                            // fields copied above; a tag that does not parse is only logged.
                            Map<String, String> curLevelMap = PrefsStore.parseJsonMap(tempTag);
                            orderTempInfo.putAll(curLevelMap);
                        } catch (Exception e) {
                            String flag = StringDecoder.decode(new byte[]{}, 129) + e.toString();
                            Logger.debug(StringDecoder2.decode(new byte[]{}, 219), flag);
                        }
                    }

                    AnalyticsManager.getInstance().event(app.reporting.core.SdkManager.getSharedInstance().getActiveContext(), StringDecoder.decode(new byte[]{}, 106), orderTempInfo);
                }


                // Status 2 marks the order as closed from the dialog, next to 0 for success and 1
                // for failure in saveOrderState.
                record.setStatus(2);

                // The record goes through handlePayOrder here, not through submitPayOrder as in
                // saveOrderState.
                SdkManager.getSdkManager().handlePayOrder(record);

                dialog.dismiss();
            }
        });
        // Counts the available channels; the count decides below whether the dialog opens or a
        // payment starts at once.
        int btnNum = 0;
        if (weixin != null && weixin.isFinished()) {
            // Each button works on its own copy of the record, with version 2 and depth set to
            // that channel's type, so the depth sent in the JSON names the channel.
            final Settings2 wxrecord = new Settings2(data);
            wxrecord.setVersion(2);
            wxrecord.setDepth(11);
            dialog.setBottomListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Closes the dialog first, then sends the retry through orderPay(Map), which
                    // adds the default pay type only if none of these keys is the pay-type key.
                    Map<String, Object> jsonSource = new HashMap<String, Object>();
                    Integer value1 = wxrecord.getLimit();
                    jsonSource.put(StringDecoder2.decode(new byte[]{}, 28), value1);

                    Integer value2 = wxrecord.getFlags();
                    jsonSource.put(StringDecoder2.decode(new byte[]{}, 70), value2);
                    jsonSource.put(StringDecoder.decode(new byte[]{}, 91), title);
                    Integer flag = wxrecord.getDepth();

                    jsonSource.put(StringDecoder.decode(new byte[]{}, 104), flag);

                    String value3 = wxrecord.getTag();

                    jsonSource.put(StringDecoder.decode(new byte[]{}, 239), value3);
                    orderPay(jsonSource);

                }
            });
            btnNum++;

        } else {
            // Marks channel 11 as missing, so the fallback below can end up with 0.
            weixinType = 0;
        }

        // Channel 10 is set up the same way as channel 11, with depth 10 and the middle button.
        if (zhifu != null && zhifu.isFinished()) {
            final Settings2 zfbrecord = new Settings2(data);
            zfbrecord.setVersion(2);
            zfbrecord.setDepth(10);
            dialog.setMiddleListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Map<String, Object> jsonSource = new HashMap<String, Object>();
                    Integer value1 = zfbrecord.getLimit();
                    jsonSource.put(StringDecoder.decode(new byte[]{}, 54), value1);
                    Integer value2 = zfbrecord.getFlags();

                    jsonSource.put(StringDecoder.decode(new byte[]{}, 239), value2);
                    jsonSource.put(StringDecoder2.decode(new byte[]{}, 168), title);
                    Integer flag = zfbrecord.getDepth();
                    jsonSource.put(StringDecoder.decode(new byte[]{}, 145), flag);
                    String value3 = zfbrecord.getTag();
                    jsonSource.put(StringDecoder2.decode(new byte[]{}, 215), value3);
                    orderPay(jsonSource);
                }

            });
            btnNum++;

        } else {
            // Without channel 10 the direct-retry type falls back to weixinType: 11 when only
            // channel 11 is available, 0 when neither is.
            zhifuType = weixinType;
        }
        // Two channels open the dialog for a choice. One channel pays at once with its type, for
        // example 10 if only channel 10 exists or 11 if only channel 11 exists. With none, nothing
        // happens, and the close listener never runs.
        if (btnNum > 1) {
            //显示选择界面
            dialog.show();
        } else if (btnNum == 1) {
            //直接拉起对应一个的支付界面
            SdkBridge.startPay(record.getLimit(), record.getFlags(), zhifuType, record.getTag(), record.getExtra());
        }


    }

    /**
     * Builds a fresh string map of the order fields, which every caller assigns to orderTempInfo.
     * Each value is stored as text, and cause becomes the string "null" when it is null.
     */
    private HashMap<String, String> buildPayParams(int chargePoint, int level, int payType, String extraData, String content, int depthRule, String currencyList, String cause) {

        Logger.debug(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 24));

        HashMap<String, String> params2 = new HashMap<>();

        String temp = chargePoint + "";
        params2.put(StringDecoder2.decode(new byte[]{}, 32), temp);
        temp = level + "";
        params2.put(StringDecoder2.decode(new byte[]{}, 93), temp);
        params2.put(StringDecoder.decode(new byte[]{}, 65), currencyList);
        temp = payType + "";
        params2.put(StringDecoder.decode(new byte[]{}, 74), temp);
        params2.put(StringDecoder.decode(new byte[]{}, 4), extraData);
        params2.put(StringDecoder.decode(new byte[]{}, 31), content);

        // 有深度规则时按比例折算等级
        String key;
        // A non-zero depth rule divides the level using integer division and stores it under one
        // key; for example level 25 with depthRule 10 stores "2". A rule of 0 stores the level
        // itself under a different key, which avoids dividing by zero.
        if (depthRule != 0) {
            temp = (level / depthRule) + "";
            key = StringDecoder.decode(new byte[]{}, 48);
        } else {
            temp = level + "";
            key = StringDecoder.decode(new byte[]{}, 214);
        }
        params2.put(key, temp);
        temp = depthRule + "";
        params2.put(StringDecoder2.decode(new byte[]{}, 116), temp);
        temp = cause + "";
        params2.put(StringDecoder2.decode(new byte[]{}, 151), temp);


        Logger.debug(StringDecoder.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 105));

        return params2;
    }

    /**
     * Receives the unshipped listing on a worker thread: type 1 with records, 0 for an empty list,
     * and -1 when building the JSON failed.
     */
    public interface UnshippedCallback {
        void onResult(int type, String data);
    }

    /**
     * Static accessor used by the anonymous thread so it reads the current callback field when it
     * delivers.
     */
    public static UnshippedCallback getUnshippedCallback(OrderPayHelper orderPayHelper) {
        return orderPayHelper.unshippedCallback;
    }

    /**
     * Returns the live raw map, so the trade-id callbacks see the orderTempInfo current at
     * callback time and write the order id into that same object.
     */
    public static HashMap getOrderTempInfo2(OrderPayHelper orderPayHelper) {
        return orderPayHelper.orderTempInfo;
    }
}
