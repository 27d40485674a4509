/*
 * Keeps a start time and a last active time through KvStore. init loads the saved start time,
 * writing and using the current time when none is stored, then records the current time as last
 * active. getElapsedMillis and getIdleSeconds measure from those fields and return 0 when the
 * clock is not past them.
 */
package app.util2;

import app.singleton.SingletonBase;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class SessionTimer extends SingletonBase {
    public long startTime;
    public long lastActiveTime;

    /**
     * Whole seconds, truncated; 2500 ms after lastActiveTime gives 2.
     */
    public int getIdleSeconds() {
        int seconds = 0;
        long current = System.currentTimeMillis();
        if(current > lastActiveTime) {
            seconds = (int)((current - lastActiveTime)/1000);
        }
        return seconds;
    }

    /**
     * Before init both fields are 0, so this returns the full current epoch time.
     */
    public long getElapsedMillis() {
        long millis = 0;
        long current = System.currentTimeMillis();
        if(current > startTime) {
            millis = current - startTime;
        }
        return millis;
    }

    public SessionTimer() {
    }

    public static SessionTimer getShared() {
        return (SessionTimer) SessionTimer.getInstance(SessionTimer.class);
    }

    /**
     * Each call overwrites the stored last active time with now, so getIdleSeconds right after
     * init is 0.
     */
    public void init() {
        long current = System.currentTimeMillis();

        //获取已保存的起始时间
        startTime = KvStore.getLong(StringDecoder2.decode(new byte[]{}, 50), 0);
        if(0 == startTime) {
            //尚未保存过，记录当前时间
            KvStore.putLong(StringDecoder.decode(new byte[]{}, 184), current);
            startTime = current;
        }

        //末次活跃时间
        long lastActiveTimeLocal = KvStore.getLong(StringDecoder2.decode(new byte[]{}, 218), 0);
        int compared = Long.compare(0L, lastActiveTimeLocal);
        KvStore.putLong(StringDecoder.decode(new byte[]{}, 204), current);
        lastActiveTime = current;
    }

}
