/*
 * Carries one string, key, in a public field with no checks.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class AbilityKeyParams {
    public String key;
}
