/*
 * Gives one FamilyUseCase and one MemberUseCase, both made when the class loads, so every caller
 * of the getters shares the same two instances.
 */
package com.calverex.smart.family;

import com.calverex.smart.family.usecase.FamilyUseCase;
import com.calverex.smart.family.usecase.MemberUseCase;

/**
 * The family module's use cases.
 */
public final class FamilyManagerCoreKit {

    private static final FamilyUseCase FAMILY_USE_CASE = new FamilyUseCase();
    private static final MemberUseCase MEMBER_USE_CASE = new MemberUseCase();

    private FamilyManagerCoreKit() {
    }

    public static FamilyUseCase getFamilyUseCase() {
        return FAMILY_USE_CASE;
    }

    public static MemberUseCase getMemberUseCase() {
        return MEMBER_USE_CASE;
    }
}
