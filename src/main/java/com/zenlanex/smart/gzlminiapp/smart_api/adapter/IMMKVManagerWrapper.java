package com.zenlanex.smart.gzlminiapp.smart_api.adapter;

/**
 * A key-value store of the container that outlives the process.
 */
public interface IMMKVManagerWrapper {

    void set(String key, String value);

    String getString(String key, String defaultValue);
}
