/*
 * Equality and hash depend only on the key string, so two keys built from the same string match.
 */
package com.calverex.smart.activator.core.kit.bean;

/**
 * Handle of one running core-kit search, given back to stopScan.
 */
public class ThingActivatorScanKey {

    private final String key;

    public ThingActivatorScanKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        // key must not be null, since equals and hashCode call methods on it.
        return o instanceof ThingActivatorScanKey && key.equals(((ThingActivatorScanKey) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "ThingActivatorScanKey{" + key + "}";
    }
}
