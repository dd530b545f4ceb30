package com.zenlanex.smart.gzlminiapp.core.constants;

/**
 * The kind of a package on this device: a mini-app's or a function app's.
 */
public enum ResourceDownloadType {
    MINIAPP,
    FUNCTIONAL
}
