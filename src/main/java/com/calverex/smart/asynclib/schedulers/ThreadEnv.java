/*
 * Puts the main-thread Handler and two daemon scheduled pools behind the Scheduler interface, so
 * that callers such as Async can choose where work runs. io() and computation() each build a new
 * Scheduler wrapper on every call, but all wrappers share the same static pool. ioExecutor() hands
 * out that same io pool directly. Named HandlerThreads are created on first request and kept in a
 * concurrent map, so each name maps to one looper thread that is never removed.
 */
package com.calverex.smart.asynclib.schedulers;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The app's shared threads: ui() runs on the main thread, io() and computation() on pools.
 */
public final class ThreadEnv {

    /** Where work is run. */
    public interface Scheduler {
        void execute(Runnable runnable);

        void executeDelay(Runnable runnable, long delayMillis);
    }

    private static final Scheduler UI = new Scheduler() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            // Already on the main looper, the runnable runs inline and synchronously instead of
            // waiting behind queued messages; from any other thread it is posted.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }

        @Override
        public void executeDelay(Runnable runnable, long delayMillis) {
            // Unlike execute, this always posts, even from the main thread.
            handler.postDelayed(runnable, delayMillis);
        }
    };

    /**
     * Four daemon threads, so pending io work never keeps the process alive; every thread carries
     * the same name.
     */
    private static final ScheduledExecutorService IO = Executors.newScheduledThreadPool(4, r -> {
        Thread t = new Thread(r, "ThreadEnv-io");
        t.setDaemon(true);
        return t;
    });
    private static final ScheduledExecutorService COMPUTATION = Executors.newScheduledThreadPool(2, r -> {
        Thread t = new Thread(r, "ThreadEnv-computation");
        t.setDaemon(true);
        return t;
    });

    private ThreadEnv() {
    }

    /**
     * The wrapper only forwards to the shared pool, so making a new one per call costs little.
     */
    private static Scheduler of(ScheduledExecutorService service) {
        return new Scheduler() {
            @Override
            public void execute(Runnable runnable) {
                service.execute(runnable);
            }

            @Override
            public void executeDelay(Runnable runnable, long delayMillis) {
                service.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
            }
        };
    }

    public static Scheduler ui() {
        return UI;
    }

    public static Scheduler io() {
        return of(IO);
    }

    public static Scheduler computation() {
        return of(COMPUTATION);
    }

    /**
     * This is the pool io() wraps, so work sent here competes for the same four threads.
     */
    public static ExecutorService ioExecutor() {
        return IO;
    }

    private static final Map<String, HandlerThread> SHARED_LOOPERS = new ConcurrentHashMap<>();

    /**
     * The looper of the shared background thread named [name], started on first use.
     */
    public static Looper getShareLooper(String name) {
        // computeIfAbsent runs the factory once per name, so concurrent first calls start only one
        // thread.
        HandlerThread thread = SHARED_LOOPERS.computeIfAbsent(name, n -> {
            HandlerThread t = new HandlerThread(n);
            t.start();
            return t;
        });
        // getLooper waits until the started thread has prepared its looper.
        return thread.getLooper();
    }

    /**
     * The looper of the app's global background thread.
     */
    public static Looper getGlobalThreadLooper() {
        return getShareLooper("global");
    }
}
