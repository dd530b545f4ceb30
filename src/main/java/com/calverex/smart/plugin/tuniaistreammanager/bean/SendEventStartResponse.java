/*
 * Wraps one event id string.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

public class SendEventStartResponse {
    public String eventId;
}
