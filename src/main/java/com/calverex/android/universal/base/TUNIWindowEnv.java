/*
 * Plain holder of a container's window width, height and status bar height. Each reads 0 until
 * set, and the setters accept any value without checks.
 */
package com.calverex.android.universal.base;

/**
 * The window a container's page has, in px.
 */
public class TUNIWindowEnv {

    private int windowWidth;
    private int windowHeight;
    private int statusBarHeight;

    public int getWindowWidth() {
        return windowWidth;
    }

    public void setWindowWidth(int windowWidth) {
        this.windowWidth = windowWidth;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public void setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }
}
