/*
 * Stamps each set value with a version and wraps every observer, so that an observer only hears
 * values set after it subscribed. send() chooses setValue or postValue by thread. The wrappers map
 * links each caller's observer to its wrapper so removeObserver can find it.
 */
package com.calverex.android.eventbus;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * One event channel of ThingLiveBus: send() delivers on the main thread to its observers. An
 * observer hears the events sent after it started observing, not one sent before.
 */
public class LiveEvent<T> extends MutableLiveData<T> {

    private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();
    private int version;

    public void send(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }

    @Override
    public void setValue(T value) {
        // Counting here also covers postValue, because LiveData hands a posted value to setValue
        // on the main thread.
        version++;
        super.setValue(value);
    }

    private Observer<T> wrap(Observer<? super T> observer) {
        // Example: subscribing at version 3 sets seen to 3, so the replay of the current value is
        // skipped. The next send makes version 4 and is delivered.
        int[] seen = {version};
        Observer<T> wrapper = value -> {
            if (version > seen[0]) {
                seen[0] = version;
                observer.onChanged(value);
            }
        };
        wrappers.put(observer, wrapper);
        return wrapper;
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, wrap(observer));
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        super.observeForever(wrap(observer));
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        Observer<T> wrapper = wrappers.remove(observer);
        if (wrapper == null) {
            // LiveData passes its registered wrapper here when an owner is destroyed, and this
            // drops that map entry.
            wrappers.values().remove(observer);
        }
        super.removeObserver(wrapper != null ? wrapper : observer);
    }
}
