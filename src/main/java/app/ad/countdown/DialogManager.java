/*
 * Provides one process-wide DialogManager, created when the nested Holder class is initialized and
 * returned by getInstance.
 */
package app.ad.countdown;

public class DialogManager {

    public static DialogManager getInstance() {
        return Holder.getInstance();
    }

    public void setCancelable(boolean cancelable) {
    }

    public void setTimeout(int timeout) {
    }

    public static class Holder {
        public static final DialogManager instance = new DialogManager();

        public static DialogManager getInstance() {
            return Holder.instance;
        }
    }
}
