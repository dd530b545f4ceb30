package com.cyrifen.smart.v8.cache

import java.nio.ByteBuffer

/**
 * Represents an unbound script in V8
 */
class V8UnboundScript {
    /**
     * A value of 0 means no native script exists, either never created or already destroyed.
     */
    private var nativeScriptPtr: Long = 0

    /**
     * Create a new V8UnboundScript instance
     * @param runtimePtr The V8 runtime pointer
     * @param scriptContent The script content
     * @param scriptName The script name
     * @param codeCache Optional code cache data
     */
    constructor(runtimePtr: Long, scriptContent: String, scriptName: String?, codeCache: ByteArray?) {
        nativeScriptPtr = nativeCreate(runtimePtr, scriptName, scriptContent, codeCache)
    }

    /**
     * Create a new V8UnboundScript instance using ByteBuffer for script content
     *
     * @param runtimePtr The V8 runtime pointer
     * @param scriptContent The script content as a ByteBuffer
     * @param scriptContentLength The length of the script content in the buffer
     * @param scriptName The script name
     * @param codeCache Optional code cache data
     * @param codeCacheLength The length of the code cache data in the buffer
     */
    constructor(
        runtimePtr: Long,
        scriptContent: ByteBuffer,
        scriptContentLength: Int,
        scriptName: String?,
        codeCache: ByteBuffer? = null,
        codeCacheLength: Int = 0
    ) {
        // Lengths are given explicitly, so only that many bytes of each buffer are read;
        // codeCacheLength is 0 when there is no cache.
        nativeScriptPtr = nativeCreateByBuffer(runtimePtr, scriptName, scriptContent, scriptContentLength, codeCache, codeCacheLength)
    }

    /**
     * Compile the script
     */
    fun compile() {
        nativeCompile(nativeScriptPtr)
    }

    /**
     * Run the script
     */
    fun run() {
        nativeRun(nativeScriptPtr)
    }

    /**
     * Get the code cache data
     * @return Byte array containing the code cache or null if not available
     */
    fun getCodeCache(): ByteArray? {
        return nativeGetCodeCache(nativeScriptPtr)
    }

    /**
     * Destroy the script and free native resources
     */
    fun destroy() {
        // Zeroing the pointer makes repeated destroy calls do nothing.
        if (nativeScriptPtr != 0L) {
            nativeDestroy(nativeScriptPtr)
            nativeScriptPtr = 0
        }
    }

    /**
     * Frees the native script if destroy was never called; the zero check stops a second free.
     */
    protected fun finalize() {
        if (nativeScriptPtr != 0L) {
            nativeDestroy(nativeScriptPtr)
            nativeScriptPtr = 0
        }
    }

    private external fun nativeCreate(runtime: Long, scriptName: String?, scriptContent: String, codeCache: ByteArray?): Long
    private external fun nativeCreateByBuffer(
        runtime: Long, 
        scriptName: String?, 
        scriptContent: ByteBuffer, 
        scriptLength: Int,
        codeCache: ByteBuffer?, 
        cacheLength: Int
    ): Long
    private external fun nativeCompile(scriptPtr: Long)
    private external fun nativeRun(scriptPtr: Long)
    private external fun nativeGetCodeCache(scriptPtr: Long): ByteArray?
    private external fun nativeDestroy(scriptPtr: Long)
}
