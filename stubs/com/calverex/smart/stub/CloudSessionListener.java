/*
 * Stand-in for the cloud's push channel to this device (the server can't be had here): it tells
 * the client that its session ended without a logout.
 */
package com.calverex.smart.stub;

public interface CloudSessionListener {

    /**
     * @param reason CloudStandIn.END_LOGIN_ELSEWHERE or CloudStandIn.END_EXPIRED
     */
    void onSessionEnded(String uid, String reason);
}
