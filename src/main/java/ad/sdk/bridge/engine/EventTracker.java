/*
 * Counts forwarded events and sends a fixed report key when counts reach milestones, when calls
 * arrive in bursts or dense runs, or when a per-window budget is exceeded. Every outgoing report
 * passes through sendMessage or sendReport into sendEvent, which hands it to StatsReporter.
 * trackEvent and recordSingle share a 16-slot ring, locked on slots, and their updates keep
 * strikeCount equal to the number of slots holding 2. trackWindow keeps its own time window apart
 * from the ring, and all state lives on the one shared instance.
 */
package ad.sdk.bridge.engine;

import android.text.TextUtils;

import app.strings.SecondaryStringDecoder;
import app.strings.StringDecoder;
import app.singleton.SingletonBase;
import app.util2.Logger;
import app.reporting.core.StatsReporter;

import com.device.info.DeviceInfoHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * Forwards events to the reporters and reports event counts, bursts and limits.
 */
public class EventTracker extends SingletonBase {
    /**
     * Eager singleton; getInstance2 returns this same object.
     */
    public static final EventTracker instance = new EventTracker();
    
    // Ring of the last 16 filtered events: 1 = recorded single, 2 = tracked event
    public final int[] slots = new int[16];
    /**
     * Total entries written to the ring; cursor % 16 picks the next slot to overwrite, so the ring
     * holds the latest 16 entries that passed the name filter.
     */
    public int cursor = 0;
    /**
     * Number of ring slots holding 2; each writer adjusts it by what its write overwrites.
     */
    public int strikeCount = 0;
    
    /**
     * Clock reading at which the current trackWindow window began; starting at 0, the first call
     * restarts the window only if the clock already reads more than 60000.
     */
    public long windowStart = 0;
    public int windowCount = 0;
    /**
     * Incremented by every trackEvent call, whether or not the name passes the filter.
     */
    public int eventCount;    
    /**
     * Counts trackEvent calls with one specific name; hitSent holds the last hitCount value
     * sendStatus examined, so each hit milestone is reported at most once.
     */
    public int hitCount;      
    public int hitSent;
    /**
     * Clock readings of recent trackEvent calls, never more than nine.
     */
    public ArrayList<Long> timestamps = new ArrayList<Long>();
    
    public static EventTracker getInstance2() {
        return instance;
    }
    
    /**
     * Called after each trackEvent; event milestones fire on the call that brings eventCount to
     * exactly 20, 30, 40 or 50.
     */
    public void sendStatus() {
        switch (eventCount) {
            case 20:
                sendMessage(StringDecoder.decode(new byte[]{}, 189));
                break;
            case 30:
                sendMessage(StringDecoder.decode(new byte[]{}, 193));
                break;
            case 40:
                sendMessage(StringDecoder.decode(new byte[]{}, 127));
                break;
            case 50:
                sendMessage(StringDecoder.decode(new byte[]{}, 163));
                break;
        }
        // a hit milestone is sent once, when the count reaches it
        switch (hitCount == hitSent ? 0 : (hitSent = hitCount)) {
            // Example: hitCount 10 and hitSent 9 set hitSent to 10 and case 10 sends; a later call
            // while hitCount is still 10 switches on 0 and sends nothing.
            case 10:
                sendMessage(StringDecoder.decode(new byte[]{}, 138));
                break;
            case 20:
                sendMessage(SecondaryStringDecoder.decode(new byte[]{}, 232));
                break;
            case 30:
                sendMessage(SecondaryStringDecoder.decode(new byte[]{}, 212));
                break;
        }
    }
    
    /**
     * Rejects null or empty names and any name whose lowercase form contains one of three fixed
     * substrings; rejected names skip the ring and window bookkeeping.
     */
    public final boolean isAllowed(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String lower = name.toLowerCase();
        return !lower.contains(StringDecoder.decode(new byte[]{}, 19))
                && !lower.contains(StringDecoder.decode(new byte[]{}, 108))
                && !lower.contains(SecondaryStringDecoder.decode(new byte[]{}, 78));
    }
    
