package com.calverex.smart.commonbiz.api.family;

/**
 * Hears the current family once it is known; id 0 when the user has none.
 */
public interface OnCurrentFamilyGetter {

    void onCurrentFamilyInfoGet(long id, String name);
}
