package com.calverex.smart.asynclib.rx.data;

/**
 * A pair of what a step gives on success and on failure.
 */
public class Result<S, F> {

    private final S success;
    private final F failure;

    public Result(S success, F failure) {
        this.success = success;
        this.failure = failure;
    }

    public S getSuccess() {
        return success;
    }

    public F getFailure() {
        return failure;
    }
}
