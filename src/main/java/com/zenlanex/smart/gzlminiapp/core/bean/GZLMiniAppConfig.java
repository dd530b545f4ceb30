/*
 * A mutable bean for a mini-app's config, with getters and setters and no checks. pages starts as
 * an empty LinkedHashMap; every other field starts null, or false for the booleans. Getters return
 * the stored maps and lists themselves, so a caller's change to one changes the config.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A mini-app's config (its package's app.json): its pages, the entry page, theme and features.
 */
public class GZLMiniAppConfig {

    /**
     * Keeps the order pages are put in; setPages replaces the map itself, so after that the order
     * and null-ness are those of the map passed in.
     */
    private Map<String, MiniAppPageConfig> pages = new LinkedHashMap<>();
    private String entryPagePath;
    private boolean customTheme;
    /**
     * Kept as a raw string; nothing here parses or checks it.
     */
    private String darkmode;
    private List<GZLPreFetchBean> preFetch;
    private boolean enableRNAPI;
    private boolean miniAppRayType;
    /**
     * Null until set, unlike pages, so readers must handle null.
     */
    private Map<String, FunctionalInfoBean> functionalPages;

    public Map<String, MiniAppPageConfig> getPages() {
        return pages;
    }

    public void setPages(Map<String, MiniAppPageConfig> pages) {
        this.pages = pages;
    }

    public String getEntryPagePath() {
        return entryPagePath;
    }

    public void setEntryPagePath(String entryPagePath) {
        this.entryPagePath = entryPagePath;
    }

    public boolean isCustomTheme() {
        return customTheme;
    }

    public void setCustomTheme(boolean customTheme) {
        this.customTheme = customTheme;
    }

    public String getDarkmode() {
        return darkmode;
    }

    public void setDarkmode(String darkmode) {
        this.darkmode = darkmode;
    }

    public List<GZLPreFetchBean> getPreFetch() {
        return preFetch;
    }

    public void setPreFetch(List<GZLPreFetchBean> preFetch) {
        this.preFetch = preFetch;
    }

    public boolean isEnableRNAPI() {
        return enableRNAPI;
    }

    public void setEnableRNAPI(boolean enableRNAPI) {
        this.enableRNAPI = enableRNAPI;
    }

    public boolean isMiniAppRayType() {
        return miniAppRayType;
    }

    public void setMiniAppRayType(boolean miniAppRayType) {
        this.miniAppRayType = miniAppRayType;
    }

    public Map<String, FunctionalInfoBean> getFunctionalPages() {
        return functionalPages;
    }

    public void setFunctionalPages(Map<String, FunctionalInfoBean> functionalPages) {
        this.functionalPages = functionalPages;
    }

    /**
     * Null until set, unlike pages, which starts as an empty map.
     */
    private Map<String, MiniAppPageConfig> publicPages;

    /** A function app's pages that other mini-apps may open. */
    public Map<String, MiniAppPageConfig> getPublicPages() {
        return publicPages;
    }

    public void setPublicPages(Map<String, MiniAppPageConfig> publicPages) {
        this.publicPages = publicPages;
    }
}
