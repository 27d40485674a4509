/*
 * Lazily created singleton that fans each log line out to an optional LogSink callback and to a
 * LogcatPrinter, splitting long bodies before they reach logcat; setLogcatEnabled toggles only the
 * printer.
 */
package app.log;

import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

public class LogManager {
   public static volatile LogManager instance;
   public static ReentrantLock lock = new ReentrantLock();
   public LogSink callback;
   public LogcatPrinter logcat = new LogcatPrinter();

   public static LogManager getInstance() {
      if(instance == null) {
         lock.lock();
         if(instance == null) {
            instance = new LogManager();
         }

         lock.unlock();
      }

      return instance;
   }

   /**
    * The callback gets the whole body even when it is empty, while logcat gets nothing for an
    * empty or null body.
    */
   public void println(int type, String tag, String body, Throwable throwable) {
      // 判断是否使用Callback回调
      if(this.callback != null) {
         this.callback.println(type, tag, body, throwable);
      }
      // 判断是否使用logcat
      if(this.logcat != null) {
         if(!TextUtils.isEmpty(body)) {
            int maxLogSize = 3000;
            // Example: 7000 chars gives count 2, printed as 0 to 3000 and 3000 to 7000, so the
            // last piece carries the remainder and can reach 5999 chars; 2999 chars gives count 0
            // and a single print.
            int count = body.length() / maxLogSize;
            // 判断body长度，如果长度不小于3000，则分段打印，最后一段包含剩余部分
            if(count >= 1) {
               for(int i = 0; i < count; ++i) {
                  String sub;
                  if(i == count - 1) {
                     sub = body.substring(i * maxLogSize);
                  } else {
                     sub = body.substring(i * maxLogSize, maxLogSize * (i + 1));
                  }

                  this.logcat.println(type, tag, sub, throwable);
               }
            } else {
               this.logcat.println(type, tag, body, throwable);
            }

         }
      }
   }

   public void setLogcatEnabled(boolean enabled) {
      if(this.logcat != null) {
         this.logcat.setEnabled(enabled);
      }
   }
}
