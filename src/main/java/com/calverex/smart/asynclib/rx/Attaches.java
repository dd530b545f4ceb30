package com.calverex.smart.asynclib.rx;

/**
 * The pieces an {@link com.calverex.smart.asynclib.Async} step is made of.
 */
public final class Attaches {

    private Attaches() {
    }

    /**
     * Work that reports its value through the resolve it is given.
     */
    public abstract static class Promise<T> {

        public interface Resolve<T> {
            void resolve(T value);
        }

        public abstract void call(Resolve<T> resolve);
    }
}
