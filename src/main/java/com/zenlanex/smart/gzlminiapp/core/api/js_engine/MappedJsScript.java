/*
 * Maps the script's file read-only into memory on the first request and gives each caller its own
 * duplicate view. A code cache handed back by the engine is kept as a ByteBuffer.
 */
package com.zenlanex.smart.gzlminiapp.core.api.js_engine;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/**
 * A script whose file is mapped into memory, for large framework files.
 */
public class MappedJsScript extends JsScript {

    private MappedByteBuffer scriptContentBuffer;
    private ByteBuffer cachedCode;

    public MappedJsScript(String scriptPath) {
        super(scriptPath);
    }

    /** The mapped file, or null when it can't be read. */
    public ByteBuffer getScriptContentBuffer() {
        if (scriptContentBuffer == null) {
            // The mapping stays valid after try-with-resources closes the channel, so only the
            // mapped buffer is kept.
            try (FileChannel channel = FileChannel.open(Paths.get(getScriptPath()), StandardOpenOption.READ)) {
                scriptContentBuffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            } catch (IOException e) {
                // Nothing is cached on failure, so a later call tries to map the file again.
                return null;
            }
        }
        // A duplicate shares the mapped bytes but has its own position and limit, so one reader's
        // reads don't move another's.
        return scriptContentBuffer.duplicate();
    }

    public ByteBuffer getCachedCode() {
        return cachedCode;
    }

    @Override
    public void updateCachedCode(byte[] codeCache) {
        // wrap does not copy: the buffer is backed by the given array, so later writes to that
        // array show through.
        this.cachedCode = ByteBuffer.wrap(codeCache);
    }
}
