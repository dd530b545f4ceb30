/*
 * Stand-in for the native V8 engine's function handle (see V8Object); backed by a Rhino function.
 */
package com.cyrifen.smart.v8;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class V8Function extends V8Object {

    V8Function(V8 v8, Scriptable function) {
        super(v8, function);
    }

    /** Calls the function with the receiver as this (the global object when null). */
    public Object call(V8Object receiver, V8Array parameters) {
        checkReleased();
        return callJs(v8, (Function) jsObject, receiver == null ? null : receiver.jsObject, parameters);
    }

    @Override
    public V8Function twin() {
        checkReleased();
        return new V8Function(v8, jsObject);
    }
}
