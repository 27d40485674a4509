/*
 * Receiver for one log line: level, tag, text and an optional throwable.
 */
package app.log;

public interface LogSink {
    void println(int level, String tag, String text, Throwable throwable);
}
