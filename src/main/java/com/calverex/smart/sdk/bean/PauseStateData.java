package com.calverex.smart.sdk.bean;

/**
 * State of an activation that paused, waiting for the app.
 */
public class PauseStateData {

    public String uuid;
    public int state;
}
