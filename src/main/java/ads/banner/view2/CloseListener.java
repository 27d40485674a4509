/*
 * Single callback, onClose, for code that needs to know an ad closed.
 */
package ads.banner.view2;

public interface CloseListener {
    void onClose();
}
