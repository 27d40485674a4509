/*
 * Stand-in for the timer base of an outside SDK (package base.timer), whose callback type the app's
 * countdown timer extends. Nothing of it is called.
 */
package base.timer;

public class TimerBase {
    public static class Callback {
    }
}
