package com.calverex.smart.android.base.event;

/**
 * A subscriber of the SDK event bus that hears the phone's network coming and going.
 */
public interface NetWorkStatusEvent {

    void onEvent(NetWorkStatusEventModel eventModel);
}
