package com.calverex.smart.ipc.messagecenter.newmessagecenter.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.utils.TypeParseUtil;

/**
 * What a message centre message holds to show: media at all, and cloud video in several fragments.
 */
public final class NmcMediaUtils {

    private NmcMediaUtils() {
    }

    /** A message with a video, audio or picture to show in the player area. */
    public static boolean hasPreviewMedia(CameraMessageBean message) {
        return message != null && TypeParseUtil.INSTANCE.makeMediaType(message) != TypeParseUtil.TYPE_NA;
    }

    /** A cloud video whose file info lists more than one fragment. */
    public static boolean isMultiFragmentsVideo(CameraMessageBean message) {
        if (message == null || TextUtils.isEmpty(message.getCloudVideoFiles())) {
            return false;
        }
        try {
            JSONObject info = JSON.parseObject(message.getCloudVideoFiles());
            JSONArray files = info == null ? null : info.getJSONArray("fileInfo");
            return files != null && files.size() > 1;
        } catch (RuntimeException e) {
            return false;
        }
    }

    // a message's extend param
    private static Object h30Extend(CameraMessageBean message, String key) {
        java.util.Map<String, Object> params = message.getExtendParams();
        return params == null ? null : params.get(key);
    }

    /** A video kept on the camera's card (not a web address). */
    public static boolean hasLocalVideoAttachment(CameraMessageBean message) {
        String[] videos = message.getAttachVideos();
        if (videos == null) {
            return false;
        }
        for (String video : videos) {
            if (!android.text.TextUtils.isEmpty(video) && !video.startsWith("http")) {
                return true;
            }
        }
        return false;
    }

    /** No picture, video or audio. */
    public static boolean isTextOnlyMessage(CameraMessageBean message) {
        return android.text.TextUtils.isEmpty(message.getAttachPics())
                && (message.getAttachVideos() == null || message.getAttachVideos().length == 0)
                && (message.getAttachAudios() == null || message.getAttachAudios().length == 0);
    }

    /** The message's home (its "homeId"), else the current home. */
    public static String getHomeId(CameraMessageBean message) {
        Object homeId = h30Extend(message, "homeId");
        return homeId != null ? homeId.toString()
                : String.valueOf(com.calverex.smart.camera.base.utils.FamilyManagerUtils.getCurrentHomeId());
    }

    /** The event's fragments' prefix time (its "prefix"), else the message time. */
    public static long getPrefixTime(CameraMessageBean message) {
        Object prefix = h30Extend(message, "prefix");
        return prefix != null ? Long.parseLong(prefix.toString()) : message.getTime();
    }
}