    /**
     * Reached from trackEvent once six of the ring's entries are tracked events.
     */
    public final void reportLimit() {
        sendMessage(StringDecoder.decode(new byte[]{}, 34));
        Logger.info(SecondaryStringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 112));
    }

    /**
     * A 1 dilutes the share of tracked events in the ring; overwriting a 2 lowers strikeCount so
     * it still matches the count of 2s.
     */
    public void recordSingle(String eventName) {
        if (!isAllowed(eventName)) return;
        synchronized (slots) {
            String tag = StringDecoder.decode(new byte[]{}, 197);
            Logger.debug(tag, StringDecoder.decode(new byte[]{-9, -104, -10, -97, -21, -124, -10, -91, -51, -94,
                    -43, -11, -43, -11, -106, -6, -109, -16, -101, -38, -76, -48, -125, -21, -124, -13, -80, -33,
                    -86, -60, -80, -61, -29, -34, -2}, 154) + cursor
                    + SecondaryStringDecoder.decode(new byte[]{}, 239) + strikeCount);
            // the slot about to be overwritten; empty until the ring fills
            int last = cursor % 16;
            if (slots[last] == 2) {
                strikeCount--;
            }
            slots[cursor % 16] = 1;
            cursor++;
        }
    }
    /**
     * A null params map sends the bare key; otherwise the key goes out with its parameters.
     */
    public void sendEvent(String name, Map<String, String> params) {
        if (params != null) {
            StatsReporter.reportEvent(name, params);
        } else {
            StatsReporter.reportKey(name);
        }
    }
    public void sendMessage(String key) {
        sendEvent(key, null);
    }
    public void trackEvent(String name) {
        eventCount++;
        if (name.equals(SecondaryStringDecoder.decode(new byte[]{}, 42))) {
            hitCount++;
        }
        // The list never exceeds nine, so only the equal case acts. Example: nine readings from
        // 1000 and a tenth call at 1150 give 150 ≤ 180, so the list is cleared and the burst key
        // sent without storing the current call; at 1200 the oldest is dropped and the current
        // reading appended.
        if (timestamps.size() >= 9) {
            if (timestamps.size() == 9) {
                long duration = DeviceInfoHelper.getElapsedRealtime() - timestamps.get(0);
                if (duration <= 180) {
                    timestamps.clear();
                    sendMessage(StringDecoder.decode(new byte[]{}, 254));
                } else {
                    timestamps.remove(0);
                    timestamps.add(DeviceInfoHelper.getElapsedRealtime());
                }
            }
        } else {
            timestamps.add(DeviceInfoHelper.getElapsedRealtime());
        }
        
        // Milestones are checked before the name filter, so rejected names still count toward
        // them.
        sendStatus();
        if (!isAllowed(name)) return;
        synchronized (slots) {
            String tag = SecondaryStringDecoder.decode(new byte[]{}, 152);
            Logger.debug(tag, StringDecoder.decode(new byte[]{}, 110) + cursor
                    + StringDecoder.decode(new byte[]{}, 165) + strikeCount);
            // the slot about to be overwritten; empty until the ring fills
            int prev = cursor % 16;
            if (slots[prev] != 2) {
                strikeCount++;
            }
            slots[cursor % 16] = 2;
            cursor++;
            String afterTag = SecondaryStringDecoder.decode(new byte[]{}, 130);
            Logger.debug(afterTag, StringDecoder.decode(new byte[]{}, 147) + cursor
                    + SecondaryStringDecoder.decode(new byte[]{}, 151) + strikeCount);
            // Example: six tracked events with no recordSingle between them put six 2s in the
            // ring, strikeCount reaches 6 and the limit fires; after the reset, six fresh tracked
            // events are needed again.
            if (strikeCount >= 6) {
                reportLimit();
                cursor = 0;
                strikeCount = 0;
                // Zeroes all 16 slots in place, keeping the same array object that serves as the
                // lock.
                System.arraycopy(new int[16], 0, slots, 0, 16);
            }
        }
    }
    public void trackWindow(String path) {
        if (!isAllowed(path)) return;
        String tag = SecondaryStringDecoder.decode(new byte[]{}, 216);
        String msg = SecondaryStringDecoder.decode(new byte[]{}, 27) + windowCount
                + SecondaryStringDecoder.decode(new byte[]{}, 88) + windowStart;
        Logger.debug(tag, msg);
        // Count calls within a one-minute window; restart the window when it expires or the clock goes back
        long elapsed = DeviceInfoHelper.getElapsedRealtime() - windowStart;
        if (elapsed > 60000 || elapsed < 0) {
            windowStart = DeviceInfoHelper.getElapsedRealtime();
            windowCount = 0;
        }
        windowCount++;
        // Within one window the first 100 calls pass and the 101st sends the budget report and
        // starts a new window at count 0.
        if (windowCount > 100) {
            windowStart = DeviceInfoHelper.getElapsedRealtime();
            windowCount = 0;
            resetWindow();
        }
    }
    /**
     * Sends the map under one fixed key, then logs.
     */
    public void sendReport(Map<String, String> data) {
        sendEvent(StringDecoder.decode(new byte[]{}, 154), data);
        Logger.info(StringDecoder.decode(new byte[]{}, 157), SecondaryStringDecoder.decode(new byte[]{}, 44));
    }

    /**
     * Sends the budget key; trackWindow has already restarted its window before calling this.
     */
    public final void resetWindow() {
        sendMessage(StringDecoder.decode(new byte[]{}, 99));
        Logger.info(SecondaryStringDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 40));
    }
}
