/*
 * Stand-in for the call SDK (see CallModelStandIn): a call screen that hears its call.
 */
package com.calverex.smart.call.module.api.ui;

import com.calverex.smart.call.module.api.bean.ThingCall;

public interface ICallInterface {

    ThingCall getCall();

    void setCall(ThingCall call);

    ICallInterfaceListener getListener();

    /** The SDK's side: what the screen tells the call. */
    void setListener(ICallInterfaceListener listener);

    void callStart(ThingCall call);

    void callUpdate(ThingCall call);

    /** Another call (of the given device) was dropped because this one is in progress. */
    void callCancel(ThingCall call);

    /** Nobody answered in time. */
    void timeout();
}
