package com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean;

/**
 * A same-layer view's layout options for the container; a view returns the defaults.
 */
public class NativeViewConfig {
}
