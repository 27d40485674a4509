/*
 * Handles the left button of the type 2 update dialog: it hands the controller's activity and
 * launch params, plus the dialog's own button and progress bar, to the owner's downloadOrInstall.
 */
package app.config2;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Type 2 (update that may be skipped), left button: download the package, or install it once it is there.
 */
public class DialogActionClickListener implements View.OnClickListener {
    public final UpdateDialogController controller;
    public final Dialog dialog;
    public final TextView button;
    public final ProgressBar bar;
    public final int type;

    public DialogActionClickListener(UpdateDialogController controller, Dialog dialog, TextView button, ProgressBar bar, int type) {
        this.controller = controller;
        this.dialog = dialog;
        this.button = button;
        this.bar = bar;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // The button and bar go along so downloadOrInstall can show its progress inside the
        // dialog. Nothing here dismisses the dialog, so it stays open while the package downloads.
        controller.owner.downloadOrInstall(controller.activity, controller.launchParams, button, bar);
    }
}
