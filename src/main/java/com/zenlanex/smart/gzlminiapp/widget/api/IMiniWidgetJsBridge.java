package com.zenlanex.smart.gzlminiapp.widget.api;

/**
 * The JS side of a shown widget: plugin events of its channel reach its web view through this.
 */
public interface IMiniWidgetJsBridge {

    void sendEventToWebView(String widgetAppId, String pagePath, String eventName, String data, String taskId);
}
