package analytics.event;

import com.device.info.DeviceInfoHelper;

import app.util2.KvStore;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UsageTimer {

    public long savedTime;
    public long totalTime;
    public long todayTime;
    public long recentTime;

    public long lastTimestamp;


    /**
     * 更新统计的各项单独时长，不返回值
     */
    public void updateDuration() {
        if (lastTimestamp > 0) {
            long now = DeviceInfoHelper.getElapsedRealtime();
            long diff = (now - lastTimestamp) / 1000;

            if (diff > 0) {
                totalTime += diff;
                savedTime += diff;
                KvStore.putLong(StringDecoder.decode(new byte[]{}, 125), savedTime);
                //如果是同一天，则把今天已经使用的秒数相加的结果存起来
                if (isToday()) {
                    todayTime += diff;
                    KvStore.putLong(StringDecoder2.decode(new byte[]{}, 221), todayTime);
                }
                if (isRecent()) {
                    recentTime += diff;
                    KvStore.putLong(StringDecoder2.decode(new byte[]{}, 101), recentTime);
                }
            }
            lastTimestamp = DeviceInfoHelper.getElapsedRealtime();
        }
    }

    public final String getTodayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 190), Locale.CHINA);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public void flush() {
        updateDuration();
    }

    public void start() {
        lastTimestamp = DeviceInfoHelper.getElapsedRealtime();
    }

    public void stop() {
    }

    public boolean isToday() {
        String lastDate = KvStore.getString(StringDecoder2.decode(new byte[]{}, 152), "");
        String today = getTodayDate();
        return lastDate.equals(today);
    }

    public void reset() {
    }

    public boolean isRecent() {
        long lastDate = KvStore.getLong(StringDecoder.decode(new byte[]{}, 221), 0L);
        long diff = System.currentTimeMillis() - lastDate;
        return diff > 0 && diff <= 1000 * 60 * 60 * 24;
    }
}
