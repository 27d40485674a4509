/*
 * Drives the launcher activity through its routing cases under Robolectric. A first run without
 * consent goes to the agreement screen, and a stored accept or decline then continues or ends the
 * start through DbHelper's updateInfo callback. Stored consent sends a deeplink straight to the
 * game with the URL and extras, a relaunch brought to front goes to the running game, and a denied
 * permission is recorded before the game opens. Consent is read from the DbHelper instance, so
 * each test sets it before or after the launcher is built.
 */
package com.quanerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;


import com.game.web.MainActivity;
import com.ralmevio.AgreementActivity;
import com.tz.ssgz.mig.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.sdk.manager.SdkFacade;
import app.strings.StringDecoder;
import app.util2.KvStore;
import sdk.storage.DbHelper;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkActivityTest {

    /**
     * Builds the launcher and runs it through create, start and resume for the given intent, then
     * returns the first activity it started, or null if it started none.
     */
    private Intent startLauncher(Intent intent) {
        DeeplinkActivity activity = Robolectric.buildActivity(DeeplinkActivity.class, intent).setup().get();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensAgreementAndAcceptingOpensTheGame() {
        DeeplinkActivity launcher = Robolectric.buildActivity(DeeplinkActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());

        // Storing the accept is not enough by itself: the launcher continues only when
        // updateInfo.refresh() is called, which is what the agreement screen does after the agree
        // tap.
        DbHelper.getInstance(launcher).setAccepted();
        DbHelper.getInstance(launcher).updateInfo.refresh();
        Intent game = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void declineEndsTheStart() {
        DeeplinkActivity launcher = Robolectric.buildActivity(DeeplinkActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        DbHelper.getInstance(launcher).setDeclined();
        // clear() is the decline path of the same callback; after it the launcher finishes and
        // starts nothing more.
        DbHelper.getInstance(launcher).updateInfo.clear();
        // Drains the agreement screen's intent so the final check sees only what came after the
        // decline.
        shadowOf(launcher).getNextStartedActivity();
        assertTrue(launcher.isFinishing());
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void consentGivenOpensTheGameWithItsUrlAndDeeplinkParams() {
        // Consent is stored before the launcher exists, so it skips the agreement screen and goes
        // straight to the game.
        DbHelper.getInstance(RuntimeEnvironment.getApplication()).setAccepted();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?level=3"));
        intent.putExtra("source", "push");

        Intent next = startLauncher(intent);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        String url = RuntimeEnvironment.getApplication().getString(R.string.game_url);
        // The game URL travels under the same decoded extra key that MainActivityTest puts it
        // under.
        assertEquals(url, next.getStringExtra(StringDecoder.decode(new byte[]{}, 12)));
        assertEquals("push", next.getStringExtra("source"));
        // Deeplink extras are also handed to SdkFacade, where they are read back by name.
        assertEquals("push", SdkFacade.getInstance().getDeeplinkParams().get("source"));
    }

    @Test
    public void broughtToFrontRoutesToTheRunningGame() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        DeeplinkActivity launcher = Robolectric.buildActivity(DeeplinkActivity.class, intent).setup().get();

        // The routed intent is looked up on the application's shadow, not the launcher's, because
        // that is where this start is recorded.
        Intent routed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.game_url),
                routed.getStringExtra(StringDecoder.decode(new byte[]{}, 12)));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void deniedPermissionIsKeptAndTheStartGoesOnToTheGame() {
        DeeplinkActivity launcher = Robolectric.buildActivity(DeeplinkActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Drains the agreement screen's intent from this first run.
        shadowOf(launcher).getNextStartedActivity();

        long before = System.currentTimeMillis();
        // Calls the permission callback directly with request code 1 and a denial, as the system
        // would after a refusal.
        launcher.onRequestPermissionsResult(1, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{PackageManager.PERMISSION_DENIED});
        // The denial is kept as a time: the stored value must be no earlier than the time taken
        // just before the call, so it was written during it.
        assertTrue(KvStore.getLong(StringDecoder.decode(new byte[]{}, 54), 0) >= before);

        // Even after the denial, and without an accept in this test, the start goes on to the
        // game.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
