/*
 * Exercises the pay module from start-up to order result against a stub engine and stub pay
 * channels. setUp drops the cached SdkManager, OrderPayHelper and SessionManager singletons and
 * names four channel classes as the plugin list. It also clears the recorders, starts the stub
 * Engine, and registers a callback that collects every finished order in results. Each test then
 * builds an activity, which creates the channels, and checks what reached the engine through
 * NativeRecord's call log, the results list, dialogs, files or the order table. tearDown resets
 * the static switches and listeners so they do not leak into later tests.
 */
package app.config.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.brarivan.SdkBridge;
import com.h.m.OrderPayChannel;
import com.o.pj.AbstractAdPlugin;
import com.tz.ssgz.mig.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.singleton.SingletonBase;
import engine.stub.Engine;
import engine.stub.NativeRecord;
import pay.channel.stub.AlipayChannel;
import pay.channel.stub.WeChatPayChannel;
import server.pay.PayServer;

@RunWith(RobolectricTestRunner.class)
public class PayModuleTest {
    /**
     * Orders handed to the pay-result callback, in the order they arrive; index 0 is the first
     * finished order.
     */
    private final List<Settings2> results = new ArrayList<>();

    @Before
    public void setUp() {
        // a fresh pay module, with the channel list its pay config names
        SingletonBase.InstanceRegistry.instances.remove(SdkManager.class);
        // Removing the registry entries makes the next getInstance build new objects, so no orders
        // or channels carry over from an earlier test.
        SingletonBase.InstanceRegistry.instances.remove(OrderPayHelper.class);
        SingletonBase.InstanceRegistry.instances.remove(SessionManager.class);
        SdkManager.adPluginClassNames.clear();
        // These four class names become the four channels counted in the start-up test.
        SdkManager.adPluginClassNames.addAll(Arrays.asList(RecordingChannel.class.getName(),
                WeChatPayChannel.class.getName(), AlipayChannel.class.getName(), OrderPayChannel.class.getName()));
        RecordingChannel.events.clear();
        NativeRecord.clear();
        SdkBridge.closeListener = null;
        Engine.start();
        OrderPayHelper.getInstance().setPayResultCallback(new SdkManager.SdkListener() {
            @Override
            public void onOrder(Settings2 order) {
                results.add(order);
            }

            @Override
            public void onChannelAdded(AbstractAdPlugin channel) {
            }
        });
    }

    @After
    public void tearDown() {
        // The paid answer is a static switch on the stub, so it is reset here to keep the first
        // order of later tests unpaid.
        WeChatPayChannel.setAnswerPaid(false);
        SdkManager.adPluginClassNames.clear();
        SdkBridge.resultListener = null;
    }

    private static List<String> calls() {
        return Arrays.asList(NativeRecord.calls());
    }

    /**
     * SdkBridge calls and channel results are posted to the main looper, so tests call this before
     * they read any outcome.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds an order with the amount in fen stored through setFlags, the pay type through
     * setDepth, and the fixed summary "A100".
     */
    private static Settings2 order(int fen, int payType) {
        Settings2 order = new Settings2();
        order.setFlags(fen);
        order.setDepth(payType);
        order.setSummary("A100");
        return order;
    }

    @Test
    public void startUpCreatesTheChannelsAndRelaysActivityEvents() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        SdkManager manager = SdkManager.getSdkManager();

        // The four named classes give four channels: channel 13 is finished after start-up and 11
        // is not, and start-up reports 13 with the OrderPayChannel class name.
        assertEquals(4, manager.channels.size());
        assertTrue(manager.findChannel(13).isFinished());
        assertFalse(manager.findChannel(11).isFinished());
        assertTrue(calls().contains("reportChannel 13,com.h.m.OrderPayChannel"));

