/*
 * Callback that CountdownTimer.finish runs when a finish message is handled.
 */
package app.ad.countdown;

public interface FinishListener {
    void onFinish();
}
