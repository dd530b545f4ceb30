package com.calverex.smart.api.start;

/**
 * One task of a start pipeline.
 */
public abstract class AbstractPipeLineRunnable implements Runnable {
}