        controller.pause().stop().destroy();
        // There is no "stopped" entry because RecordingChannel does not override
        // onActivityStopped; started and resumed come from setup.
        assertEquals(Arrays.asList("started", "resumed", "paused", "destroyed"), RecordingChannel.events);
    }

    @Test
    public void theEnginesPayTypeChoosesTheChannelWhichAnswersUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager manager = SdkManager.getSdkManager();
        // Pay type 11 becomes the default after idling and is reported with the WeChatPayChannel
        // class name, while the market type stays 0.
        SdkBridge.setAdPosition(11);
        idle();
        assertEquals(11, SdkBridge.getDefaultPayType2());
        assertTrue(calls().contains("reportChannel 11,pay.channel.stub.WeChatPayChannel"));
        assertEquals(0, SdkBridge.getMarketType2());

        // the last step of processPayOrder
        AbstractAdPlugin channel = manager.findChannel(SdkBridge.getDefaultPayType2());
        Settings2 first = order(600, 11);
        // With the stub answering unpaid, the first order comes back with status 1 and index 1.
        first.readFrom(channel);
        channel.loadAd(activity, first);
        idle();
        assertEquals(1, results.get(0).getStatus());
        assertEquals(1, results.get(0).getIndex());

        // With the stub now answering paid, the second order gets status 0, and only this paid 600
        // fen counts toward the tracker's used amount.
        WeChatPayChannel.setAnswerPaid(true);
        channel.loadAd(activity, order(600, 11));
        idle();
        assertEquals(0, results.get(1).getStatus());
        assertEquals(600, manager.orderTracker.getUsedAmount());
        // Each finished order is passed to the engine once, so two orders give two matching calls.
        assertEquals(2, calls().stream().filter(c -> c.startsWith("WSEHOPVPgSeLuEm")).count());
    }

    @Test
    public void anOrderHandedBackByTheEngineReachesTheGameAndTheEngine() {
        Robolectric.buildActivity(Activity.class).setup();
        // the order's field names are hidden strings: every field reads the one value
        HashMap<String, String> order = new HashMap<>();
        order.put("", "600");
        SdkBridge.dispatchResult(order);
        idle();
        // no channel has pay type 600
        assertEquals(1, results.get(0).getStatus());
        // The single failed order gives one matching engine call.
        assertEquals(1, calls().stream().filter(c -> c.startsWith("WSEHOPVPgSeLuEm")).count());
    }

    @Test
    public void theOrderPayCallsHandTheOrderToTheEngine() {
        Robolectric.buildActivity(Activity.class).setup();
        OrderPayHelper helper = OrderPayHelper.getInstance();
        // The shorter overload fills the missing arguments with 0 and an empty string, as
        // "startPay 6,3,0,user," shows; the map form is sent on as JSON.
        helper.orderPay(5, 2, 10, "user", "content");
        helper.orderPay(6, 3, "user");
        HashMap<String, Object> json = new HashMap<>();
        json.put("point", 7);
        helper.orderPay(json);

        List<String> calls = calls();
        assertTrue(calls.contains("startPay 5,2,10,user,content"));
        assertTrue(calls.contains("startPay 6,3,0,user,"));
        assertTrue(calls.stream().anyMatch(c -> c.startsWith("payWithJson {") && c.contains("\"point\":7")));
    }

    @Test
    public void theExitDialogsLeftButtonEndsTheGameThroughTheEngine() {
        Robolectric.buildActivity(Activity.class).setup();
        // The exit dialog is posted, so the looper is idled before the dialog is fetched.
        SdkBridge.showExitGame();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_left_btn).performClick();
        // The left button reaches the engine through a recorded call, and the right button then
        // dismisses the dialog.
        assertTrue(calls().contains("iRWxptd"));
        dialog.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theLoadingSpinnerShowsUntilTheEngineDismissesIt() {
        Robolectric.buildActivity(Activity.class).setup();
        SdkBridge.showLoading();
        idle();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof ProgressDialog);
        assertTrue(spinner.isShowing());

        // The splash call is what dismisses the loading spinner, again only after idling.
        SdkBridge.showSplashAd();
        idle();
        assertFalse(spinner.isShowing());
    }

    @Test
    public void theFeeTableIsReadFromTheFilesDirFirstThenFromTheAssets() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigLoader assets = new ConfigLoader();
        assets.load(activity, AbstractAdPlugin.FEE_FILE);
        // With no copy in the files dir, the fee table comes from the assets, which hold the value
        // 600.
        assertTrue(assets.getXmlText().contains("<value>600</value>"));
        // a path the files dir cannot take still falls back to the assets
        assertNotNull(new ConfigLoader().readFile(activity, "game/index.html"));

        // A fee file written into the files dir is preferred over the asset on the next readiness
        // check, so the channel's session then holds the name "newer".
        try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), AbstractAdPlugin.FEE_FILE))) {
            out.write("<feeinfo><name>newer</name></feeinfo>".getBytes());
        }
        AbstractAdPlugin channel = SdkManager.getSdkManager().findChannel(11);
        channel.isReady(activity);
        assertEquals("newer", channel.getAdSession().values.get("name"));
    }

    @Test
    public void anOrderCheckAsksTheServerAndHandsTheAnswerToTheEngine() throws Exception {
        // A local PayServer answers the order check and is stopped in finally, so its port is
        // freed even when an assertion fails.
        PayServer server = PayServer.start(18084);
        try {
            Robolectric.buildActivity(Activity.class).setup();
            OrderPayHelper.getInstance().checkOrderId("C42");
            // Polls at most 100 times at 50 ms and idles the main looper each round, because the
            // server's answer is posted back before sendOrder reaches the engine.
            for (int i = 0; i < 100 && !calls().stream().anyMatch(c -> c.startsWith("sendOrder")); i++) {
                Thread.sleep(50);
                idle();
            }
            assertEquals(1, server.requests.size());
            assertTrue(calls().contains("sendOrder {=}"));
            // The checked order is kept as pending, with status 1 and the checked id in summary2.
            assertEquals(1, SdkManager.getSdkManager().pendingOrders.get(0).getStatus());
            assertEquals("C42", SdkManager.getSdkManager().pendingOrders.get(0).getSummary2());
        } finally {
            server.stop();
        }
    }

    @Test
    public void giftParamsAreKeptPerOrderAcrossStarts() {
        Robolectric.buildActivity(Activity.class).setup();
        HashMap<String, String> gift = new HashMap<>();
        gift.put("item", "sword");
        OrderPayHelper.getInstance().putPayMap("D1", gift);

        // Dropping the helper between put and get shows that the gift params outlive the instance
        // that stored them.
        SingletonBase.InstanceRegistry.instances.remove(OrderPayHelper.class);
        assertEquals("sword", OrderPayHelper.getInstance().getPayGiftParam("D1", true).get("item"));
        // A second new helper, asked with false after the earlier read with true, gets null for
        // D1.
        SingletonBase.InstanceRegistry.instances.remove(OrderPayHelper.class);
        assertNull(OrderPayHelper.getInstance().getPayGiftParam("D1", false));
    }

    @Test
    public void undeliveredOrdersComeFromTheOrderStore() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        // Writes one row straight into the orders table with shipped 0 and extra "x", so the
        // helper must find it in the store.
        SessionManager.getInstance().helper.getWritableDatabase().execSQL("INSERT INTO orders (order_id, name, item_value,"
                + " level, amount, point, pay_type, tag, extra, status, enabled, shipped) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{"E5", "60 gems", "600", 1, 600, 1, 11, "", "x", 0, 1, 0});
        OrderPayHelper helper = OrderPayHelper.getInstance();

        // The unshipped list holds the one inserted row, and consuming E5 returns its extra value
        // "x".
        assertEquals(1, new JSONObject(helper.getUnshippedOrderList()).getJSONArray("").length());
        assertEquals("x", new JSONObject(helper.consumeOrderLocked("E5")).getString(""));
        // An order id that is not in the store gives an empty string rather than JSON.
        assertEquals("", helper.consumeOrderLocked("F6"));
        assertEquals("60 gems", SessionManager.getInstance().getLegacyRecord("E5").getSummary());
    }
}
