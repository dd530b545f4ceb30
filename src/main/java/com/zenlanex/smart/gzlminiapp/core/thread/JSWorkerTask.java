package com.zenlanex.smart.gzlminiapp.core.thread;

/**
 * Work for a mini-app's JS thread.
 */
public abstract class JSWorkerTask implements Runnable {
}
