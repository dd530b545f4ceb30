/*
 * Lists the operations the bridge performs on a JS engine, generic over the engine's runtime type
 * T and its object handle type V. They cover creating and destroying a runtime, running scripts,
 * reading and converting values, and releasing or twinning handles.
 */
package com.zenlanex.smart.gzlminiapp.core.api.js_engine;

import java.util.Map;

/**
 * What the bridge needs of a JS engine: T is its runtime, V its object handle.
 */
public interface JSHelper<T, V> {

    void releaseObject(Object jsObject);

    V twin(V jsObject);

    Object callFunction(T runtime, V jsObject, Object... args);

    T createJSRuntime();

    void destroyJSRuntime(T runtime);

    void executeVoidScript(T runtime, String script, String tagName);

    void executeScript(T runtime, JsScript script);

    V getWindowObject(T runtime);

    V getFromArrayWithIndex(V from, String objectName);

    /**
     * Same name as the lookup above, but this one takes an int index and returns a plain Object,
     * not a V handle.
     */
    Object getFromArrayWithIndex(V from, int index);

    boolean isEngineRunning(T runtime);

    boolean isJSFunction(V v);

    String[] getObjectProperties(V from);

    Object getValue(V from, String key);

    String stringify(V value);

    boolean isReleased(V value);

    V toJSObject(T runtime, Map<String, Object> map);

    V toJSArray(T runtime, Object[] array);

    boolean isJSArray(V from);

    int getJSArraySize(V jsArray);
}
