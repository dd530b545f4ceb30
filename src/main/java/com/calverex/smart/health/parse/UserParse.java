/*
 * Static handlers that parse a JSON request string, act on user records in HealthDataBase, and
 * report the outcome through HealthCallback. Lookups and counts are scoped to Utils.getBindUser().
 * add inserts a record after assigning an id and a user type. update overlays request fields onto
 * the stored record, or falls back to add. getList builds a panelUsers/shareUsers JSON result for
 * one device. delete removes a user and that user's rows from nine measurement tables.
 */
package com.calverex.smart.health.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.health.HealthDataBase;
import com.calverex.smart.health.api.HealthDataService;
import com.calverex.smart.health.bean.HealthRequest;
import com.calverex.smart.health.bean.user.UserInfo;
import com.calverex.smart.health.utils.Utils;
import com.calverex.smart.sdk.api.IThingUser;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UserParse {
    private static final String TAG = "health_data_center";

    /**
     * The "userInfo" value is read as a string and parsed into UserInfo. A non-empty top-level
     * "devId" then replaces the device id from that object.
     */
    public static void add(String json, HealthDataService.HealthCallback callback){
        JSONObject requestObject = JSONObject.parseObject(json);
        UserInfo userInfo = JSONObject.parseObject(requestObject.getString("userInfo"), UserInfo.class);
        // A missing or empty id gets a new 16-character id from getUUID_16.
        if (TextUtils.isEmpty(userInfo.id)){
            userInfo.id = getUUID_16();
        }
        if (!TextUtils.isEmpty(requestObject.getString("devId"))){
            userInfo.devId = requestObject.getString("devId");
        }

        // the first user of a device is the owner (1), later ones are shared users (2)
        if (HealthDataBase.getInstance().getUserDao().count(userInfo.devId, Utils.getBindUser()) == 0){
            userInfo.userType = 1;
        } else {
            userInfo.userType = 2;
        }

        // bindUser is set from the same Utils.getBindUser() value used in the count above, so the
        // owner check and the stored record agree.
        userInfo.bindUser = Utils.getBindUser();

        HealthDataBase.getInstance().getUserDao().insertUsers(userInfo);

        JSONObject object = requestObject.getJSONObject("userInfo");
        object.put("id", userInfo.id);

        L.d(TAG, "UserParse Add: " + JSONObject.toJSONString(userInfo));

        if (callback != null){
            // The callback receives the id the record was stored under, which includes any id
            // generated above.
            callback.onSuccess(userInfo.id);
        }
    }

    public static void update(String json, HealthDataService.HealthCallback callback){
        JSONObject requestObject = JSONObject.parseObject(json);
        JSONObject userObject = requestObject.getJSONObject("userInfo");

        // update needs "userInfo" as a JSON object. Without it, the callback fails with code -1
        // and nothing is written.
        if (userObject == null){
            if (callback != null){
                callback.onFailure("userInfo is null", -1);
            }
            L.e(TAG, "userInfo is null");
            return;
        }
        String userId = userObject.getString("id");

        UserInfo oldInfo = HealthDataBase.getInstance().getUserDao().loadUserInfo(userId, Utils.getBindUser());
        if (oldInfo != null) {
            // The stored record is turned into JSON and each request key is written over it. Keys
            // absent from the request keep their stored values.
            JSONObject oldJsonObject = (JSONObject) JSONObject.toJSON(oldInfo);

            for (Map.Entry<String, Object> entry : userObject.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // A string extInfo is merged key by key into a non-empty stored extInfo. For
                // example, stored {"a":1,"b":2} plus request "{\"b\":3}" gives {"a":1,"b":3}. If
                // either side fails to parse, the exception is caught and the request value
                // replaces the stored one as is.
                if (TextUtils.equals(key, "extInfo") && value instanceof String) {
                    String oldExtInfo = oldJsonObject.getString("extInfo");
                    if (!TextUtils.isEmpty(oldExtInfo)) {
                        try {
                            JSONObject extObject = JSONObject.parseObject(oldExtInfo);
                            extObject.putAll(JSONObject.parseObject((String) value));
                            oldJsonObject.put(key, extObject.toJSONString());
                            continue;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                oldJsonObject.put(key, value);
            }

            // The merged JSON is turned back into UserInfo and saved as an update, so the id must
            // match an existing row.
            UserInfo updateInfo = oldJsonObject.toJavaObject(UserInfo.class);
            HealthDataBase.getInstance().getUserDao().updateUsers(updateInfo);

            L.i(TAG, "UserParse update: " + JSONObject.toJSONString(updateInfo));

            if (callback != null){
                callback.onSuccess(updateInfo.id);
            }
        } else {
            // With no stored record, the request is inserted instead. The callback reports the id
            // the record was inserted under, and failures from add are not forwarded.
            L.w(TAG, "oldInfo is null insertUsers");
            add(json, new HealthDataService.HealthCallback() {
                @Override
                public void onSuccess(String data) {
                    if (callback != null){
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailure(String errorMsg, int errorCode) {

                }
            });
        }
    }

    /**
     * Loads the users stored for the request's devId under the current bindUser. An empty devId
     * fails with code -1.
     */
    public static void getList(String json, HealthDataService.HealthCallback callback){
        HealthRequest healthRequest = JSONObject.parseObject(json, HealthRequest.class);
        if (!TextUtils.isEmpty(healthRequest.devId)){
            List<UserInfo> userInfoList = HealthDataBase.getInstance().getUserDao().loadUserForDevice(healthRequest.devId, Utils.getBindUser());
            L.i(TAG, "userInfoList size: " + userInfoList.size());

            UserInfo reservedInfo = null;
            for (UserInfo info: userInfoList) {
                // The reserved entry is removed after the loop, since removing inside the
                // for-each would throw ConcurrentModificationException.
                if (info.id.equals("999999999")) {
                    // The entry with id 999999999 is skipped here and left out of the result.
                    reservedInfo = info;
                    continue;
                }
                // Owner entries (userType 1) take the current account's nickname when it is
                // non-empty, and keep their stored name otherwise.
                if (info.userType == 1) {
                    IThingUser user = Utils.getUserInstance();
                    if (user != null && user.getUser() != null) {
                        String masterUserName = user.getUser().getNickName();
                        if (!TextUtils.isEmpty(masterUserName)) {
                            info.userName = masterUserName;
                        }
                    }
                }
            }

            if (reservedInfo != null) {
                userInfoList.remove(reservedInfo);
            }

            JSONObject result = new JSONObject();

            JSONArray shareUsers = new JSONArray();
            // shareUsers is always an empty array, and every user listed goes under panelUsers.
            result.put("shareUsers", shareUsers);

            // With no stored users left, a single default owner is built from the current account
            // and is not saved. Its name falls back from nickname to mobile to email, and its id
            // is new on every call. Without a current account, panelUsers is empty.
            if (userInfoList.size() == 0){
                JSONArray panelUsers = new JSONArray();

                IThingUser user = Utils.getUserInstance();
                if (user != null && user.getUser() != null){
                    User userInfo = user.getUser();

                    JSONObject object = new JSONObject();
                    object.put("id", getUUID_16());
                    object.put("bindUser", userInfo.getUid());

                    String userName = userInfo.getNickName();
                    if (TextUtils.isEmpty(userName)){
                        if (!TextUtils.isEmpty(userInfo.getMobile())){
                            userName = userInfo.getMobile();
                        } else {
                            userName = userInfo.getEmail();
                        }
                    }
                    object.put("userName", userName);
                    object.put("userType", 1);
                    object.put("sex", 1);
                    object.put("status", 1);
                    panelUsers.add(object);
                }
                result.put("panelUsers", panelUsers);
            } else {
                // The list goes through a JSON round trip, so panelUsers holds JSON objects in
                // load order.
                JSONArray panelUsers = JSONArray.parseArray(JSONArray.toJSONString(userInfoList));
                result.put("panelUsers", panelUsers);
            }

            L.d(TAG, JSONObject.toJSONString(result));

            if (callback != null){
                callback.onSuccess(JSONObject.toJSONString(result));
            }
        } else {
            L.e(TAG, "devId is null");
            if (callback != null){
                callback.onFailure("devId is null", -1);
            }
        }
    }

    /**
     * Deletes by userId alone, without a bindUser filter. The user row goes first, then the rows
     * for that id in the nine DAOs below. An empty userId fails with code -1.
     */
    public static void delete(String json, HealthDataService.HealthCallback callback){
        HealthRequest healthRequest = JSONObject.parseObject(json, HealthRequest.class);
        if (!TextUtils.isEmpty(healthRequest.userId)){
            HealthDataBase.getInstance().getUserDao().deleteUsers(healthRequest.userId);

            HealthDataBase.getInstance().getScaleDayDao().deleteUser(healthRequest.userId);
            HealthDataBase.getInstance().getScaleTrendDao().deleteUser(healthRequest.userId);
            HealthDataBase.getInstance().getBpgDao().deleteUser(healthRequest.userId);
            HealthDataBase.getInstance().getBpgAvgDao().deleteUser(healthRequest.userId);
            HealthDataBase.getInstance().getOxiAvgDao().deleteUser(healthRequest.userId);
            HealthDataBase.getInstance().getOxiDao().deleteUser(healthRequest.userId);
            HealthDataBase.getInstance().getCommonDao().deleteUser(healthRequest.userId);
            HealthDataBase.getInstance().getCommonDayDao().deleteUser(healthRequest.userId);
            HealthDataBase.getInstance().getCommonHourDao().deleteUser(healthRequest.userId);

            if (callback != null){
                callback.onSuccess("true");
            }
        } else {
            L.e(TAG, "userId is null");
            if (callback != null){
                callback.onFailure("userId is null", -1);
            }
        }
    }

    /**
     * Takes the first 16 characters of a standard UUID string, which are 8 hex digits, a hyphen, 4
     * hex digits, a hyphen and 2 hex digits, as in "123e4567-e89b-12".
     */
    private static String getUUID_16(){
        return UUID.randomUUID().toString().substring(0, 16);
    }
}
