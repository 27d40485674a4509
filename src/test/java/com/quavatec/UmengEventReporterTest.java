/*
 * Checks that the reporter plugin, built with its no-argument constructor, initialises the Umeng
 * SDK and forwards custom events and payments to it. The Umeng classes on the test classpath
 * expose what they received as static fields (deviceType, channel, events, payments), and the test
 * reads those fields back.
 */
package com.quavatec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.device.info.DeviceInfoHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UmengEventReporterTest {

    @Test
    public void initEventsAndPaymentsReachUmeng() {
        Application app = RuntimeEnvironment.getApplication();
        // the plugin host creates its listeners by class name, as here
        UmengEventReporter reporter = new UmengEventReporter();
        assertTrue(reporter.init(app));
        assertEquals(1, UMConfigure.deviceType);
        // The channel passed to Umeng is not the device id from DeviceInfoHelper.
        assertNotEquals(DeviceInfoHelper.getOrCreateDeviceId(), UMConfigure.channel);

        HashMap<String, String> params = new HashMap<>();
        params.put("score", "10");
        params.put("hero", "knight");
        reporter.event(app, "level_5", params);
        Map.Entry<String, Map<String, Object>> sent = MobclickAgent.events.get(MobclickAgent.events.size() - 1);
        assertEquals("level_5", sent.getKey());
        // Numeric strings in the event map arrive as numbers: "10" is sent as the Integer 10,
        // while "knight" stays a String.
        assertEquals(10, sent.getValue().get("score"));
        assertEquals("knight", sent.getValue().get("hero"));

        reporter.pay(6.0, 60.0, 1);
        // The pay arguments reach UMGameAgent unchanged and in the order they were passed.
        assertArrayEquals(new Object[]{6.0, 60.0, 1}, UMGameAgent.payments.get(UMGameAgent.payments.size() - 1));
    }
}
