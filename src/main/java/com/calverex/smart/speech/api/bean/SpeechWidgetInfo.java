/*
 * Immutable value object describing one Speech Assistant widget: its id, provider class name,
 * display name, minimum size, preview resource name, category code, and two capability flags.
 * Values are set once in the constructor and read back only through getters; nothing here checks
 * or changes them.
 */
package com.calverex.smart.speech.api.bean;

/**
 * Speech Assistant widget information.
 */
public class SpeechWidgetInfo {
    private final String widgetId;
    private final String providerClassName;
    private final String displayName;
    private final int minWidthDp;
    private final int minHeightDp;
    private final String previewResName;
    private final int widgetCategory;
    private final boolean supported;
    private final boolean pinSupported;

    /**
     * No argument is checked, so null strings and any int values, including zero or negative
     * sizes, are stored exactly as passed.
     */
    public SpeechWidgetInfo(String widgetId,
                            String providerClassName,
                            String displayName,
                            int minWidthDp,
                            int minHeightDp,
                            String previewResName,
                            int widgetCategory,
                            boolean supported,
                            boolean pinSupported) {
        this.widgetId = widgetId;
        this.providerClassName = providerClassName;
        this.displayName = displayName;
        this.minWidthDp = minWidthDp;
        this.minHeightDp = minHeightDp;
        this.previewResName = previewResName;
        this.widgetCategory = widgetCategory;
        this.supported = supported;
        this.pinSupported = pinSupported;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public String getProviderClassName() {
        return providerClassName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getMinWidthDp() {
        return minWidthDp;
    }

    public int getMinHeightDp() {
        return minHeightDp;
    }

    public String getPreviewResName() {
        return previewResName;
    }

    public int getWidgetCategory() {
        return widgetCategory;
    }

    public boolean isSupported() {
        return supported;
    }

    public boolean isPinSupported() {
        return pinSupported;
    }
}
