/*
 * Defines the local error codes the detection chain reports, as int constants running from 10001
 * to 10007, plus a source-only annotation that lets lint limit int parameters to these values.
 */
package com.calverex.smart.ai.object.detection.api;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 检测链路的本地错误码。
 */
public final class ObjectDetectionErrorCode {

    public static final int LABEL_LOAD_FAILED = 10001;
    public static final int UNSUPPORTED_SDK = 10002;
    public static final int MODEL_LOAD_FAILED = 10003;
    public static final int SETUP_FAILED = 10004;
    public static final int DETECTOR_UNAVAILABLE = 10005;
    public static final int BUFFER_CONVERT_FAILED = 10006;
    public static final int HELPER_NOT_INITIALIZED = 10007;

    /**
     * The private constructor keeps this a constants holder that cannot be instantiated.
     */
    private ObjectDetectionErrorCode() {
    }

    @IntDef(value = {
            LABEL_LOAD_FAILED,
            UNSUPPORTED_SDK,
            MODEL_LOAD_FAILED,
            SETUP_FAILED,
            DETECTOR_UNAVAILABLE,
            BUFFER_CONVERT_FAILED,
            HELPER_NOT_INITIALIZED
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Code {
    }
}
