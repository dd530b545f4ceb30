package com.calverex.smart.android.network.cache;

/**
 * How a request uses the kept answers: never, kept answer then the network, or the kept answer
 * instead of the network.
 */
public enum CachePolicy {
    NETWORK_ONLY,
    CACHE_THEN_NETWORK,
    CACHE_ELSE_NETWORK
}
