/*
 * Handles the right button of the type 2 update dialog by dismissing it, so the game goes on
 * without the update.
 */
package app.config2;

import android.app.Dialog;
import android.view.View;

/**
 * Type 2 (update that may be skipped), right button: close the dialog.
 */
public class DialogCloseClickListener implements View.OnClickListener {
    public final UpdateDialogController controller;
    public final int type;
    public final Dialog dialog;

    public DialogCloseClickListener(UpdateDialogController controller, int type, Dialog dialog) {
        this.controller = controller;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing is the whole action: no download starts and the activity keeps running.
        dialog.dismiss();
    }
}
