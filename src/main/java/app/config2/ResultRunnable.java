/*
 * When run, builds a fresh UpdateDialogController from the held controller's owner, activity and
 * launch params, with true as its flag, and runs it.
 */
package app.config2;

/**
 * An update that is not forced is offered a little later, as a forced one is at once.
 */
public class ResultRunnable implements Runnable {
    public final UpdateDialogController controller;

    public ResultRunnable(UpdateDialogController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        new UpdateDialogController(controller.owner, true, controller.activity, controller.launchParams).run();
    }
}
