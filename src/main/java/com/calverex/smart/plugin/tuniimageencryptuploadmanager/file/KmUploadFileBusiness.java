/*
 * Wraps three server calls used by the encrypted upload: fetching a device secret, fetching the
 * upload config and signing an upload URL. Each method builds ApiParams with a fixed API name and
 * version, adds its post fields and hands the typed response to the listener through asyncRequest.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.file;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.DeviceSecretVO;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.KmConfig;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.StorageSign;

/**
 * 加密上传业务类，负责与服务端通信。
 */
public class KmUploadFileBusiness extends Business {

    private static final String API_GET_DEVICE_SECRET = "m.km.device.secret.get";
    private static final String API_GET_CONFIG = "m.tc.config.get";
    private static final String API_GET_URL_SIGN = "m.tc.upload.url.sign";

    private static final String API_GET_CONFIG_VERSION = "3.0";
    private static final String API_GET_URL_SIGN_VERSION = "2.0";

    /**
     * Uses API version 1.0 and sends only devId.
     */
    public void getDeviceSecret(String devId, ResultListener<DeviceSecretVO> listener) {
        ApiParams apiParams = new ApiParams(API_GET_DEVICE_SECRET, "1.0");
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, DeviceSecretVO.class, listener);
    }

    /**
     * Config request at version 3.0; KmUploadFile blocks on its result before sending any file.
     */
    public void getConfig(String sid, String devId, String fileType, ResultListener<KmConfig> listener) {
        ApiParams apiParams = new ApiParams(API_GET_CONFIG, API_GET_CONFIG_VERSION);
        apiParams.putPostData("sid", sid);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("fileType", fileType);
        asyncRequest(apiParams, KmConfig.class, listener);
    }

    /**
     * Signs at version 2.0, sending the credentials as a JSON string, with no devId and no session
     * requirement.
     */
    public void getUrlSign(String credentialsJson, String fileName, String contentType, ResultListener<StorageSign> listener) {
        ApiParams apiParams = new ApiParams(API_GET_URL_SIGN, API_GET_URL_SIGN_VERSION);
        apiParams.putPostData("credentials", credentialsJson);
        apiParams.putPostData("fileName", fileName);
        apiParams.putPostData("contentType", contentType);
        asyncRequest(apiParams, StorageSign.class, listener);
    }
}
