/*
 * Runs the app under Robolectric as the launcher would and prints what each screen shows. follow()
 * opens an intent, prints the screen, takes the next intent that screen started and repeats until
 * none is left. open() builds the activity and describes its view tree. The second start in run()
 * reuses the same launcher intent after the first run accepted the agreement, so it shows the
 * accepted path. PlayEngine builds on run() and follow().
 */
package com.tz.ssgz.mig;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): runs the app from the launcher that the manifest names, as Android would,
 * and prints each screen that opens. The agreement screen's onCreate stops before its buttons get their
 * tags and listeners: the run sets the agree button's tag and calls onClick on the screen's behalf, then
 * starts the app a second time, when the agreement is already accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity the package manager finds for MAIN with LAUNCHER in this
        // package; the run fails here if none matches.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        System.out.println("== first start");
        follow(main);
        System.out.println("== second start");
        follow(main);
    }

    /**
     * Loops while screens keep starting others. When the agreement screen starts nothing, the run
     * accepts on its behalf, and the next screen's intent is then read from the application's
     * shadow because that is where it is recorded.
     */
    void follow(Intent intent) throws Exception {
        while (intent != null) {
            Activity activity = open(intent);
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null && activity.getClass().getName().equals("com.ralmevio.AgreementActivity")) {
                View agree = activity.findViewById(R.id.xfg);
                agree.setTag(2);
                System.out.println("   on the screen's behalf: set the agree button's tag and call onClick: " + ((TextView) agree).getText());
                ((View.OnClickListener) activity).onClick(agree);
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component, so every followed intent must name an
        // explicit component.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        System.out.println("screen: " + type.getName());
        try {
            // A screen that throws during start-up is still described in the state it reached, so
            // one failing screen does not end the run.
            controller.setup();
        } catch (RuntimeException e) {
            System.out.println("   stopped in start-up: " + e);
        }
        Activity activity = controller.get();
        // The window is checked first because an activity that stopped early may have none.
        if (activity.getWindow() != null) {
            List<String> lines = new ArrayList<>();
            describe(activity.getWindow().getDecorView(), lines);
            for (String line : lines) {
                System.out.println("   " + line);
            }
        }
        if (activity.isFinishing()) {
            System.out.println("   (finished)");
        }
        return activity;
    }

    private void describe(View view, List<String> lines) {
        // A WebView is reported even when hidden, marked as behind the splash image; any other
        // hidden view is skipped together with its children.
        if (view instanceof WebView) {
            lines.add("web page: " + shadowOf((WebView) view).getLastLoadedUrl() + (view.getVisibility() == View.VISIBLE ? "" : " (behind the splash image)"));
        }
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews that have text add a line, so empty labels leave none.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add("text: " + ((TextView) view).getText());
        }
        // A WebView's own children are not walked, since its URL already sums up the page.
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), lines);
            }
        }
    }
}
