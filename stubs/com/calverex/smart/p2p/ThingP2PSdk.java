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
    }

    private static final List<String> OFFERS = Collections.synchronizedList(new ArrayList<>());
    private static final IThingP2P P2P = OFFERS::add;

    private ThingP2PSdk() {
    }

    public static IThingP2P getP2P() {
        return P2P;
    }
}
