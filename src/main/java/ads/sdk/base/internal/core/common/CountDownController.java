/*
 * Runs a callback repeatedly on the main handler. start posts loop once after the first delay, and
 * loop runs tick and then reposts itself after period. A null tick is the stop signal, so cancel
 * both clears it and removes pending posts.
 */
package ads.sdk.base.internal.core.common;

import app.util.AppContext;

/**
 * 倒计时：延迟 delay 毫秒后每 period 毫秒在主线程执行一次 tick，直到 cancel
 */
public class CountDownController {
    public Runnable tick;
    public int period;

    public final Runnable loop = new Runnable() {
        @Override
        public void run() {
            // If tick cancels from inside its own run, loop still reposts once, and this check
            // ends it on the next pass.
            if (tick == null) {
                return;
            }
            tick.run();
            AppContext.getMainHandler().postDelayed(this, period);
        }
    };

    /**
     * For example, start(1000, 500, t) runs t at about 1000, 1500 and 2000 ms. Calling start again
     * first drops the old schedule.
     */
    public void start(int delay, int period, Runnable tick) {
        cancel();
        this.tick = tick;
        this.period = period;
        AppContext.getMainHandler().postDelayed(loop, delay);
    }

    public void cancel() {
        tick = null;
        AppContext.getMainHandler().removeCallbacks(loop);
    }
}
