package com.calverex.smart.commonbiz.api.family;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The user's role in the current home and the checks that go with it.
 */
public interface IFamilyRoleManager {

    /** The role (2 owner, 1 admin, 0 member, -1 custom), -999 when unknown. */
    int getRole();

    boolean isCustomRole();

    /** Whether the owner has limited what administrators may do. */
    boolean isAdminRestricted();

    /** Runs the callback for an owner or administrator; shows why not otherwise. */
    void adminCheck(Context context, Function0<Unit> callback);

    /** As adminCheck, but a restricted administrator is refused too. */
    void adminWithRestrictionCheck(Context context, Function0<Unit> callback);
}
