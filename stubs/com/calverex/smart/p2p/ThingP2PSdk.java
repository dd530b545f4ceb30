/*
 * Stand-in for the P2P SDK's entry (no P2P network can be had here): a device whose info changed
 * gets its connection offer sent again, which the camera stand-ins need not answer.
 */
package com.calverex.smart.p2p;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ThingP2PSdk {

    /** The P2P channel's calls that the app makes. */
    public interface IThingP2P {
        void resendOffer(String devId);

        // a device reported online: its connection offer is sent again like resendOffer
        default void setRemoteOnline(String devId) {
            resendOffer(devId);
        }

        // Connections for file transfer: P2PFileStandIn answers them.
        default void init(String userId) {
            P2PFileStandIn.get().init(userId);
        }

        default String connect(String devId, int mode, int timeout, ConnectCallback callback) {
            return P2PFileStandIn.get().connect(devId, timeout, callback);
        }

        default void connectBreak(String traceId) {
            P2PFileStandIn.get().connectBreak(traceId);
        }

        default int disConnect(int handle) {
            return P2PFileStandIn.get().disConnect(handle);
        }

        default int activeCheck(int handle) {
            return P2PFileStandIn.get().activeCheck(handle);
        }
    }

    /** Hears a connection attempt's handle (>= 0) or error (< 0). */
    public interface ConnectCallback {
        void onResult(int handle);
    }

    private static final List<String> OFFERS = Collections.synchronizedList(new ArrayList<>());
    private static final IThingP2P P2P = OFFERS::add;

    private ThingP2PSdk() {
    }

    public static IThingP2P getP2P() {
        return P2P;
    }
}
