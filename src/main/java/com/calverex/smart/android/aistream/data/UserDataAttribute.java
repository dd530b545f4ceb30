package com.calverex.smart.android.aistream.data;

/**
 * One attribute of an event's user data: its type (1003 for the event config), the payload type
 * (6 for a JSON string) and the value.
 */
public class UserDataAttribute {
    public int attributeType;
    public int payloadType;
    public String payloadValue;
}
