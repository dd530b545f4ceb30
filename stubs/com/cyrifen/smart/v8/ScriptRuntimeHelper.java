/*
 * Part of the stand-in for the native V8 engine (see V8Object): gives a Java-backed JS function
 * the scope and Function prototype of its Rhino runtime.
 */
package com.cyrifen.smart.v8;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

final class ScriptRuntimeHelper {

    private ScriptRuntimeHelper() {
    }

    static void setup(BaseFunction function, Scriptable scope) {
        function.setParentScope(scope);
        function.setPrototype(ScriptableObject.getFunctionPrototype(scope));
    }
}
