/*
 * Callback told whether something became visible or hidden.
 */
package app.lifecycle;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
