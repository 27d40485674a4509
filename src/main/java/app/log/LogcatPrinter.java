/*
 * Writes lines to Android logcat under a decoded tag prefix, printing when enabled is true or when
 * logcat reports the prefix tag loggable at that level; in the loggable case the caller's class,
 * method and line are prepended.
 */
package app.log;

import android.util.Log;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class LogcatPrinter implements LogSink {
   public boolean enabled = true;
   public String tag = StringDecoder.decode(new byte[]{}, 74);

   @Override
   public void println(int level, String tag, String text, Throwable throwable) {
      int i = 5;
      boolean check = Log.isLoggable(this.tag, level);
      if(this.enabled || check) {
         // 判断是否输出调用位置
         if(check) {
            // 获取调用方的类名，方法名，行号，加上传入的text
            StackTraceElement callLocation = Thread.currentThread().getStackTrace()[i];
            String className = callLocation.getClassName();
            String methodName = callLocation.getMethodName();
            int lineNumber = callLocation.getLineNumber();
            // Keeps only the part of the class name after the last occurrence of a decoded
            // separator.
            text = className.substring(className.lastIndexOf(StringDecoder.decode(new byte[]{}, 202)) + 1) + StringDecoder.decode(new byte[]{}, 59) + methodName + StringDecoder2.decode(new byte[]{52}, 107) + lineNumber + StringDecoder.decode(new byte[]{}, 225) + text;
         }
         // 拼接tag
         String fullTag = this.tag + tag;
         switch(level) {
            case 2:
               Log.v(fullTag, text, throwable);
               break;
            case 3:
               Log.d(fullTag, text, throwable);
               break;
            case 4:
               Log.i(fullTag, text, throwable);
               break;
            case 5:
               Log.w(fullTag, text, throwable);
               break;
            case 6:
               Log.e(fullTag, text, throwable);
               break;
            // Levels 2 to 6 match android.util.Log VERBOSE through ERROR; any other level logs at
            // info and drops the throwable.
            default:
               Log.i(fullTag, text);
         }
      }

   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }
}
