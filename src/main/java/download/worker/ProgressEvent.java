/*
 * Carries one download status update over the EventBus: task id, event type, percent and an
 * optional message. The worker uses type 0 for start, 1 for progress, 2 for completion with the
 * file path, and 3 for failure with the error text. Each constructor fills only some of the
 * fields, and the rest keep their defaults.
 */
package download.worker;

/**
 * 下载进度
 */

public class ProgressEvent {
    /**
     * Stays 0 when built by the message-only constructor.
     */
    public int percent;
    public long taskId;
    public int eventType;
    /**
     * Null unless set by one of the two message constructors.
     */
    public String message;

    public ProgressEvent(long taskId, int eventType, int percent, long lastBytesRead) {
        this.taskId = taskId;
        this.eventType = eventType;
        this.percent = percent;
    }

    /**
     * Used for completion, with the saved file path as the message.
     */
    public ProgressEvent(long taskId, int eventType, String message) {
        this.taskId = taskId;
        this.eventType = eventType;
        this.message = message;
    }


    /**
     * Used for failures, where the worker passes the task id cast to int in the percent slot.
     */
    public ProgressEvent(long taskId, int eventType, int percent, String message) {
        this.taskId = taskId;
        this.eventType = eventType;
        this.percent = percent;
        this.message = message;
    }

    public ProgressEvent(long taskId, int eventType, int percent, int notificationIconDrawable) {
        this.taskId = taskId;
        this.eventType = eventType;
        this.percent = percent;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getEventType() {
        return eventType;
    }

    public int getPercent() {
        return percent;
    }

    public String getMessage() {
        return message;
    }
}
