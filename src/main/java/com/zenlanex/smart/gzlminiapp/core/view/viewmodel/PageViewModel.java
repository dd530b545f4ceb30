package com.zenlanex.smart.gzlminiapp.core.view.viewmodel;

import android.os.Bundle;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppPageConfig;

/**
 * The state of one mini-app page: its id and path, its config (title, colours, background), the
 * menu button, the status bar and the left button of its navigation bar.
 */
public class PageViewModel extends ViewModel {

    private String pageId;
    private String pagePath;
    private String pageOrientation;
    private boolean enableDiffLayer;
    private int menuButtonStatus = -1;

    private final MutableLiveData<MiniAppPageConfig> pageConfig = new MutableLiveData<>();
    private final MutableLiveData<Boolean> darkMode = new MutableLiveData<>();
    private final MutableLiveData<Integer> menuButton = new MutableLiveData<>();
    private final MutableLiveData<Boolean> statusBar = new MutableLiveData<>();
    private final MutableLiveData<LeftToolbarMenuType> leftMenuType = new MutableLiveData<>();

    private static <T> void post(MutableLiveData<T> data, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPagePath() {
        return pagePath;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public String getPageOrientation() {
        return pageOrientation;
    }

    public void setPageOrientation(String pageOrientation) {
        this.pageOrientation = pageOrientation;
    }

    public MutableLiveData<MiniAppPageConfig> getPageConfig() {
        return pageConfig;
    }

    public MutableLiveData<Boolean> getDarkMode() {
        return darkMode;
    }

    public void postPageConfig(MiniAppPageConfig config, boolean isDark) {
        post(darkMode, isDark);
        post(pageConfig, config.copy());
    }

    /** The page's background colour: the config goes out again with it. */
    public void postBackground(String color) {
        MiniAppPageConfig current = pageConfig.getValue();
        MiniAppPageConfig config = current == null ? new MiniAppPageConfig() : current.copy();
        config.setBackgroundColor(color);
        post(pageConfig, config);
    }

    /** The title that the page set, kept in the config without telling its observers. */
    public void updateTitleSilent(String title) {
        MiniAppPageConfig config = pageConfig.getValue();
        if (config != null) {
            config.setNavigationBarTitleText(title);
        }
    }

    /** The bar colours that the page set, kept in the config without telling its observers. */
    public void updateNavigatorStyleSilent(String frontColor, String backgroundColor) {
        MiniAppPageConfig config = pageConfig.getValue();
        if (config != null) {
            config.setNavigationBarTextStyle(frontColor);
            config.setNavigationBarBackgroundColor(backgroundColor);
        }
    }

    public MutableLiveData<Integer> getMenuButtonLive() {
        return menuButton;
    }

    public void setMenuButtonVisibility(int visibility) {
        menuButtonStatus = visibility;
        post(menuButton, visibility);
    }

    /** The menu button's state, kept without telling the observers (they set it). */
    public void setMenuButtonStatus(int visibility) {
        menuButtonStatus = visibility;
    }

    public int getMenuButtonStatus() {
        return menuButtonStatus;
    }

    public MutableLiveData<Boolean> getStatusBarLive() {
        return statusBar;
    }

    public void setStatusBarVisibility(boolean visible) {
        post(statusBar, visible);
    }

    public MutableLiveData<LeftToolbarMenuType> getLeftMenuType() {
        return leftMenuType;
    }

    public void postLeftMenuType(LeftToolbarMenuType type) {
        post(leftMenuType, type);
    }

    public boolean isEnableDiffLayer() {
        return enableDiffLayer;
    }

    public void setEnableDiffLayer(boolean enableDiffLayer) {
        this.enableDiffLayer = enableDiffLayer;
    }

    /** The page's state for a cached mini-app to give back. */
    public Bundle saveToBundle(String pageType) {
        Bundle bundle = new Bundle();
        bundle.putString("pageId", pageId);
        bundle.putString("pagePath", pagePath);
        bundle.putString("pageType", pageType);
        MiniAppPageConfig config = pageConfig.getValue();
        if (config != null) {
            bundle.putSerializable("pageConfig", config);
        }
        LeftToolbarMenuType left = leftMenuType.getValue();
        if (left != null) {
            bundle.putString("leftMenuType", left.name());
        }
        bundle.putInt("menuButtonStatus", menuButtonStatus);
        return bundle;
    }
}
