package com.zenlanex.smart.gzlminiapp.core.api;

/**
 * Route changes of a mini-app's page stack that its service JS is told about.
 */
public interface IRouteChange {

    void onSwitchTab(String viewId, String resp);

    void onNavigateTo(String viewId, String resp, String containerId);

    void onNavigateBack(int level);

    void onReLaunch(String viewId, String resp);

    void onRedirectTo(String containerId, String resp, String newContainerID);
}
