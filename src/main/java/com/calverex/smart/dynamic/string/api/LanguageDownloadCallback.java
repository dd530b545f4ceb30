package com.calverex.smart.dynamic.string.api;

/**
 * The end of a language package download.
 */
public interface LanguageDownloadCallback {
    void onLoadResult(boolean success);
}
