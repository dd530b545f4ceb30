/*
 * Stand-in for the call SDK (see CallModelStandIn): what a call screen tells its call.
 */
package com.calverex.smart.call.module.api.ui;

public interface ICallInterfaceListener {

    void onRing();

    void acceptClick();

    void hangupClick();

    void onConnect(boolean connected);

    void onDisconnect();
}
