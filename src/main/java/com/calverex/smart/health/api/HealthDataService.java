package com.calverex.smart.health.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The health data centre as the panels reach it.
 */
public abstract class HealthDataService extends MicroService {

    public interface HealthCallback {
        void onSuccess(String data);

        void onFailure(String errorMsg, int errorCode);
    }
}
