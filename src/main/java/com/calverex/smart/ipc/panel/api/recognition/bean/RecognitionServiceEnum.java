package com.calverex.smart.ipc.panel.api.recognition.bean;

/**
 * State of a camera's recognition service (bird identity): running, or not (yet) bought.
 */
public enum RecognitionServiceEnum {
    RUNNING,
    NOT_RUNNING
}
