/*
 * Tests the agreement screen's click handler without the full start-up. create() runs onCreate and
 * swallows the exception it ends with, so the views exist but the buttons lack their tags. Each
 * test sets what onClick reads, either the agree button's tag or the flag field. It then checks
 * the stored consent, the continue callback, the finishing state or the dialog text.
 */
package com.ralmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.tz.ssgz.mig.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import sdk.storage.DbHelper;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    /** onCreate stops at the hidden link colours (Color.parseColor("")); the screen and its buttons are set up before that. */
    private AgreementActivity create() {
        ActivityController<AgreementActivity> controller = Robolectric.buildActivity(AgreementActivity.class);
        try {
            controller.create();
        } catch (RuntimeException hiddenColour) {
            // the link colours are hidden strings
        }
        return controller.get();
    }

    @Test
    public void acceptingStoresConsentAndContinues() {
        AgreementActivity activity = create();
        final boolean[] continued = {false};
        // Replaces the continue callback so the test can see that accepting calls refresh();
        // clear() is left empty because the decline path is not taken here.
        DbHelper.getInstance(activity).updateInfo = new DbHelper.UpdateInfo() {
            @Override
            public void refresh() {
                continued[0] = true;
            }

            @Override
            public void clear() {
            }
        };
        View positive = activity.findViewById(R.id.xfg);
        // onClick chooses its action by the clicked view's tag, and 2 selects accept.
        positive.setTag(2);

        activity.onClick(positive);

        assertTrue(DbHelper.getInstance(activity).isAccepted());
        assertTrue(continued[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ageIconShowsItsText() {
        AgreementActivity activity = create();
        // flag chooses which text the age icon shows; with 2 the dialog message is string rgz
        // followed by string t99.
        activity.flag = 2;

        activity.onClick(activity.findViewById(R.id.d1f));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String expected = activity.getString(R.string.rgz) + activity.getString(R.string.t99);
        assertEquals(expected, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
