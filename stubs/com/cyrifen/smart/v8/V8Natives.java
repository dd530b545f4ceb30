/*
 * Stand-in for the native V8 library's unbound-script part (see V8 and stubs/native/v8_standin.c):
 * the JNI functions of com.cyrifen.smart.v8.cache.V8UnboundScript forward here. Runtimes are kept
 * by their pointer, scripts by a handle; a script is compiled by Rhino and run in its runtime's
 * scope. Rhino makes no code cache, so none is handed back.
 */
package com.cyrifen.smart.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Script;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class V8Natives {

    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, V8> RUNTIMES = new ConcurrentHashMap<>();
    private static final Map<Long, UnboundScript> SCRIPTS = new ConcurrentHashMap<>();

    private V8Natives() {
    }

    private static final class UnboundScript {
        final V8 runtime;
        final String content;
        final String name;
        Script compiled;

        UnboundScript(V8 runtime, String content, String name) {
            this.runtime = runtime;
            this.content = content;
            this.name = name == null ? "<script>" : name;
        }
    }

    static long addRuntime(V8 runtime) {
        long ptr = NEXT.getAndIncrement();
        RUNTIMES.put(ptr, runtime);
        return ptr;
    }

    static void removeRuntime(long ptr) {
        RUNTIMES.remove(ptr);
    }

    /**
     * The code cache is ignored, whereas V8 consumes a cache to skip compiling the script again.
     */
    static long create(long runtimePtr, String scriptName, String scriptContent, byte[] codeCache) {
        V8 runtime = RUNTIMES.get(runtimePtr);
        if (runtime == null) {
            throw new IllegalStateException("No runtime " + runtimePtr);
        }
        long handle = NEXT.getAndIncrement();
        SCRIPTS.put(handle, new UnboundScript(runtime, scriptContent, scriptName));
        return handle;
    }

    static long createByBuffer(long runtimePtr, String scriptName, ByteBuffer scriptContent, int scriptLength,
                               ByteBuffer codeCache, int cacheLength) {
        byte[] bytes = new byte[scriptLength];
        scriptContent.duplicate().get(bytes, 0, scriptLength);
        return create(runtimePtr, scriptName, new String(bytes, StandardCharsets.UTF_8), null);
    }

    static void compile(long handle) {
        UnboundScript script = script(handle);
        Context cx = V8.enter();
        try {
            script.compiled = cx.compileString(script.content, script.name, 1, null);
        } finally {
            Context.exit();
        }
    }

    static void run(long handle) {
        UnboundScript script = script(handle);
        if (script.compiled == null) {
            compile(handle);
        }
        script.runtime.checkReleased();
        Context cx = V8.enter();
        try {
            script.compiled.exec(cx, script.runtime.scope());
        } finally {
            Context.exit();
        }
    }

    static byte[] getCodeCache(long handle) {
        script(handle);
        return null;
    }

    static void destroy(long handle) {
        SCRIPTS.remove(handle);
    }

    private static UnboundScript script(long handle) {
        UnboundScript script = SCRIPTS.get(handle);
        if (script == null) {
            throw new IllegalStateException("No script " + handle);
        }
        return script;
    }
}
