package com.calverex.smart.camera.base.model;

/**
 * A camera panel's model of one device: its identity and state, and the page's lifecycle.
 */
public interface IPanelModel {

    String getDeviceName();

    String getProductId();

    boolean inOnline();

    String getDevId();

    String getUUID();

    boolean isShare();

    int getSdkProvider();

    void onPause();

    void onResume();

    void onDestroy();
}
