package com.zenlanex.smart.gzlminiapp.core.api.js_engine;

/**
 * A script of a mini-app package that an engine runs; the engine may hand back a code cache for the
 * next load.
 */
public abstract class JsScript {

    private final String scriptPath;

    protected JsScript(String scriptPath) {
        this.scriptPath = scriptPath;
    }

    public String getScriptPath() {
        return scriptPath;
    }

    public abstract void updateCachedCode(byte[] codeCache);
}
