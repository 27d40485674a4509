/*
 * Delivers a finish signal on the main thread. A TimerHandler bound to the main looper holds the
 * timer only weakly. A message with code 10007 goes through dispatchFinish to finish. finish marks
 * the shared DialogManager instance non-cancelable and then calls the registered FinishListener,
 * if one is set.
 */
package app.ad.countdown;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;

import base.timer.TimerBase;

import java.lang.ref.WeakReference;
import java.util.List;

public class CountdownTimer<T> extends TimerBase.Callback {

    public FinishListener listener;


    public CountdownTimer(RecyclerView.i1iii1Ii_2 adapter,
                          List<T> targetList,
                          TimerConfig config) {
        targetList.size();
        new TimerHandler<>(this);
    }


    public void setListener(FinishListener listener) {
        this.listener = listener;
    }


    public static class TimerHandler<T> extends Handler {
        /**
         * Held weakly so a queued message does not keep the timer alive; once the timer is
         * collected, handleMessage returns without doing anything.
         */
        public final WeakReference<CountdownTimer<T>> timerRef;

        public TimerHandler(CountdownTimer<T> timer) {
            super(Looper.getMainLooper());
            timerRef = new WeakReference<>(timer);
        }

        @Override
        public void handleMessage(Message msg) {
            if (timerRef == null) return;
            CountdownTimer<T> countdownTimer = timerRef.get();
            if (countdownTimer == null) return;

            // Any other message code is ignored.
            if (msg.what == 10007) {
                dispatchFinish(countdownTimer);
            }
        }
    }

    public static void dispatchFinish(CountdownTimer<?> timer) {
        timer.finish();
    }


    /**
     * The dialog is made non-cancelable before the listener runs, so the listener sees that state.
     */
    public final void finish() {
        DialogManager.getInstance().setCancelable(false);
        if (listener != null) {
            listener.onFinish();
        }
    }
}
