/*
 * Checks the spending limiter held in SdkManager's orderTracker. The tests cover which single
 * orders it refuses for each age tier when compact mode is on, that a tier of -1 is filled from
 * the age LoginCodeDialog saved, and that nothing is refused with compact mode off. They also
 * check that only paid orders add to the month's used amount and that the amount resets in a new
 * month. Tests that need compact mode put CompactConfig into the singleton registry and remove it
 * in finally, so the default config comes back for the other tests.
 */
package app.config.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.config.remote2.AppConfig;
import app.dialog.LoginCodeDialog;
import app.singleton.SingletonBase;

@RunWith(RobolectricTestRunner.class)
public class UsageLimiterTest {
    private UsageLimiter limiter;

    /** the app's config with the minors' protection switched on */
    public static class CompactConfig extends AppConfig {
        @Override
        public boolean isCompactMode() {
            return true;
        }
    }

    @Before
    public void setUp() {
        // Dropping SdkManager before the activity starts makes start-up build a new manager, so
        // each test gets a fresh limiter.
        SingletonBase.InstanceRegistry.instances.remove(SdkManager.class);
        Robolectric.buildActivity(Activity.class).setup();
        limiter = SdkManager.getSdkManager().orderTracker;
    }

    /**
     * Sets the tier and used amount directly, then returns checkLimit's answer, where true means
     * the order is refused.
     */
    private boolean refused(int tier, int used, int fen) {
        limiter.tier = tier;
        limiter.usedAmount = used;
        return limiter.checkLimit(fen);
    }

    @Test
    public void eachAgeBandHasItsOrderAndMonthlyLimit() {
        SingletonBase.InstanceRegistry.instances.put(AppConfig.class, new CompactConfig());
        try {
            // Tier 7 refuses even 100 fen. Tier 12 allows up to 5000 per order and 20000 a month,
            // so 19000 plus 1000 passes and 19000 plus 1001 fails.
            assertTrue(refused(7, 0, 100));
            assertFalse(refused(12, 0, 5000));
            assertTrue(refused(12, 0, 5001));
            assertFalse(refused(12, 19000, 1000));
            assertTrue(refused(12, 19000, 1001));
            // Tier 17 allows up to 10000 per order and 40000 a month, so 39000 plus 1001 fails,
            // while tier 18 passes even 100000 on top of 100000.
            assertFalse(refused(17, 0, 10000));
            assertTrue(refused(17, 0, 10001));
            assertTrue(refused(17, 39000, 1001));
            assertFalse(refused(18, 100000, 100000));

            // A refusal posts a dialog, which shows once the main looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
        } finally {
            SingletonBase.InstanceRegistry.instances.remove(AppConfig.class);
        }
    }

    @Test
    public void theAgeThatTheRealNameCheckKeptSetsTheTier() {
        SingletonBase.InstanceRegistry.instances.put(AppConfig.class, new CompactConfig());
        try {
            LoginCodeDialog.getInstance().saveLevel(12);
            // With tier -1 the limiter takes the saved age of 12, so 5001 fen is refused under
            // tier 12's per-order limit.
            assertTrue(refused(-1, 0, 5001));
            assertEquals(12, limiter.tier);
        } finally {
            SingletonBase.InstanceRegistry.instances.remove(AppConfig.class);
        }
    }

    @Test
    public void withoutTheSwitchNoOrderIsRefused() {
        // Without CompactConfig in the registry, even tier 7 with 100 fen passes.
        assertFalse(refused(7, 0, 100));
    }

    @Test
    public void paidAmountsCountOnceAndOnlyForTheirMonth() {
        Settings2 paid = new Settings2();
        paid.setFlags(600);
        paid.setStatus(0);
        limiter.onUsageResult(paid);
        Settings2 failed = new Settings2();
        failed.setFlags(600);
        failed.setStatus(1);
        // Only status 0 counts as paid, so of two 600 fen orders only one is added, giving 600.
        limiter.onUsageResult(failed);
        assertEquals(600, limiter.getUsedAmount());

        // the last payment was in this month a year ago
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        limiter.prefs.edit().putLong("", lastYear.getTimeInMillis()).apply();
        // The month matches but the year does not, so the 600 fen is cleared to 0.
        limiter.resetIfNewMonth();
        assertEquals(0, limiter.getUsedAmount());
    }
}
