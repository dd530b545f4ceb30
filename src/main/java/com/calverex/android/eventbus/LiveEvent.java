package com.calverex.android.eventbus;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * One event channel of ThingLiveBus: send() delivers on the main thread to its observers.
 */
public class LiveEvent<T> extends MutableLiveData<T> {

    public void send(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }
}
