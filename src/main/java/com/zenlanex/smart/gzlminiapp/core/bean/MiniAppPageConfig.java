/*
 * Holds one page's window settings as they came from the config and turns the raw strings into
 * display values on demand. The plain getters return the stored text untouched. The overloads that
 * take a mini-app or its id resolve that text: a "{{key}}" title through the mini-app's language
 * data, colours through GZLColorUtil.parseColor with a fallback per field, and the navigation
 * style through GZLNavigationStyle.of. copy() builds a separate instance field by field, so one
 * holder's settings can change without changing the shared one.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.constant.GZLNavigationStyle;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLColorUtil;

import java.io.Serializable;

/**
 * One page of a mini-app's config (app.json "pages"): its title and window style.
 */
public class MiniAppPageConfig implements Serializable {

    private String navigationBarTitleText;
    private String navigationBarBackgroundColor;
    /** "white" or "black", or a colour. */
    private String navigationBarTextStyle;
    /** "default", "custom" (no bar) or "mixed" (bar over the page). */
    private String navigationStyle;
    private String navigationBarLeftImage;
    private String backgroundColor;
    private boolean enablePullDownRefresh;
    private boolean hideHomeButton;
    private boolean hideMenuButton;
    private String pageOrientation;

    public String getNavigationBarTitleText() {
        return navigationBarTitleText;
    }

    /** The title, a "{{key}}" title read from the mini-app's language data. */
    public String getNavigationBarTitleText(MiniApp miniApp) {
        String title = navigationBarTitleText;
        // All four conditions must hold: a title such as "{{ pageTitle }}" qualifies, while "Home"
        // or a null mini-app returns the raw title unchanged.
        if (title != null && title.startsWith("{{") && title.endsWith("}}") && miniApp != null) {
            JSONObject lang = miniApp.getLangContentData();
            // For "{{ pageTitle }}" the key is the text between the braces, trimmed, giving
            // "pageTitle". Missing language data or a missing key gives null here.
            String text = lang == null ? null : lang.getString(title.substring(2, title.length() - 2).trim());
            // A key with no entry falls through and the literal "{{...}}" text is returned, so a
            // non-null title never yields null.
            if (text != null) {
                return text;
            }
        }
        return title;
    }

    public void setNavigationBarTitleText(String navigationBarTitleText) {
        this.navigationBarTitleText = navigationBarTitleText;
    }

    public String getNavigationBarBackgroundColor() {
        return navigationBarBackgroundColor;
    }

    public String getNavigationBarBackgroundColor(String miniAppId) {
        // White is passed to parseColor as the fallback for the bar background.
        return GZLColorUtil.parseColor(miniAppId, navigationBarBackgroundColor, "#FFFFFF");
    }

    public void setNavigationBarBackgroundColor(String navigationBarBackgroundColor) {
        this.navigationBarBackgroundColor = navigationBarBackgroundColor;
    }

    public String getNavigationBarTextStyle() {
        return navigationBarTextStyle;
    }

    public void setNavigationBarTextStyle(String navigationBarTextStyle) {
        this.navigationBarTextStyle = navigationBarTextStyle;
    }

    /** The bar's text colour: "white", "black" or a colour; black by default. */
    public String getNavigatorBarTextColor(String miniAppId) {
        // Keywords are matched exactly and case-sensitively, so "White" is not treated as the
        // keyword and goes to parseColor below.
        if ("white".equals(navigationBarTextStyle)) {
            return "#FFFFFF";
        }
        // An unset style counts as black, so a page with no navigationBarTextStyle gets "#000000"
        // without calling parseColor.
        if (navigationBarTextStyle == null || "black".equals(navigationBarTextStyle)) {
            return "#000000";
        }
        return GZLColorUtil.parseColor(miniAppId, navigationBarTextStyle, "#000000");
    }

    public String getNavigationStyle() {
        return navigationStyle;
    }

    public void setNavigationStyle(String navigationStyle) {
        this.navigationStyle = navigationStyle;
    }

    public GZLNavigationStyle getNavigationStyleValue() {
        return GZLNavigationStyle.of(navigationStyle);
    }

    public boolean isNavigationStyleCustom() {
        // Any value other than "custom", including null or "mixed", makes this false.
        return getNavigationStyleValue() == GZLNavigationStyle.CUSTOM;
    }

    public String getNavigationBarLeftImage() {
        return navigationBarLeftImage;
    }

    public void setNavigationBarLeftImage(String navigationBarLeftImage) {
        this.navigationBarLeftImage = navigationBarLeftImage;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundColor(String miniAppId) {
        // Unlike the bar colour, no fallback is passed here, so the result depends on what
        // parseColor returns for this mini-app and value.
        return GZLColorUtil.parseColor(miniAppId, backgroundColor, null);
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

    public boolean isHideHomeButton() {
        return hideHomeButton;
    }

    public void setHideHomeButton(boolean hideHomeButton) {
        this.hideHomeButton = hideHomeButton;
    }

    public boolean isHideMenuButton() {
        return hideMenuButton;
    }

    public void setHideMenuButton(boolean hideMenuButton) {
        this.hideMenuButton = hideMenuButton;
    }

    public String getPageOrientation() {
        return pageOrientation;
    }

    public void setPageOrientation(String pageOrientation) {
        this.pageOrientation = pageOrientation;
    }

    /** A copy, for a change that the page's other holders don't see. */
    public MiniAppPageConfig copy() {
        // Strings are immutable, so copying the references is enough to detach the copy. The ten
        // fields copied are all of the class's state.
        MiniAppPageConfig c = new MiniAppPageConfig();
        c.navigationBarTitleText = navigationBarTitleText;
        c.navigationBarBackgroundColor = navigationBarBackgroundColor;
        c.navigationBarTextStyle = navigationBarTextStyle;
        c.navigationStyle = navigationStyle;
        c.navigationBarLeftImage = navigationBarLeftImage;
        c.backgroundColor = backgroundColor;
        c.enablePullDownRefresh = enablePullDownRefresh;
        c.hideHomeButton = hideHomeButton;
        c.hideMenuButton = hideMenuButton;
        c.pageOrientation = pageOrientation;
        return c;
    }
}
