/*
 * One method, showDialog, that puts the dialog on screen.
 */
package app.config.common.base.ui.dialog;

/**
 * The agreement dialog the host shows when the game asks (OrderPayHelper.showApproveCommonDialog).
 */
public interface ApproveDialog {
    void showDialog();
}
