/*
 * Handles the right button of the type 1 update dialog by finishing the controller's activity.
 */
package app.config2;

import android.view.View;

/**
 * Type 1 (forced update), right button: the game cannot go on without the update, so it closes.
 */
public class DialogOkClickListener implements View.OnClickListener {
    public final UpdateDialogController controller;
    public final int type;

    public DialogOkClickListener(UpdateDialogController controller, int type) {
        this.controller = controller;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // Finishing ends the game screen itself, so without the update the player cannot stay in
        // the game.
        controller.activity.finish();
    }
}
