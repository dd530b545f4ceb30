package com.zenlanex.smart.gzlminiapp.core.check;

/**
 * What an entrance check did with the launch: handed it to the next check, or keeps it and
 * answers through the callback later.
 */
public enum CheckAction {
    TO_NEXT,
    WAITING
}
