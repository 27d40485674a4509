package app.config.common.base.ui;

import app.config.common.base.ui.dialog.ApproveDialog;

/**
 * Holds the agreement dialog the host sets for the pay module; null until it does.
 */
public class ActivityHub {
    public static ApproveDialog approveDialog = null;
}
