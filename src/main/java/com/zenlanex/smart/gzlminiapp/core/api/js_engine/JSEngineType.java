package com.zenlanex.smart.gzlminiapp.core.api.js_engine;

/**
 * The JS engine a mini-app's service runs on.
 */
public enum JSEngineType {
    NONE,
    J2V8,
    WrapperV8
}
