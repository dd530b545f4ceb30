/*
 * Builds and sends the cloud storage network requests for a camera device. A public method either
 * delegates to an overload or fills an ApiParams with an API name, a version and post fields, then
 * hands it to the inherited asyncRequest or asyncArrayList with the result type the caller's
 * listener expects. Every gid post field goes through normalizeHomeId, so a null or empty id goes
 * out as an empty string. The class adds no fields beyond the API name strings. Five URL config
 * methods share one API name and differ in version, category, path and the JSON string they put
 * under param.
 */
package com.calverex.smart.camera.ipccamerasdk.cloud;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.middleware.ApiParamsBuilder;
import com.calverex.smart.camera.middleware.cloud.bean.CloudUrlBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.ArrayList;
import java.util.Map;

public class CloudBusiness extends Business {

    /**
     * Each API name is paired with a version string at its call site, and one name can go out at
     * different versions, as API_ECM_CVAS_BASIC_URL_CONFIG_GET does at 1.0 and 2.0.
     */
    private static final String M_IPC_STORAGE_MEDIA_EVENT_GET = "m.ipc.storage.media.event.get";

    private static String API_CLOUD_DATA_DELETE = "m.ipc.storage.timerange.delete";

    private static String API_CLOUD_DATA_DELETE_DAY = "thing.m.storage.days.delete";

    private static String API_GET_STORAGE_AUTHORITY_GET = "thing.m.ipc.storage.read.authority.get";

    private static String API_GET_STORAGE_AUTHORITY_GET_V3 = "m.ipc.storage.read.authority.get";

    private static String API_MEDIA_SECRET_INFO = "m.ipc.storage.secret.get";

    private static String API_MEDIA_SECRET_LIST = "thing.m.ipc.storage.secret.get.list";

    private static String API_MEDIA_STORAGE_COUNT_INFO = "m.ipc.storage.info.day.count";

    private static final String M_IPC_STORAGE_MEDIA_EVENT_LIST = "m.ipc.storage.media.event.list";

    private static String API_GET_STORAGE_TIMERANG = "m.ipc.storage.event.timerange.query";

    private static String API_GET_STORAGE_TIMELINE = "m.ipc.storage.timeline.get";

    private static String API_CLOUD_STORAGE_URL_GET = "thing.ia.app.domain.query";

    private static String API_CLOUD_STORAGE_LOG = "m.ipc.storage.log";

    private static String API_ECM_CVAS_BASIC_URL_CONFIG_GET = "m.ecm.cvas.basic.url.config.get";

    // API get services
    private static String API_CLOUD_STORAGE_SERVICED = "thing.customer.user.instance.served.get";

    //AI检测配置查询
    private static final String API_CLOUD_AI_DETECT_CONFIG_GET = "m.ipc.storage.ai.detect.config.query";

    //AI检测事件更新
    private static final String API_CLOUD_AI_DETECT_EVENT_UPDATE = "m.ipc.storage.ai.detect.event.update";

    //AI检测开关更新
    private static final String API_CLOUD_AI_DETECT_SWITCH_UPDATE = "m.ipc.storage.ai.detect.switch.update";

    private static final String API_SMART_IMAGE_QUALITY_SUPPORT_QUERY = "m.ipc.smart.image.quality.support.query";
    private static final String API_CLOUD_DISK_PROPERTY_GET = "thing.m.cloud.disk.property.get";

    private static String API_GET_MEDIA_PREFIXS = "m.ipc.storage.prefixs.get";

    /**
     * Delegates with an empty gid, which normalizeHomeId passes through unchanged, so the request
     * carries gid as an empty string.
     */
    public void getAuthorityGet1(String devId, final IThingResultCallback<JSONObject> listener) {
        getAuthorityGet1(devId, "", listener);
    }

    /**
     * @param devId
     * @param gid
     * @param listener
     */
    public void getAuthorityGet1(String devId, String gid, final IThingResultCallback<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_GET_STORAGE_AUTHORITY_GET, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("gid", normalizeHomeId(gid));
        // The caller's listener is reached only through AuthorityGetResultAdapter; it is not
        // passed to asyncRequest directly.
        asyncRequest(apiParams, JSONObject.class, new AuthorityGetResultAdapter(listener));
    }

