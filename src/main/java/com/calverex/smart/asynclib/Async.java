package com.calverex.smart.asynclib;

import com.calverex.smart.asynclib.rx.Attaches;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One asynchronous step: a promise that resolves once. {@link #actionOn} names the thread the
 * promise runs on and {@link #nextOn} the thread its value is handed on; without them each runs on
 * the thread at hand. Nothing runs until {@link #finish}.
 */
public class Async<T> {

    /** Receives the value the promise resolved with. */
    public interface Finish<T> {
        void onFinish(T value);
    }

    private final Attaches.Promise<T> promise;
    private ThreadEnv.Scheduler actionScheduler;
    private ThreadEnv.Scheduler nextScheduler;

    private Async(Attaches.Promise<T> promise) {
        this.promise = promise;
    }

    public static <T> Async<T> action(Attaches.Promise<T> promise) {
        return new Async<>(promise);
    }

    public Async<T> actionOn(ThreadEnv.Scheduler scheduler) {
        actionScheduler = scheduler;
        return this;
    }

    public Async<T> nextOn(ThreadEnv.Scheduler scheduler) {
        nextScheduler = scheduler;
        return this;
    }

    /**
     * Runs the promise; the first value it resolves with goes to the callback, later ones are
     * dropped.
     */
    public void finish(Finish<T> finish) {
        AtomicBoolean resolved = new AtomicBoolean();
        ThreadEnv.Scheduler next = nextScheduler;
        Attaches.Promise.Resolve<T> resolve = value -> {
            if (!resolved.compareAndSet(false, true)) {
                return;
            }
            if (next == null) {
                finish.onFinish(value);
            } else {
                next.execute(() -> finish.onFinish(value));
            }
        };
        Runnable run = () -> promise.call(resolve);
        if (actionScheduler == null) {
            run.run();
        } else {
            actionScheduler.execute(run);
        }
    }
}
