package com.calverex.smart.api.service;

/**
 * A service that the registry hands out by the name of the interface (abstract class) it
 * implements.
 */
public abstract class MicroService {

    public void onDestroy() {
    }
}
