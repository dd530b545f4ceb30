/*
 * Builds server requests for keys, upload config, URL signing and saving an upload record, each as
 * ApiParams handed to asyncRequest with a typed listener. Config and signing each come in two
 * families: the default one and a HomeKey one at newer versions. The Unified methods pick between
 * them with isHomeKeySource, which is true only when source equals 1. The HomeKey variants replace
 * null arguments with empty strings, or IMAGE for fileType, before sending, while the default
 * variants pass arguments through unchanged.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.file;

import android.text.TextUtils;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.Config;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.InitProfileBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.Key;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.StorageSign;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadSaveBean;

import java.util.HashMap;

public class UploadFileBusiness extends Business {
    private static final String API_GET_CONFIG = "m.tc.config.get";
    private static final String API_GET_URL_SIGN = "m.tc.upload.url.sign";
    private static final String API_GET_KEY = "m.tc.key.get";
    private static final String API_GET_INIT_KEY = "m.tc.key.init.get";
    private static final String API_UPLOAD_SAVE = "m.tc.upload.url.save";

    /**
     * Fetches the key for one device at version 1.0.
     */
    public void getKey(String devId, ResultListener<Key> listener) {
        ApiParams apiParams = new ApiParams(API_GET_KEY, "1.0");
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, Key.class, listener);
    }

    public void initKey(String devId, Object extra, ResultListener<Key> listener) {
        ApiParams apiParams = new ApiParams(API_GET_INIT_KEY, "2.0");
        apiParams.putPostData("devId", devId);
        // Extra fields are copied into the post body only when extra is a HashMap; any other type,
        // including null or other Map types, adds nothing.
        if (extra instanceof HashMap) {
            HashMap<String, Object> extraParams = (HashMap<String, Object>) extra;
            for (String key : extraParams.keySet()) {
                apiParams.putPostData(key, extraParams.get(key));
            }
        }
        asyncRequest(apiParams, Key.class, listener);
    }

    public void initKeyV3(String devId, Object extra, ResultListener<InitProfileBean> listener) {
        ApiParams apiParams = new ApiParams(API_GET_INIT_KEY, "3.0");
        // Same as initKey but at version 3.0, sending a null devId as an empty string and
        // returning an InitProfileBean.
        apiParams.putPostData("devId", devId != null ? devId : "");
        if (extra instanceof HashMap) {
            HashMap<String, Object> extraParams = (HashMap<String, Object>) extra;
            for (String key : extraParams.keySet()) {
                apiParams.putPostData(key, extraParams.get(key));
            }
        }
        asyncRequest(apiParams, InitProfileBean.class, listener);
    }

    public void getConfig(String devId, String type, ResultListener<Config> listener) {
        // A null or empty type selects version 1.0 and omits the type field; otherwise version 2.0
        // sends it.
        String version = TextUtils.isEmpty(type) ? "1.0" : "2.0";
        ApiParams apiParams = new ApiParams(API_GET_CONFIG, version);
        apiParams.putPostData("devId", devId);
        // The sid is devId followed by the current time in milliseconds: devId "d1" at 5000 ms
        // gives "d15000". A null devId becomes the text "null".
        apiParams.putPostData("sid", devId + System.currentTimeMillis());
        // Always sends action 1.
        apiParams.putPostData("action", 1);
        if (!TextUtils.isEmpty(type)) {
            apiParams.putPostData("type", type);
        }
        asyncRequest(apiParams, Config.class, listener);
    }

    /**
     * 获取上传配置（HomeKey v3.0 版本）。
     *
     * @param devId    设备 ID
     * @param type     请求参数 type
     * @param fileType 文件类型，为空时默认 IMAGE
     * @param listener 回调
     */
    public void getConfigV3(String devId, String type, String fileType, ResultListener<Config> listener) {
        ApiParams apiParams = new ApiParams(API_GET_CONFIG, "3.0");
        // Same sid scheme as getConfig, but a null devId contributes nothing instead of "null".
        apiParams.putPostData("sid", (devId != null ? devId : "") + System.currentTimeMillis());
        apiParams.putPostData("devId", devId != null ? devId : "");
        apiParams.putPostData("type", type != null ? type : "");
        apiParams.putPostData("fileType", fileType != null ? fileType : "IMAGE");
        asyncRequest(apiParams, Config.class, listener);
    }

    public void getUrlSign(String devId, int action, String credentials, String fileName, ResultListener<StorageSign> listener) {
        ApiParams apiParams = new ApiParams(API_GET_URL_SIGN, "1.0");
        // Only this signing variant marks the request as needing a session and sends action.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("action", action);
        apiParams.putPostData("credentials", credentials);
        apiParams.putPostData("fileName", fileName);
        apiParams.putPostData("contentType", "application/octet-stream");
        asyncRequest(apiParams, StorageSign.class, listener);
    }

    /**
     * 获取上传签名（HomeKey v3.0 版本）。
     * 路径为 m.tc.upload.url.sign v2.0，请求参数为 credentials + fileName + contentType + devId，
     * 不包含 action、sessionRequire。
     */
    public void getUrlSignV3(String devId, String credentials, String fileName, ResultListener<StorageSign> listener) {
        ApiParams apiParams = new ApiParams(API_GET_URL_SIGN, "2.0");
        apiParams.putPostData("credentials", credentials);
        apiParams.putPostData("fileName", fileName);
        apiParams.putPostData("contentType", "application/octet-stream");
        apiParams.putPostData("devId", devId != null ? devId : "");
        asyncRequest(apiParams, StorageSign.class, listener);
    }

    public static boolean isHomeKeySource(Integer source) {
        // Compares the unboxed value, so null gives false rather than an exception; 1 is true,
        // while 0 or 2 is false.
        return source != null && source == 1;
    }

    /**
     * Non-HomeKey sources fall back to getConfig, which ignores fileType.
     */
    public void getConfigUnified(String devId, String type, String fileType, Integer source, ResultListener<Config> listener) {
        if (isHomeKeySource(source)) {
            getConfigV3(devId, type, fileType, listener);
        } else {
            getConfig(devId, type, listener);
        }
    }

    /**
     * Non-HomeKey sources use getUrlSign with action; HomeKey sources drop action.
     */
    public void getUrlSignUnified(String devId, int action, String credentials, String fileName, Integer source, ResultListener<StorageSign> listener) {
        if (isHomeKeySource(source)) {
            getUrlSignV3(devId, credentials, fileName, listener);
        } else {
            getUrlSign(devId, action, credentials, fileName, listener);
        }
    }

    /**
     * Records an uploaded file on the server at version 2.0, forwarding every argument unchanged,
     * including homeId and both action codes.
     */
    public void saveUploadFile(String sid, String type, String contentType, String credentials, String fileName, String devId, long homeId, int action, int subAction, ResultListener<UploadSaveBean> listener) {
        ApiParams apiParams = new ApiParams(API_UPLOAD_SAVE, "2.0");
        apiParams.putPostData("sid", sid);
        apiParams.putPostData("type", type);
        apiParams.putPostData("contentType", contentType);
        apiParams.putPostData("credentials", credentials);
        apiParams.putPostData("fileName", fileName);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("action", action);
        apiParams.putPostData("subAction", subAction);

        asyncRequest(apiParams, UploadSaveBean.class, listener);
    }
}
