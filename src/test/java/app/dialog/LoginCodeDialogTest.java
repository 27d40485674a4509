/*
 * Drives LoginCodeDialog against a RealNameServer on port 18086. The real-name popup must post the
 * name and id number and show its loading view until the reply is handled, and empty fields must
 * never reach the server. The test also checks that a saved age is read back on start and that the
 * play-time tip ends in the exit dialog. Each test gets a fresh singleton and a fresh server,
 * which tearDown stops.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tz.ssgz.mig.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.realname.RealNameServer;

@RunWith(RobolectricTestRunner.class)
public class LoginCodeDialogTest {
    private RealNameServer server;
    private Activity activity;
    private LoginCodeDialog dialog;

    @Before
    public void setUp() throws Exception {
        // A new server on the fixed port per test; tearDown must stop it or the next setUp cannot
        // bind again.
        server = RealNameServer.start(18086);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Dropping the singleton gives each test a dialog with no popup or level left by an
        // earlier test.
        LoginCodeDialog.instance = null;
        dialog = LoginCodeDialog.getInstance();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s in all), idling the main looper each round so
     * posted UI work runs; the assert fails if the condition never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Fills both fields and clicks confirm, the same path a user takes through the popup.
     */
    private void submit(String name, String id) {
        ((EditText) dialog.popupDialog.findViewById(R.id.et_username)).setText(name);
        ((EditText) dialog.popupDialog.findViewById(R.id.et_code)).setText(id);
        dialog.popupDialog.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void popupSendsNameAndIdToTheServer() throws Exception {
        // handleCode is called from a worker thread, so the popup shows only once waitFor idles
        // the main looper.
        new Thread(() -> dialog.handleCode("1")).start();
        waitFor(() -> dialog.popupDialog != null && dialog.popupDialog.isShowing());

        submit("Li Lei", "11010120140101001X");
        View loading = dialog.popupDialog.findViewById(R.id.rl_loading);
        // Loading is visible straight after confirm, before the request has reached the server.
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(() -> server.requests.size() == 1);
        assertEquals("Li Lei", server.requests.get(0).get("name"));
        assertEquals("11010120140101001X", server.requests.get(0).get("idNum"));
        // Loading is hidden again only after the reply has been handled on the main looper.
        waitFor(() -> loading.getVisibility() == View.GONE);
    }

    @Test
    public void theStartReadsTheKeptAge() throws Exception {
        // The level is saved and the singleton dropped, so initLevel must read 18 back from
        // storage, not from the old instance's field.
        dialog.saveLevel(18);
        LoginCodeDialog.instance = null;
        LoginCodeDialog.getInstance().initLevel(activity);
        assertEquals(18, LoginCodeDialog.getInstance().level);
    }

    @Test
    public void emptyNameOrIdIsRefusedBeforeTheServer() throws Exception {
        // showPopup runs on the test thread, so the popup exists at once without waiting.
        dialog.showPopup("1");
        submit("Li Lei", "");
        submit("", "11010120140101001X");
        // The pause and idle give any stray request time to arrive, so a count of zero means none
        // was sent.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.requests.size());
        assertEquals(View.GONE, dialog.popupDialog.findViewById(R.id.rl_loading).getVisibility());
    }

    @Test
    public void playTimeLimitEndsInTheExitDialog() throws Exception {
        dialog.showDialog(activity, "00:00:01", "limit", 1);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.tip_title), ((TextView) tip.findViewById(R.id.tv_title)).getText().toString());
        // Confirm closes the tip but leaves a delayed exit job on the main looper.
        tip.findViewById(R.id.tv_confirm).performClick();
        assertFalse(tip.isShowing());
        // after the delay the exit job shows the time-limit message
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog exit = ShadowDialog.getLatestDialog();
        // A dialog other than the tip proves a new exit dialog was created rather than the tip
        // reopened.
        assertTrue(exit != tip && exit.isShowing());
        assertEquals(activity.getString(R.string.time_limit_message),
                ((TextView) exit.findViewById(R.id.tv_message)).getText().toString());
    }
}
