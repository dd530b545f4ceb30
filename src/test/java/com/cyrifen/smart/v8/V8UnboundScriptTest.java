/*
 * Runs scripts through a V8 runtime's unbound-script path. One script is created from a string,
 * compiled once and run twice. Another is created from a ByteBuffer and starts at the buffer's
 * position. Both write globals into the same runtime, which tearDown closes after each test.
 */
package com.cyrifen.smart.v8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyrifen.smart.v8.cache.V8UnboundScript;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A runtime's unbound scripts go through V8UnboundScript's natives: compiled once, each run acts
 * on the runtime that made them.
 */
@RunWith(RobolectricTestRunner.class)
public class V8UnboundScriptTest {

    private final V8 runtime = V8.createV8Runtime();

    @After
    public void tearDown() {
        runtime.close();
    }

    @Test
    public void compiledScriptRunsInItsRuntime() {
        // count rises by one per run, so two runs give 2.
        V8UnboundScript script = runtime.createUnboundScript("window.count = (window.count || 0) + 1;", "count.js", null);
        script.compile();
        script.run();
        script.run();
        assertEquals(2, runtime.get("count"));
        assertNull("Rhino makes no code cache", script.getCodeCache());
        script.destroy();

        ByteBuffer buffer = ByteBuffer.wrap("/* head */ window.tag = 'mapped:' + window.count;".getBytes(StandardCharsets.UTF_8));
        buffer.position(11);
        V8UnboundScript mapped = runtime.createUnboundScript(buffer, buffer.remaining(), "mapped.js", null, 0);
        mapped.compile();
        mapped.run();
        mapped.destroy();
        // "mapped:2" shows that the second script saw the count left by the first.
        assertEquals("mapped:2", runtime.get("tag"));
    }
}
