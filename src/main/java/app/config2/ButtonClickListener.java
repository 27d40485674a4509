/*
 * Click handler for the update dialog's download button. Every tap forwards to the dialog's
 * DbHelper with the dialog's activity and launch state, plus this listener's button and progress
 * bar.
 */
package app.config2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Type 1 (forced update), left button: download the package, or install it once it is there.
 */
public class ButtonClickListener implements View.OnClickListener {
    public final UpdateDialogController controller;
    public final TextView button;
    public final TextView title;
    public final ProgressBar bar;
    public final int type;

    public ButtonClickListener(UpdateDialogController controller, TextView button, TextView title, ProgressBar bar, int type) {
        this.controller = controller;
        this.button = button;
        this.title = title;
        this.bar = bar;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps during a download are ignored inside downloadOrInstall, not here.
        controller.owner.downloadOrInstall(controller.activity, controller.launchParams, button, bar);
    }
}
