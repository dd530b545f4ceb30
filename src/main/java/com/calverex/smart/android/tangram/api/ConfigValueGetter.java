package com.calverex.smart.android.tangram.api;

/**
 * The values under one remote-configuration path; a missing key gives the default.
 */
public interface ConfigValueGetter {

    boolean valueBoolean(String key, boolean def);

    String valueString(String key, String def);
}
