package com.calverex.smart.device.list.api;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The current home (relation) and the user's role in it.
 */
public interface IRelationManager {

    boolean isAdmin();

    long relationId();

    int getRole();

    boolean isCustomRole();

    boolean isAdminRestricted();

    /** Runs the callback when the user may administer the home; otherwise a dialog says why not. */
    void adminCheck(Context context, Function0<Unit> callback);

    void adminWithRestrictionCheck(Context context, Function0<Unit> callback);
}
