/*
 * Countdown settings with defaults: max count three, delay seven, ratio 0.13 and offset zero, each
 * readable through a getter.
 */
package app.ad.countdown;

public class TimerConfig {

    public int maxCount = 3;
    public int delay = 7;
    public float ratio = 0.13f;
    public int offset = 0;

    public int getOffset() {
        return offset;
    }

    public int getDelay() {
        return delay;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public float getRatio() {
        return ratio;
    }


}
