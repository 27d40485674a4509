// Stand-in for the outside ad SDK's callback interceptor (sdk.ad.core.impl.ui.UiHandler): told of the ad's
// dismissal and of each state before the result reaches the listener.
package sdk.ad.core.impl.ui;

public interface UiHandler {
    void notifyDismiss();

    void notifyState(int state);
}
