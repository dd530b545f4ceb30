/*
 * Holds the string keys that name device abilities, so callers share one spelling of each key.
 */
package com.calverex.smart.ipc.camera.ttt.cameramanager;

/**
 * Ability key constants.
 */
public final class TTTAbilityConstants {

    /**
     * The private constructor stops outside code from creating instances of this holder.
     */
    private TTTAbilityConstants() {
    }

    public static final String IS_SUPPORT_IPC_SERVICE_SCENE = "isSupportIPCServiceScene";
    public static final String SUPPORT_PUBLISH_NULL = "isSupportPublishNull";
    public static final String SUPPORT_MULTI_CAMERA_PREVIEW = "isSupportMultiCameraPreview";
    public static final String SUPPORT_AI_PROTECT_SUMMARY = "isSupportAIProtectSummarty";
    public static final String SUPPORT_MAP_DISABLE_ROTATE = "isSupportMapDisableRotate";
    public static final String SUPPORT_SMART_PUSH = "supportSmartPush";
    public static final String SUPPORT_PUSH_PROCESS_END = "supportPushProcessEnd";
    public static final String SUPPORT_SMART_QUALITY = "supportSmartQuality";

}
