package com.zenlanex.smart.gzlminiapp.widget.error;

/**
 * Why a widget of a mini widget could not be shown.
 */
public class GodzillaMiniWidgetError {

    public enum WidgetErrorType {
        /** The widget's check or download failed: it is not shown. */
        ERROR_TERMINATE
    }

    public final WidgetErrorType type;
    public final String miniAppId;
    public final String message;
    public final Throwable cause;

    public GodzillaMiniWidgetError(WidgetErrorType type, String miniAppId, String message, Throwable cause) {
        this.type = type;
        this.miniAppId = miniAppId;
        this.message = message;
        this.cause = cause;
    }

    @Override
    public String toString() {
        return type + " " + miniAppId + ": " + message;
    }
}
