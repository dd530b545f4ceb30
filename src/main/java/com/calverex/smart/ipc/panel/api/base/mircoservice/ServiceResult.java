/*
 * Wraps one value of type T, fixed at construction, that a service returns.
 */
package com.calverex.smart.ipc.panel.api.base.mircoservice;

/**
 * A service's answer.
 */
public class ServiceResult<T> {

    private final T result;

    public ServiceResult(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}
