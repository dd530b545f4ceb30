package com.calverex.smart.camera.utils;

import android.app.Activity;

import com.calverex.smart.camera.CameraApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The open camera screens; the camera part's pre-connect hears each one open and close.
 */
public final class ActivityUtils {

    private static final List<Activity> cameraActivities = new ArrayList<>();
    private static volatile boolean inDoorbellActivity;
    private static volatile String currentDoorbellMessageId;

    private ActivityUtils() {
    }

    public static synchronized void addCameraActivity(Activity activity) {
        cameraActivities.add(activity);
        CameraApplication.INSTANCE().getOptimizeTimeCallback().onOpenPanel(cameraId(activity));
    }

    public static synchronized void removeCameraActivity(Activity activity) {
        cameraActivities.remove(activity);
        CameraApplication.INSTANCE().getOptimizeTimeCallback().onClosePanel(cameraId(activity), !cameraActivities.isEmpty());
    }

    private static String cameraId(Activity activity) {
        return activity.getIntent() == null ? null : activity.getIntent().getStringExtra("extra_camera_uuid");
    }

    /**
     * Closes every open camera screen.
     */
    public static synchronized void finishCamera() {
        for (Activity activity : new ArrayList<>(cameraActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** the camera screen on top that isn't finishing, or null. */
    public static synchronized Activity getTopActivity() {
        for (int i = cameraActivities.size() - 1; i >= 0; i--) {
            if (!cameraActivities.get(i).isFinishing()) {
                return cameraActivities.get(i);
            }
        }
        return null;
    }

    /** Whether a camera screen is open. */
    public static synchronized boolean isAttachActivity() {
        return !cameraActivities.isEmpty();
    }

    /**
     * The device id of the camera screen on top (its "extra_camera_uuid"), or null when no camera
     * screen is open.
     */
    public static synchronized String getInScreenCameraDeviceId() {
        for (int i = cameraActivities.size() - 1; i >= 0; i--) {
            Activity activity = cameraActivities.get(i);
            if (!activity.isFinishing() && activity.getIntent() != null) {
                return activity.getIntent().getStringExtra("extra_camera_uuid");
            }
        }
        return null;
    }

    /** Whether a doorbell call screen is open (or being opened). */
    public static boolean isInDoorbellActivity() {
        return inDoorbellActivity;
    }

    public static void setInDoorbellActivity(boolean inDoorbell) {
        inDoorbellActivity = inDoorbell;
    }

    /** The message id of the call that the open doorbell screen shows. */
    public static String getCurrentDoorbellMessageId() {
        return currentDoorbellMessageId;
    }

    public static void setCurrentDoorbellMessageId(String messageId) {
        currentDoorbellMessageId = messageId;
    }
}
