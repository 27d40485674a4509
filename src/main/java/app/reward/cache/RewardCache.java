/*
 * Process-wide store keyed by a long id, holding bitmaps in an insertion-ordered list and
 * interaction listeners in a map. getInstance creates the single instance lazily. The bitmap list
 * is trimmed from the oldest end, while listeners stay until removeListener is called.
 */
package app.reward.cache;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RewardCache {

    public List<Entry> entries = new ArrayList<>();

    public HashMap<Long,RewardVideoAd.RewardVideoInteractionListener> listeners = new HashMap<>();

    public static RewardCache instance;

    public static RewardCache getInstance() {
        if (instance == null) {
            synchronized (RewardCache.class) {
                instance = new RewardCache();
            }
        }
        return instance;
    }

    public class Entry {

        public long id;

        public Bitmap mBitmap;

        public Entry(long id,Bitmap bitmap) {
            this.id = id;
            mBitmap = bitmap;
        }
    }

    public Bitmap getBitmap(long id) {
        int i = indexOf(id);
        if (i < 0) {
            return null;
        }
        Entry e = entries.get(i);
        return e.mBitmap;
    }

    /**
     * Linear scan that returns the first index whose id matches, or -1; null entries are skipped.
     */
    public final int indexOf(long id) {
        for (int i=0;i<entries.size();i++) {
            Entry m = entries.get(i);
            if (m!= null && m.id == id) {
                return i;
            }
        }
        return -1;
    }

    public final void removeBitmap(long id) {
        int i = indexOf(id);
        if (i >=0 ) {
            entries.remove(i);
        }
    }

    public void putListener(long id,RewardVideoAd.RewardVideoInteractionListener listener) {
        listeners.put(id,listener);
    }

    /**
     * Removing first keeps one entry per id and moves a re-added id to the end, so it counts as
     * newest.
     */
    public void putBitmap(long id,Bitmap bitmap) {
        removeBitmap(id);
        entries.add(new Entry(id, bitmap));
        // Drop the oldest entries once the cache grows too large.
        if (entries.size() >= 20) {
            // Example: adding the 20th entry drops indexes 0 to 9, leaving the 10 most recent.
            entries.subList(0, 10).clear();
        }
    }

    /**
     * Returns null for an id with no listener.
     */
    public RewardVideoAd.RewardVideoInteractionListener getListener(long id) {
        return listeners.get(id);
    }

    public void removeListener(long id) {
        listeners.remove(id);
    }
}
