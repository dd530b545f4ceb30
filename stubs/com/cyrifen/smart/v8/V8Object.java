/*
 * Stand-in for the native V8 engine's object handle (com.cyrifen.smart.v8, a J2V8-shaped engine
 * whose native library can't be had here). Values live in a Mozilla Rhino scope instead of a V8
 * isolate; a handle wraps one Rhino object and can be closed like a native handle.
 */
package com.cyrifen.smart.v8;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.ConsString;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class V8Object {

    protected V8 v8;
    protected Scriptable jsObject;
    private boolean released;

    /** A new empty JS object in the runtime. */
    public V8Object(V8 v8) {
        this.v8 = v8;
        Context cx = V8.enter();
        try {
            this.jsObject = cx.newObject(v8.scope());
        } finally {
            Context.exit();
        }
    }

    V8Object(V8 v8, Scriptable jsObject) {
        this.v8 = v8;
        this.jsObject = jsObject;
    }

    public V8 getRuntime() {
        return v8;
    }

    public boolean isReleased() {
        return released || (v8 != null && v8 != this && v8.isReleased());
    }

    public void close() {
        released = true;
    }

    public void release() {
        close();
    }

    /** Another handle on the same JS object; each handle is closed on its own. */
    public V8Object twin() {
        checkReleased();
        return wrap(v8, jsObject);
    }

    public boolean contains(String key) {
        checkReleased();
        return key != null && ScriptableObject.hasProperty(jsObject, key);
    }

    public String[] getKeys() {
        checkReleased();
        Object[] ids = jsObject.getIds();
        List<String> keys = new ArrayList<>();
        for (Object id : ids) {
            keys.add(String.valueOf(id));
        }
        return keys.toArray(new String[0]);
    }

    /** The property as a Java value: a String, Integer, Double, Boolean, handle, or null. */
    public Object get(String key) {
        checkReleased();
        return toJava(v8, ScriptableObject.getProperty(jsObject, key));
    }

    /** The property as a handle, or null when it is no object. */
    public V8Object getObject(String key) {
        Object value = get(key);
        return value instanceof V8Object ? (V8Object) value : null;
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : String.valueOf(value);
    }

    public V8Object add(String key, Object value) {
        checkReleased();
        Context cx = V8.enter();
        try {
            ScriptableObject.putProperty(jsObject, key, toJs(v8, value));
        } finally {
            Context.exit();
        }
        return this;
    }

    /**
     * Registers a Java method as a JS function of this object. JS arguments are converted to the
     * parameter types (handles for V8Object parameters; the rest of the arguments for a varargs
     * parameter); the result goes back to JS.
     */
    public V8Object registerJavaMethod(final Object receiver, final String methodName, String jsFunctionName, final Class<?>[] parameterTypes) {
        checkReleased();
        final Method method;
        try {
            method = findMethod(receiver.getClass(), methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
        method.setAccessible(true);
        BaseFunction function = new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                Object[] javaArgs = toParameters(parameterTypes, method.isVarArgs(), args);
                try {
                    return toJs(v8, method.invoke(receiver, javaArgs));
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    throw new IllegalStateException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        Context cx = V8.enter();
        try {
            ScriptRuntimeHelper.setup(function, v8.scope());
            ScriptableObject.putProperty(jsObject, jsFunctionName, function);
        } finally {
            Context.exit();
        }
        return this;
    }

    public Object executeFunction(String name, V8Array parameters) {
        checkReleased();
        Object fn = ScriptableObject.getProperty(jsObject, name);
        if (!(fn instanceof Function)) {
            throw new IllegalStateException(name + " is not a function");
        }
        return callJs(v8, (Function) fn, jsObject, parameters);
    }

    public String executeStringFunction(String name, V8Array parameters) {
        Object result = executeFunction(name, parameters);
        return result == null ? null : String.valueOf(result);
    }

    public void executeVoidFunction(String name, V8Array parameters) {
        executeFunction(name, parameters);
    }

    Scriptable jsObject() {
        return jsObject;
    }

    void checkReleased() {
        if (isReleased()) {
            throw new IllegalStateException("Object released");
        }
    }

    private Object[] toParameters(Class<?>[] types, boolean varArgs, Object[] args) {
        Object[] out = new Object[types.length];
        int fixed = varArgs ? types.length - 1 : types.length;
        for (int i = 0; i < fixed; i++) {
            out[i] = toType(types[i], i < args.length ? args[i] : null);
        }
        if (varArgs) {
            Class<?> component = types[types.length - 1].getComponentType();
            int n = Math.max(0, args.length - fixed);
            Object rest = java.lang.reflect.Array.newInstance(component, n);
            for (int i = 0; i < n; i++) {
                java.lang.reflect.Array.set(rest, i, toType(component, args[fixed + i]));
            }
            out[types.length - 1] = rest;
        }
        return out;
    }

    private Object toType(Class<?> type, Object jsValue) {
        Object value = toJava(v8, jsValue);
        if (type == int.class || type == Integer.class) {
            return value == null ? (type == int.class ? 0 : null) : (int) Context.toNumber(jsValue);
        }
        if (type == long.class || type == Long.class) {
            return value == null ? (type == long.class ? 0L : null) : (long) Context.toNumber(jsValue);
        }
        if (type == double.class || type == Double.class) {
            return value == null ? (type == double.class ? 0d : null) : Context.toNumber(jsValue);
        }
        if (type == boolean.class || type == Boolean.class) {
            return value == null ? (type == boolean.class ? Boolean.FALSE : null) : Context.toBoolean(jsValue);
        }
        if (type == String.class) {
            return value == null ? null : (value instanceof V8Object ? Context.toString(jsValue) : String.valueOf(value));
        }
        return value;
    }

    private static Method findMethod(Class<?> type, String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, parameterTypes);
            } catch (NoSuchMethodException ignored) {
                // look in the super class
            }
        }
        return type.getMethod(name, parameterTypes);
    }

    static Object callJs(V8 v8, Function fn, Scriptable thisObj, V8Array parameters) {
        Context cx = V8.enter();
        try {
            Object[] args = parameters == null ? new Object[0] : ((NativeArray) parameters.jsObject).toArray();
            Scriptable self = thisObj == null ? v8.scope() : thisObj;
            return toJava(v8, fn.call(cx, v8.scope(), self, args));
        } finally {
            Context.exit();
        }
    }

    static V8Object wrap(V8 v8, Scriptable value) {
        if (value instanceof NativeArray) {
            return new V8Array(v8, value);
        }
        if (value instanceof Function) {
            return new V8Function(v8, value);
        }
        return new V8Object(v8, value);
    }

    static Object toJava(V8 v8, Object value) {
        if (value == null || value instanceof Undefined || value == Scriptable.NOT_FOUND) {
            return null;
        }
        if (value instanceof CharSequence || value instanceof ConsString) {
            return value.toString();
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) {
                return (int) d;
            }
            return d;
        }
        if (value instanceof Boolean) {
            return value;
        }
        if (value instanceof Scriptable) {
            return wrap(v8, (Scriptable) value);
        }
        return value;
    }

    static Object toJs(V8 v8, Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof V8Object) {
            return ((V8Object) value).jsObject;
        }
        if (value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Character) {
            return String.valueOf(value);
        }
        Context cx = V8.enter();
        try {
            return Context.javaToJS(value, v8.scope());
        } finally {
            Context.exit();
        }
    }
}
