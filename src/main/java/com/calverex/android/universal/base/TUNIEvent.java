package com.calverex.android.universal.base;

/**
 * An event a plugin sends to the JS of the container it serves.
 */
public class TUNIEvent {

    public String eventName;
    public Object data;
    public String taskId;

    public TUNIEvent() {
    }

    public TUNIEvent(String eventName, Object data, String taskId) {
        this.eventName = eventName;
        this.data = data;
        this.taskId = taskId;
    }
}
