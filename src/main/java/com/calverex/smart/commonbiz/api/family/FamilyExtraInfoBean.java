package com.calverex.smart.commonbiz.api.family;

/**
 * What the app keeps of a home besides the home itself: whether it is the default home that was
 * made for the user.
 */
public class FamilyExtraInfoBean {

    private boolean defaultFamily;

    public boolean isDefaultFamily() {
        return defaultFamily;
    }

    public void setDefaultFamily(boolean defaultFamily) {
        this.defaultFamily = defaultFamily;
    }
}
