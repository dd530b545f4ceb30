package com.zenlanex.smart.gzlminiapp.core.bean;

/**
 * One page of a mini-app's config (app.json "pages"): its title and window style.
 */
public class MiniAppPageConfig {

    private String navigationBarTitleText;
    private String navigationBarBackgroundColor;
    private String backgroundColor;
    private boolean enablePullDownRefresh;

    public String getNavigationBarTitleText() {
        return navigationBarTitleText;
    }

    public void setNavigationBarTitleText(String navigationBarTitleText) {
        this.navigationBarTitleText = navigationBarTitleText;
    }

    public String getNavigationBarBackgroundColor() {
        return navigationBarBackgroundColor;
    }

    public void setNavigationBarBackgroundColor(String navigationBarBackgroundColor) {
        this.navigationBarBackgroundColor = navigationBarBackgroundColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public boolean isEnablePullDownRefresh() {
        return enablePullDownRefresh;
    }

    public void setEnablePullDownRefresh(boolean enablePullDownRefresh) {
        this.enablePullDownRefresh = enablePullDownRefresh;
    }
}
