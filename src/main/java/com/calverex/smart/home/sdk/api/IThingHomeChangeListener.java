package com.calverex.smart.home.sdk.api;

/**
 * Hears about changes to the user's homes.
 */
public interface IThingHomeChangeListener {

    /**
     * The user was invited to a home.
     */
    void onHomeInvite(long homeId, String homeName);
}
