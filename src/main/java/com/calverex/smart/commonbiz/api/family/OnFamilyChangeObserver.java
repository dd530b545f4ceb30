package com.calverex.smart.commonbiz.api.family;

/**
 * Hears another family become the current one.
 */
public interface OnFamilyChangeObserver {

    void onShiftFamily(long newFamilyId, String newFamilyName);
}
