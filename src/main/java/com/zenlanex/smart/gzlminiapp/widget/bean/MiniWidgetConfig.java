package com.zenlanex.smart.gzlminiapp.widget.bean;

/**
 * A widget package's config (its app.json): the page the widget shows when none is asked for.
 */
public class MiniWidgetConfig {

    public String entryPagePath;
}