    /**
     * 获取读取信息
     *
     * @param listener
     */
    public void getAuthorityGet(String devId, String gid, String buckets, final ResultListener<ArrayList<String>> listener) {
        // Uses a different API name at version 5.0, adds buckets, and reads the reply with
        // asyncArrayList as a list of String.
        ApiParams apiParams = new ApiParams(API_GET_STORAGE_AUTHORITY_GET_V3, "5.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("gid", normalizeHomeId(gid));
        apiParams.putPostData("buckets", buckets);
        asyncArrayList(apiParams, String.class, listener);
    }

    /**
     * 获取云加密秘钥
     *
     * @param listener
     */
    public void getCloudSecret(String devId, String businessId, final ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_MEDIA_SECRET_INFO, "2.0");
        apiParams.putPostData("devId", devId);
        // businessId is sent under the gid key after normalizing.
        apiParams.putPostData("gid", normalizeHomeId(businessId));
        asyncRequest(apiParams, JSONObject.class, listener);
    }

    /**
     * 根据uuid集合，批量获取秘钥信息
     *
     * @param uuids uuid集合
     * @param listener
     */
    public void getCloudSecretsByUUID(String uuids, final ResultListener<JSONArray> listener) {
        // uuids is one string passed as is, so any joining of several ids happens in the caller;
        // the reply is read as a JSONArray.
        ApiParams apiParams = new ApiParams(API_MEDIA_SECRET_LIST, "2.0");
        apiParams.putPostData("uuids", uuids);
        asyncRequest(apiParams, JSONArray.class, listener);
    }

