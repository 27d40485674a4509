/*
 * Keeps a network-corrected clock. startSync queries hosts on a background executor and, on the
 * first success, records the elapsed realtime and the offset-corrected wall time of that moment.
 * now adds the elapsed time since sync to that wall time, or falls back to the device clock before
 * any sync. The singleton's fields are written by the background task and read by now.
 */
package app.util2;

import android.os.SystemClock;

import app.executor.BackgroundExecutor;

import java.util.Date;

import app.strings.StringDecoder2;

/**
 * 时间跟踪：与时间服务器同步后，用同步时的偏移校正当前时间
 */
public class TimeTracker {

    public static String TAG = "DNTimeUtils";

    /**
     * Empty by default, so startSync tries nothing until hosts are assigned.
     */
    public String hosts[] = {};
    public boolean synced = false;

    public long elapsedAtSync;     // 同步时的 SystemClock.elapsedRealtime()
    public long wallTimeAtSync;    // 同步时的 System.currentTimeMillis() + ntpClient.getClockOffset()

    public static TimeTracker instance;

    public static TimeTracker getInstance() {

        if (instance == null) {
            instance = new TimeTracker();
        }

        return instance;
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public void startSync() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NtpClient ntpClient = new NtpClient();

                // Hosts are tried in array order, each with a timeout argument of 30000 passed to
                // NtpClient, and the loop ends at the first success.
                for (String h : hosts) {
                    if (ntpClient.syncWithServer(h, 30000)) {
                        // Used only for the log line: server time plus the elapsed time since the
                        // NTP sample, divided by 1000.
                        long nowtime = (ntpClient.getNtpTime() + SystemClock.elapsedRealtime() - ntpClient.getElapsedRealtime()) / 1000;
                        Logger.info(TAG, StringDecoder2.decode( new byte[]{}, 13) + nowtime);
                        elapsedAtSync = SystemClock.elapsedRealtime();
                        wallTimeAtSync = System.currentTimeMillis() + ntpClient.getClockOffset();
                        synced = true;
                        break;
                    }
                }
            }
        });
    }

    public Date now() {
        long elapsedNow = SystemClock.elapsedRealtime();
        // Zero means no successful sync yet; the expression then equals System.currentTimeMillis()
        // apart from the time between the clock reads.
        if (elapsedAtSync == 0) {
            return new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + elapsedNow);
        } else {
            // Example: synced at elapsed 10000 with wallTimeAtSync 1000000; at elapsed 15000, now
            // returns 1005000, unaffected by later changes to the device clock.
            return new Date(elapsedNow - elapsedAtSync + wallTimeAtSync);
        }
    }
}
