/*
 * Checks that DialogActivity shows its b_6 button, ignores the back key and finishes only when
 * that button is clicked. getActivityInfo throws NameNotFoundException unless the manifest
 * declares the activity, so the test also proves it is declared.
 */
package com.dialog;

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
public class DialogActivityTest {
    @Test
    public void showsItsNoticeAndClosesOnlyByItsButton() throws PackageManager.NameNotFoundException {
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
        activity.getPackageManager().getActivityInfo(new ComponentName(activity, DialogActivity.class), 0);

        assertTrue(activity.findViewById(R.id.b_6).isShown());
        // Back must not finish the activity; only the button may.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.b_6).performClick();
        assertTrue(activity.isFinishing());
    }
}
