package com.zenlanex.smart.gzlminiapp.core.check;

/**
 * The first check of the entrance chain that launches go through.
 */
public final class GZLEntranceCheckInstant {

    private static volatile BaseEntranceCheck instant;

    private GZLEntranceCheckInstant() {
    }

    public static void setEntranceCheckInstant(BaseEntranceCheck check) {
        instant = check;
    }

    public static BaseEntranceCheck getEntranceCheckInstant() {
        return instant;
    }
}