    /**
     * 删除云端数据。
     *
     * @param devId       设备id
     * @param businessId   家庭id
     * @param timeGt      开始时间戳
     * @param timeLt      结束时间戳
     * @param appTimeZone 应用时区
     * @param listener
     */
    public void deleteCloudData(String devId, String businessId, long timeGt, long timeLt,
                                String appTimeZone, final ResultListener<JSONObject> listener) {
        // The bounds go out as longs under timeGT and timeLT, and nothing here checks that timeGt
        // is less than timeLt.
        ApiParams apiParams = new ApiParams(API_CLOUD_DATA_DELETE, "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("gid", normalizeHomeId(businessId));
        apiParams.putPostData("timeGT", timeGt);
        apiParams.putPostData("timeLT", timeLt);
        apiParams.putPostData("appTimeZone", appTimeZone);
        asyncRequest(apiParams, JSONObject.class, listener);
    }

    public void deleteCloudDataByDay(String devId, long timeGt, long timeLt, String appTimeZone,
                                     final ResultListener<JSONObject> listener) {
        // Unlike deleteCloudData, this sends no gid and uses another API name at version 1.0,
        // while taking the same time and zone fields.
        ApiParams apiParams = new ApiParams(API_CLOUD_DATA_DELETE_DAY, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("timeGT", timeGt);
        apiParams.putPostData("timeLT", timeLt);
        apiParams.putPostData("appTimeZone", appTimeZone);
        asyncRequest(apiParams, JSONObject.class, listener);
    }

    /**
     * 获取云存储信息
     *
     * @param devId
     * @param businessId
     * @param timeGt
     * @param timeLt
     * @param listener
     */
    public void getCloudTimeLine(String devId, String businessId, String timeGt, String timeLt, final ResultListener<JSONArray> listener) {
        // The time bounds are strings here, while the delete methods take longs; the reply is read
        // as a JSONArray.
        ApiParams apiParams = new ApiParams(API_GET_STORAGE_TIMELINE, "3.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("gid", normalizeHomeId(businessId));
        apiParams.putPostData("timeGT", timeGt);
        apiParams.putPostData("timeLT", timeLt);
        asyncRequest(apiParams, JSONArray.class, listener);
    }

    /**
     * 获取云端存储概要信息
     *
     * @param devId
     * @param businessId
     * @param timeGt
     * @param timeLt
     * @param offset
     * @param limit
     * @param listener
     */
    public void getTimeRange(String devId, String businessId, String timeGt, String timeLt, int offset, int limit, final ResultListener<JSONObject> listener) {
        // Paged by offset and limit, so a caller reading further pages raises offset itself, for
        // example offset 0 and then 20 with limit 20.
        ApiParams apiParams = new ApiParams(API_GET_STORAGE_TIMERANG, "6.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("gid", normalizeHomeId(businessId));
        apiParams.putPostData("timeGT", timeGt);
        apiParams.putPostData("timeLT", timeLt);
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        asyncRequest(apiParams, JSONObject.class, listener);
    }

    /**
     * Same API name and version as the overload above, with aiCodes added as an extra post field.
     */
    public void getTimeRange(String devId, String businessId, String aiCodes, String timeGt, String timeLt, int offset, int limit, final ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_GET_STORAGE_TIMERANG, "6.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("gid", normalizeHomeId(businessId));
        apiParams.putPostData("aiCodes", aiCodes);
        apiParams.putPostData("timeGT", timeGt);
        apiParams.putPostData("timeLT", timeLt);
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        asyncRequest(apiParams, JSONObject.class, listener);
    }

    /**
     * 查询云端录像事件封面
     */
    public void getCloudStorageMedia(String devId, long eventTime, final ResultListener<JSONObject> listener) {
        // The params come from ApiParamsBuilder with the devId pair, and eventTime is then added
        // as a long for a single event.
        ApiParams apiParams = ApiParamsBuilder.buildParams(M_IPC_STORAGE_MEDIA_EVENT_GET,
                "1.0", "devId", devId);
        apiParams.putPostData("eventTime", eventTime);

        asyncRequest(apiParams, JSONObject.class, listener);
    }

    /**
     * 查询云端录像事件封面
     */
    public void queryCloudStorageMedia(String devId, String eventTimes, final ResultListener<JSONObject> listener) {
        // eventTimes is a single string rather than a long, and the reply is read as one
        // JSONObject.
        ApiParams apiParams = ApiParamsBuilder.buildParams(M_IPC_STORAGE_MEDIA_EVENT_LIST,
                "1.0", "devId", devId);
        apiParams.putPostData("eventTimes", eventTimes);

        asyncRequest(apiParams, JSONObject.class, listener);
    }

    /**
     * 获取消息云存储文件可用的cdn
     *
     * @param listener
     */
    public void getCloudStorageUrl(final ResultListener<ArrayList<CloudUrlBean>> listener) {
        ApiParams apiParams = new ApiParams(API_CLOUD_STORAGE_URL_GET, "1.0");
        // bizCode is fixed, so this call takes no device or home input; the session flag is set
        // and the reply is read as a list of CloudUrlBean.
        apiParams.putPostData("bizCode", "cloud_camera_store");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, CloudUrlBean.class, listener);
    }


    /**
     * path, isSupportMini, homeId and categoryCode always go out; deviceId and utmRtid are added
     * only when non-empty, so null and "" both leave them out.
     */
    public void getCloudStorageUrlConfig(String path, String categoryCode, boolean isSupportMini, String homeId,
                                         String devId, String utmRtid, String lang, final ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_ECM_CVAS_BASIC_URL_CONFIG_GET, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("path", path);
        apiParams.putPostData("isSupportMini", isSupportMini);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("categoryCode", categoryCode);
        if (!TextUtils.isEmpty(devId)) {
            apiParams.putPostData("deviceId", devId);
        }
        if (!TextUtils.isEmpty(utmRtid)) {
            apiParams.putPostData("utmRtid", utmRtid);
        }
        // The extra settings travel as one JSON string under param, holding the caller's lang and
        // a fixed bizOwner of ipc, serialized with fastjson's toJSONString.
        JSONObject paramJson = new JSONObject();
        paramJson.put("lang", lang);
        paramJson.put("bizOwner", "ipc");
        apiParams.putPostData("param", paramJson.toJSONString());
        // Uses the two-argument asyncRequest, as the other URL config methods do, not the overload
        // that takes a result class.
        asyncRequest(apiParams, listener);
    }


    /**
     * A fixed form of getCloudStorageUrlConfig: empty path, categoryCode traffic_service, and
     * deviceId put even when devId is empty, while utmRtid stays optional.
     */
    public void getDataRechargeServiceUrlConfig(boolean isSupportMini, String homeId,
                                                String devId, String utmRtid, String lang, final ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_ECM_CVAS_BASIC_URL_CONFIG_GET, "1.0");
        apiParams.setSessionRequire(true);
        String path = "";
        apiParams.putPostData("path", path);
        apiParams.putPostData("isSupportMini", isSupportMini);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("categoryCode", "traffic_service");
        apiParams.putPostData("deviceId", devId);
        if (!TextUtils.isEmpty(utmRtid)) {
            apiParams.putPostData("utmRtid", utmRtid);
        }
        JSONObject paramJson = new JSONObject();
        paramJson.put("lang", lang);
        paramJson.put("bizOwner", "ipc");
        apiParams.putPostData("param", paramJson.toJSONString());
        asyncRequest(apiParams, listener);
    }

    /**
     * Version 2.0 of the config API: sceneCode takes the place of path and isSupportMini is always
     * true. deviceId goes at the top level only when non-empty, while devId goes inside the param
     * JSON.
     */
    public void getValueAddServiceUrlConfigV2(String sceneCode, String categoryCode, String homeId,
                                              String deviceId, String devId, Map<String, Object> parmas, final ResultListener<JSONObject> listener) {
        ApiParams mApiParams = new ApiParams(API_ECM_CVAS_BASIC_URL_CONFIG_GET, "2.0");
        mApiParams.setSessionRequire(true);
        mApiParams.putPostData("sceneCode", sceneCode);
        mApiParams.putPostData("isSupportMini", true);
        mApiParams.putPostData("homeId", homeId);
        mApiParams.putPostData("categoryCode", categoryCode);
        if(!TextUtils.isEmpty(deviceId)) {
            mApiParams.putPostData("deviceId", deviceId);
        }
        // 额外参数
        JSONObject paramJson = new JSONObject();
        // With a null map, param holds only devId, or is an empty object when devId is also null.
        if(parmas != null) {
            paramJson.putAll(parmas);
        }
        // devId is put after the caller's map, so it overwrites any devId key there: map {devId:
        // a, x: 1} with devId b gives {devId: b, x: 1}, and with devId null the map's value stays.
        if(devId != null){
            paramJson.put("devId", devId);
        }
        mApiParams.putPostData("param", paramJson.toJSONString());
        asyncRequest(mApiParams, listener);
    }

    /**
     * Same shape as getDataRechargeServiceUrlConfig, but with categoryCode ai_inspection_service.
     */
    public void getVideoCheckServiceUrlConfig(boolean isSupportMini, String homeId,
                                              String devId, String utmRtid, String lang, final ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_ECM_CVAS_BASIC_URL_CONFIG_GET, "1.0");
        apiParams.setSessionRequire(true);
        String path = "";
        apiParams.putPostData("path", path);
        apiParams.putPostData("isSupportMini", isSupportMini);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("categoryCode", "ai_inspection_service");
        apiParams.putPostData("deviceId", devId);
        if (!TextUtils.isEmpty(utmRtid)) {
            apiParams.putPostData("utmRtid", utmRtid);
        }
        JSONObject paramJson = new JSONObject();
        paramJson.put("lang", lang);
        paramJson.put("bizOwner", "ipc");
        apiParams.putPostData("param", paramJson.toJSONString());

        asyncRequest(apiParams, listener);
    }

    public void getVideoCheckUrlConfig(String contentId, long contentTime, boolean isSupportMini,
                                       String homeId, String devId, String utmRtid, String lang, final ResultListener<JSONObject> listener) {
        // Targets a fixed report detail path with an empty categoryCode. The param JSON adds
        // reportId from contentId, activeTime from contentTime, and devId, so devId is sent both
        // at the top level as deviceId and inside param.
        ApiParams apiParams = new ApiParams(API_ECM_CVAS_BASIC_URL_CONFIG_GET, "1.0");
        apiParams.setSessionRequire(true);
        String path = "pages/aiInspection/reportDetails/index";
        apiParams.putPostData("path", path);
        apiParams.putPostData("isSupportMini", isSupportMini);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("categoryCode", "");
        apiParams.putPostData("deviceId", devId);
        if (!TextUtils.isEmpty(utmRtid)) {
            apiParams.putPostData("utmRtid", utmRtid);
        }

        JSONObject paramJson = new JSONObject();
        paramJson.put("lang", lang);
        paramJson.put("bizOwner", "ipc");
        paramJson.put("reportId",contentId);
        paramJson.put("activeTime", contentTime);
        paramJson.put("devId",devId);
        apiParams.putPostData("param", paramJson.toJSONString());

        asyncRequest(apiParams, listener);
    }

    /**
     * 上报云存储播放的推流信息
     */
    public void uploadCloudStorageLog(String jsonStr){
        // Parses the caller's JSON and copies five fields as strings into the log request. Any
        // exception from malformed input or a null parse result is caught and printed, so the log
        // is dropped and the caller is never told.
        try {
            JSONObject data = JSON.parseObject(jsonStr);
            ApiParams apiParams = new ApiParams(API_CLOUD_STORAGE_LOG, "1.0");
            apiParams.setSessionRequire(true);
            apiParams.putPostData("devId",data.getString("devId"));
            apiParams.putPostData("url",data.getString("url"));
            apiParams.putPostData("failType",data.getString("failType"));
            apiParams.putPostData("costTime",data.getString("costTime"));
            apiParams.putPostData("failMsg",data.getString("failMsg"));
            // Null is passed as the listener, so the caller learns nothing of the reply.
            asyncRequest(apiParams, Boolean.class, null);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Delegates with devId null, which TextUtils.isEmpty treats as empty, so the request carries
     * no devId field.
     */
    public void queryCloudStorageServiced(String instanceId, String clientId, final ResultListener<JSONObject> listener) {
        queryCloudStorageServiced(instanceId, null, clientId, listener);
    }

    public void queryCloudStorageServiced(String instanceId, String devId, String clientId,
                                          final ResultListener<JSONObject> listener) {
        ApiParams mApiParams = new ApiParams(API_CLOUD_STORAGE_SERVICED, "1.0");
        mApiParams.setSessionRequire(true);
        mApiParams.putPostData("clientId", clientId);
        if (!TextUtils.isEmpty(devId))
            mApiParams.putPostData("devId", devId);
        mApiParams.putPostData("instanceId", instanceId);
        asyncRequest(mApiParams, JSONObject.class, listener);
    }

    /**
     * businessId goes out as gid after normalizing, timeZone is sent as given, and the reply is
     * read as a JSONArray.
     */
    public void queryCloudMediaCount(String devId, String businessId, String timeZone, final ResultListener<JSONArray> listener) {
        ApiParams apiParams = new ApiParams(API_MEDIA_STORAGE_COUNT_INFO, "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("gid", normalizeHomeId(businessId));
        apiParams.putPostData("timeZone", timeZone);
        asyncRequest(apiParams, JSONArray.class, listener);
    }

    public void updateAIDetectSwitch(String devId, boolean switchState, ResultListener<Boolean> listener) {
        ApiParams apiParams = ApiParamsBuilder.buildParams(API_CLOUD_AI_DETECT_SWITCH_UPDATE,
                "1.0", "devId", devId);
        // The boolean is sent as an int: true becomes 1 and false becomes 0.
        apiParams.putPostData("switchState", switchState?1:0);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void updateAIDetectEventState(String devId, String aiCode,int enableState, ResultListener<Boolean> listener) {
        ApiParams apiParams = ApiParamsBuilder.buildParams(API_CLOUD_AI_DETECT_EVENT_UPDATE,
                "1.0", "devId", devId);
        apiParams.putPostData("aiCode", aiCode);
        // enableState is passed through as given, with no range check.
        apiParams.putPostData("enableState", enableState);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * Needs only devId, added through ApiParamsBuilder, and the reply is read as a JSONObject.
     */
    public void getAIDetectConfig(String devId, ResultListener<JSONObject> listener) {
        ApiParams apiParams = ApiParamsBuilder.buildParams(API_CLOUD_AI_DETECT_CONFIG_GET,
                "1.0", "devId", devId);
        asyncRequest(apiParams, JSONObject.class, listener);
    }

    public void getCloudDiskProperty(String devId, ResultListener<JSONObject> listener) {
        // Like getAIDetectConfig, this sends only devId and reads a JSONObject.
        ApiParams apiParams = ApiParamsBuilder.buildParams(API_CLOUD_DISK_PROPERTY_GET,
                "1.0", "devId", devId);
        asyncRequest(apiParams, JSONObject.class, listener);
    }

    /**
     * 智能画质支持查询
     * @param devId
     * @param listener
     */
    public void querySmartImageQualitySupport(String devId, ResultListener<Boolean> listener) {
        ApiParams apiParams = ApiParamsBuilder.buildParams(API_SMART_IMAGE_QUALITY_SUPPORT_QUERY,
                "1.0", "devId", devId);

        // The reply is read as a Boolean rather than a JSONObject, so the listener gets the flag
        // directly.
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 查询图片前缀列表（支持批量查询）
     *
     * @param devId     设备id
     * @param mediaId   图片uuid
     * @param businessId  家庭id
     * @param listener
     */
    public void getMediaPrefixs(String devId, String businessId, String mediaId, final ResultListener<JSONObject> listener) {
        // businessId goes under gid after normalizing, and mediaId is sent under the prefixs key.
        ApiParams apiParams = new ApiParams(API_GET_MEDIA_PREFIXS, "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("gid",normalizeHomeId(businessId));
        apiParams.putPostData("prefixs", mediaId);
        asyncRequest(apiParams, JSONObject.class, listener);
    }

    /**
     * Maps null and empty to "" and returns any other id unchanged, so null gives "" and "123"
     * gives "123"; the gid key therefore always carries a string.
     */
    private String normalizeHomeId(String bussinessId) {
        if(TextUtils.isEmpty(bussinessId)) {
            return "";
        }
        return bussinessId;
    }

}
