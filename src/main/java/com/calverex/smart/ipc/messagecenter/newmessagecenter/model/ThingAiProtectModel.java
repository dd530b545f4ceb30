/*
 * Turns one server record into a model, then into a CameraMessageBean for the message list.
 * modelWithJSONObject copies the fields, accepts payLoadInfo either as an object or as JSON text,
 * and rejects any record without devId. toMessageBean builds an id from the device and time, and
 * adds the provider suffix to the picture URL. It wraps the video URL in a one-entry fileInfo JSON
 * with a key, a time window and media parameters. It also stores payload values in the bean's
 * extendParams.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;

import java.util.HashMap;
import java.util.Map;

public class ThingAiProtectModel {

    private static final String TAG = "ThingAiProtectModel";
    private String devId;
    private String deviceName;
    private String descriptionText;
    private long eventTime;
    private String picUrl;
    private String videoUrl;
    private JSONObject payLoadInfo;

    /**
     * Both loops in toMessageBean walk these keys, once into fileInfo with 0 defaults and once
     * into extendParams with null defaults.
     */
    private static final String[] PAYLOAD_MEDIA_KEYS = {
            "vType", "vWide", "vHigh", "vFps",
            "aType", "aSampling", "aChannels", "aBitwide",
            "securityLevel", "version"
    };

    /**
     * Returns null for null input or an empty devId. A missing eventTime leaves the field at 0,
     * which then appears in the bean id and time.
     */
    public static ThingAiProtectModel modelWithJSONObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        ThingAiProtectModel model = new ThingAiProtectModel();

        model.devId = jsonObject.getString("devId");
        model.deviceName = jsonObject.getString("deviceName");
        model.descriptionText = jsonObject.getString("description");

        Long timeValue = jsonObject.getLong("eventTime");
        if (timeValue != null) {
            model.eventTime = timeValue;
        }

        model.picUrl = jsonObject.getString("picUrl");
        model.videoUrl = jsonObject.getString("videoUrl");

        // payLoadInfo can be JSONObject or String
        Object payloadObj = jsonObject.get("payLoadInfo");
        // Any other type, an empty string or text that won't parse leaves payLoadInfo null, and
        // the media keys then become 0 in fileInfo.
        if (payloadObj instanceof JSONObject) {
            model.payLoadInfo = (JSONObject) payloadObj;
        } else if (payloadObj instanceof String) {
            String payloadStr = (String) payloadObj;
            if (!TextUtils.isEmpty(payloadStr)) {
                try {
                    model.payLoadInfo = JSON.parseObject(payloadStr);
                } catch (Exception e) {
                    model.payLoadInfo = null;
                }
            }
        }

        // devId is required
        if (TextUtils.isEmpty(model.devId)) {
            return null;
        }

        return model;
    }

    public CameraMessageBean toMessageBean(String cloudProvider) {
        CameraMessageBean bean = new CameraMessageBean();

        // For example, devId "d1" and eventTime 1700 give the id "d1_1700". Two events from one
        // device with the same time get the same id.
        bean.setId(devId + "_" + eventTime);
        bean.setTime(eventTime);
        bean.setMsgContent(this.descriptionText);
        bean.setMsgTypeContent("");
        bean.setMsgCode("");

        // Photos
        String finalPicUrl = picUrl;
        // The suffix is added only when the URL has no '@' yet. For example, "p.jpg" with provider
        // "oss" becomes "p.jpg@oss", while "p.jpg@k" is kept as it is.
        if (!TextUtils.isEmpty(finalPicUrl) && !TextUtils.isEmpty(cloudProvider) && !finalPicUrl.contains("@")) {
            finalPicUrl = finalPicUrl + "@" + cloudProvider;
        }
        if (!TextUtils.isEmpty(finalPicUrl)) {
            bean.setAttachPics(finalPicUrl);
        }

        // Videos
        if (!TextUtils.isEmpty(this.videoUrl)) {
            String finalVideoUrl = this.videoUrl;
            String finalVideoKey = cloudProvider;

            // Parse @ suffix if present
            if (finalVideoUrl.contains("@")) {
                int atIndex = finalVideoUrl.lastIndexOf('@');
                String suffixPart = finalVideoUrl.substring(atIndex + 1);
                finalVideoUrl = finalVideoUrl.substring(0, atIndex);

                finalVideoKey = suffixPart;
            } else if (TextUtils.isEmpty(finalVideoKey)) {
                finalVideoKey = "";
            }

            try {
                JSONObject fileInfo = new JSONObject();

                // File path/URL
                fileInfo.put("fileUrl", finalVideoUrl);
                
                // Key for decryption
                fileInfo.put("key", finalVideoKey);
                
                fileInfo.put("videoType", 0);

                // Extract timestamp from URL path pattern like /v/1760568983_xxx.mp4
                long startTime = 0;
                long endTime = 0;
                try {
                    final String EV_KEY = "/v/";
                    int evIndex = finalVideoUrl.indexOf(EV_KEY);
                    if (evIndex >= 0) {
                        int tsStart = evIndex + EV_KEY.length();
                        int tsEnd = finalVideoUrl.indexOf("_", tsStart);
                        if (tsEnd > tsStart) {
                            String tsStr = finalVideoUrl.substring(tsStart, tsEnd);
                            startTime = Long.parseLong(tsStr);
                            endTime = startTime + 60;
                        }
                    }
                } catch (Exception e) {
                    L.w(TAG, "Failed to extract timestamp from URL");
                }
                fileInfo.put("startTime", startTime);
                fileInfo.put("endTime", endTime);

                // Video parameters from payLoadInfo
                for (String key : PAYLOAD_MEDIA_KEYS) {
                    // A missing payload or key gives 0. aChannels is then remapped so that 0
                    // becomes 1 and 1 becomes 2, while other values pass through.
                    int value = (payLoadInfo != null) ? payLoadInfo.getIntValue(key) : 0;
                    if ("aChannels".equals(key)) {
                        if (value == 0) value = 1;
                        else if (value == 1) value = 2;
                    }
                    fileInfo.put(key, value);
                }

                // The provider is picked from the URL host text alone, not from cloudProvider or
                // the '@' key.
                fileInfo.put("cloudProvider", finalVideoUrl.contains("amazonaws.") ? "s3" : "oss");

                JSONArray fileInfoArray = new JSONArray();
                fileInfoArray.add(fileInfo);

                JSONObject cloudWrapper = new JSONObject();
                cloudWrapper.put("fileInfo", fileInfoArray);

                bean.setCloudVideoFiles(cloudWrapper.toJSONString());
                bean.setHasCloudVideo(true);
            } catch (Exception e) {
                L.e(TAG, "Error creating cloudVideoFiles JSON", e);
                bean.setAttachVideos(new String[]{this.videoUrl});
                bean.setHasCloudVideo(false);
            }
        }

        // Add extendParams for AI Protect data
        Map<String, Object> extendParams = new HashMap<>();
        extendParams.put("isAiSearchData", true);
        extendParams.put("aiProtectDevId", this.devId);
        extendParams.put("aiProtectDevName", this.deviceName);

        // 解析并存储 payLoadInfo 中的视频参数
        if (this.payLoadInfo != null) {
            // Unlike the fileInfo loop, getInteger gives null for absent keys and aChannels is not
            // remapped. The bean therefore keeps the raw payload values.
            for (String key : PAYLOAD_MEDIA_KEYS) {
                extendParams.put(key, this.payLoadInfo.getInteger(key));
            }
        }

        bean.setExtendParams(extendParams);

        return bean;
    }

    public String getDevId() {
        return devId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public long getEventTime() {
        return eventTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public JSONObject getPayLoadInfo() {
        return payLoadInfo;
    }

}
