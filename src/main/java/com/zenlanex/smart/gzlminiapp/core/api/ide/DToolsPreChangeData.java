package com.zenlanex.smart.gzlminiapp.core.api.ide;

/**
 * A setting of the developer tools waiting for the next start.
 */
public class DToolsPreChangeData {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
