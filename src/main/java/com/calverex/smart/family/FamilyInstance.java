package com.calverex.smart.family;

import android.os.Bundle;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;

/**
 * The family module's process-wide state: the one listener for home invitations.
 */
public final class FamilyInstance {

    public static final String EVENT_HOME_INVITE = "family_home_invite";

    private static final FamilyInstance INSTANCE = new FamilyInstance();

    /** An invitation to a home is passed on to the modules as a router event. */
    private final IThingHomeChangeListener inviteListener = (homeId, homeName) -> {
        L.i("FamilyInstance", "invited to home " + homeId + " " + homeName);
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", homeId);
        bundle.putString("homeName", homeName);
        UrlRouter.sendEvent(EVENT_HOME_INVITE, bundle);
    };

    private FamilyInstance() {
    }

    public static FamilyInstance getInstance() {
        return INSTANCE;
    }

    public IThingHomeChangeListener getInviteListener() {
        return inviteListener;
    }
}
