/*
 * Checks that VivoAuthActivity shows its confirm button, ignores the back key and finishes only
 * when that button is clicked. getActivityInfo throws NameNotFoundException for an activity the
 * manifest does not declare, so the test also proves the declaration exists.
 */
package com.auth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.tz.ssgz.mig.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VivoAuthActivityTest {
    @Test
    public void showsItsNoticeAndClosesOnlyByItsButton() throws PackageManager.NameNotFoundException {
        VivoAuthActivity activity = Robolectric.buildActivity(VivoAuthActivity.class).setup().get();
        activity.getPackageManager().getActivityInfo(new ComponentName(activity, VivoAuthActivity.class), 0);

        assertTrue(activity.findViewById(R.id.vivo_auth_confirm).isShown());
        // Back must leave the activity running, so isFinishing stays false until the button is
        // clicked.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.vivo_auth_confirm).performClick();
        assertTrue(activity.isFinishing());
    }
}
