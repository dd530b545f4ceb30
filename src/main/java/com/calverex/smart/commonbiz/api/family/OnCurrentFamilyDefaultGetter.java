package com.calverex.smart.commonbiz.api.family;

/**
 * A current-family getter to extend (kept by the family service until cancelled).
 */
public abstract class OnCurrentFamilyDefaultGetter implements OnCurrentFamilyGetter {
}
