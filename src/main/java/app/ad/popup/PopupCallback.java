/*
 * Contract for a popup that shows ad data and reports shown, dismissed, cancel and open events to
 * a listener.
 */
package app.ad.popup;

import android.view.View;

import ad.popup.PopupAdData;

public interface PopupCallback {
    void showPopup(PopupAdData data, Listener callback);

    void dismiss();

    interface Listener {
        void onShown();

        void onDismissed();

        void onCancelClicked(View v);

        void onOpenClicked(View v);
    }
}
