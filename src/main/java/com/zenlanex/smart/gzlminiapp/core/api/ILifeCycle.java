/*
 * Declares the calls through which native code reports app lifecycle changes (show, resume, pause,
 * hide, unload) and page-level events such as refresh, resize, orientation, back and theme
 * changes. Several page events name their page by a view id string rather than by path.
 */
package com.zenlanex.smart.gzlminiapp.core.api;

import com.zenlanex.smart.gzlminiapp.core.constants.MoreEventType;

import java.util.Map;

/**
 * Lifecycle and page events of a mini-app that its service JS is told about.
 */
public interface ILifeCycle {

    void appOnShow(Map<String, Object> query);

    void appOnResume();

    void appOnPause();

    void appOnHide();

    void appOnUnload();

    void appOnEvent(String type, String data, String resp);

    void onThemeChange(boolean isDark);

    void onCloseEvent();

    void onMoreEvent(MoreEventType event);

    void onPageNotFound(String path, String query, Boolean isEntryPage);

    void onPullDownRefresh(String viewId);

    void onBackEvent(String data);

    void onOrientationChange(String orientationType, String viewId, Map<String, Integer> resultMap);

    void onPageResize(String viewId);

    void onViewLoaded(String viewId);

    void onPageOnShow(String viewId);
}
