package com.zenlanex.smart.gzlminiapp.core.api.difflayer;

/**
 * Told when a native view that builds itself asynchronously is ready, or could not be made.
 */
public interface IDiffLayerViewCreateCallback {

    void createViewSuccess();

    void createViewFail();
}
