/*
 * Holds a script's path and reads its text from disk as UTF-8 only on the first getScriptContent
 * call, then keeps it for later calls. A code cache can come in through the constructor or be
 * replaced later through updateCachedCode by whatever runs the script.
 */
package com.zenlanex.smart.gzlminiapp.core.api.js_engine;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A script read whole from its file.
 */
public class FileJsScript extends JsScript {

    private String scriptContent;
    private byte[] cachedCode;

    public FileJsScript(String scriptPath) {
        super(scriptPath);
    }

    public FileJsScript(String scriptPath, byte[] cachedCode) {
        super(scriptPath);
        this.cachedCode = cachedCode;
    }

    public String getScriptContent() {
        if (scriptContent == null) {
            try {
                scriptContent = new String(Files.readAllBytes(Paths.get(getScriptPath())), StandardCharsets.UTF_8);
            } catch (IOException e) {
                // A read failure surfaces as an unchecked IllegalStateException; scriptContent
                // stays null, so the next call tries to read the file again.
                throw new IllegalStateException("Script unreadable: " + getScriptPath(), e);
            }
        }
        return scriptContent;
    }

    public byte[] getCachedCode() {
        return cachedCode;
    }

    @Override
    public void updateCachedCode(byte[] codeCache) {
        this.cachedCode = codeCache;
    }
}
