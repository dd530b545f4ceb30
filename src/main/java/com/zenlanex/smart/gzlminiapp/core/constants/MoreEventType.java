package com.zenlanex.smart.gzlminiapp.core.constants;

/**
 * An item of a mini-app's "more" menu that was chosen.
 */
public class MoreEventType {

    private final String type;

    public MoreEventType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
