/*
 * Stand-in for the native V8 engine's conversion helpers (see com.cyrifen.smart.v8.V8Object):
 * Java maps and lists become JS objects and arrays in a runtime.
 */
package com.cyrifen.smart.v8.utils;

import com.cyrifen.smart.v8.V8;
import com.cyrifen.smart.v8.V8Array;
import com.cyrifen.smart.v8.V8Object;

import java.util.List;
import java.util.Map;

public final class V8ObjectUtils {

    private V8ObjectUtils() {
    }

    public static V8Object toV8Object(V8 v8, Map<String, ?> map) {
        V8Object result = new V8Object(v8);
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            result.add(entry.getKey(), toV8Value(v8, entry.getValue()));
        }
        return result;
    }

    public static V8Array toV8Array(V8 v8, List<?> list) {
        V8Array result = new V8Array(v8);
        for (Object value : list) {
            result.push(toV8Value(v8, value));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Object toV8Value(V8 v8, Object value) {
        if (value instanceof Map) {
            return toV8Object(v8, (Map<String, ?>) value);
        }
        if (value instanceof List) {
            return toV8Array(v8, (List<?>) value);
        }
        if (value instanceof Object[]) {
            return toV8Array(v8, java.util.Arrays.asList((Object[]) value));
        }
        return value;
    }
}
