package com.zenlanex.smart.gzlminiapp.core.event;

/**
 * The diff layer of the page with this id turns on (true) or off.
 */
public class PageDiffLayerEnableModel {

    private final String pageId;
    private final Boolean diffEnable;

    public PageDiffLayerEnableModel(String pageId, Boolean diffEnable) {
        this.pageId = pageId;
        this.diffEnable = diffEnable;
    }

    public String getPageId() {
        return pageId;
    }

    public Boolean getDiffEnable() {
        return diffEnable;
    }
}
