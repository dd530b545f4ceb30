/*
 * The kinds a prefetch request reports from type(); ATOP is the only one.
 */
package com.zenlanex.smart.gzlminiapp.core.prefetch

enum class PreFetchAPIType {
    ATOP
}
