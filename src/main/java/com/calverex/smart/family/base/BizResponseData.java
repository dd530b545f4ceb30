/*
 * Wraps one family API result; the data is set once and never reassigned.
 */
package com.calverex.smart.family.base;

/**
 * A family API answer.
 */
public class BizResponseData<T> {

    private final T data;

    public BizResponseData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
