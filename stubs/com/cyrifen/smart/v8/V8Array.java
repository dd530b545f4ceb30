/*
 * Stand-in for the native V8 engine's array handle (see V8Object); backed by a Rhino array.
 */
package com.cyrifen.smart.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class V8Array extends V8Object {

    /** A new empty JS array in the runtime. */
    public V8Array(V8 v8) {
        super(v8, newArray(v8));
    }

    V8Array(V8 v8, Scriptable array) {
        super(v8, array);
    }

    private static Scriptable newArray(V8 v8) {
        Context cx = V8.enter();
        try {
            return cx.newArray(v8.scope(), 0);
        } finally {
            Context.exit();
        }
    }

    public int length() {
        checkReleased();
        return (int) ((NativeArray) jsObject).getLength();
    }

    public Object get(int index) {
        checkReleased();
        return toJava(v8, ScriptableObject.getProperty(jsObject, index));
    }

    public V8Array push(Object value) {
        checkReleased();
        Context cx = V8.enter();
        try {
            ScriptableObject.putProperty(jsObject, length(), toJs(v8, value));
        } finally {
            Context.exit();
        }
        return this;
    }

    @Override
    public V8Array twin() {
        checkReleased();
        return new V8Array(v8, jsObject);
    }
}
