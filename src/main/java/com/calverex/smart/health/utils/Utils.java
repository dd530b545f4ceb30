/*
 * Static helpers for the health module. They reach the BLE, home-data and user services through
 * PluginManager and return null or a fallback when a plugin is absent. They decide whether a
 * device's data may be kept locally by comparing its product category, and sometimes the user's
 * phone code, with the lists LocalCategoryUtils stores, or with a built-in default list. They also
 * read datapoint metadata from a device's product schema: timestamp, property JSON, scale, and
 * code lookup by id. The remaining helpers cover rounding, chunked logging and a build-derived
 * device id.
 */
package com.calverex.smart.health.utils;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.health.HealthDataBase;
import com.calverex.smart.health.atop.bean.LocalConfigBean;
import com.calverex.smart.health.bean.HealthDataCenterTypeEnum;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.sdk.api.IThingUser;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Utils {

    /**
     * Each plugin getter returns null when PluginManager has no service registered for that
     * interface, so every caller here checks for null before use.
     */
    public static IThingBleManager getBleManager() {
        IThingBlePlugin plugin = PluginManager.service(IThingBlePlugin.class);
        return plugin == null ? null : plugin.getThingBleManager();
    }
    public static IThingHomeDataManager getDataInstance() {
        IThingHomePlugin plugin = PluginManager.service(IThingHomePlugin.class);
        return plugin == null ? null : plugin.getDataInstance();
    }
    public static IThingUser getUserInstance() {
        IThingUserPlugin plugin = PluginManager.service(IThingUserPlugin.class);
        return plugin == null ? null : plugin.getUserInstance();
    }
    /**
     * Returns the current user's uid, or null when the user plugin or the logged-in user is
     * missing.
     */
    public static String getBindUser() {
        IThingUser userInstance = getUserInstance();
        if (userInstance == null || userInstance.getUser() == null){
            return null;
        }
        return userInstance.getUser().getUid();
    }


    /**
     * 判断是否是目标国家
     */
    public static boolean isLocalCountry() {
        // Reads the country list stored by LocalCategoryUtils. An empty preference leaves an empty
        // list, so the result is false.
        String country = ThingSecurityPreferenceGlobalUtil.getString("LocalCountryCodeList");
        List<String> countryList = new ArrayList<>();
        if (!TextUtils.isEmpty(country)){
            try {
                countryList = JSONArray.parseArray(country,String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The user's phone code must appear in the stored list. With no user instance or no user,
        // the method returns false.
        IThingUser userInstance = getUserInstance();
        if (userInstance != null){
            User user = userInstance.getUser();
            if (user != null){
              return   countryList.contains(user.getPhoneCode());
            }
        }
        return false;
    }

    /**
     * The defaults are used only when the preference is empty. A stored value that fails to parse
     * gives an empty list, not the defaults. Each call returns a new mutable list.
     */
    public static List<String> getCategoryList() {
        List<String> categoryList = new ArrayList<>();
        String category = ThingSecurityPreferenceGlobalUtil.getString("LocalCategoryCodeList");
        if (TextUtils.isEmpty(category)) {
            categoryList.addAll(defaultCategoryCodeList());
        } else {
            try {
                categoryList.addAll(JSONArray.parseArray(category,String.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return categoryList;
    }
    /**
     * Builds a new list on each call, so callers may change it. It is the fallback for
     * getCategoryList and the only list used by the non-cloud branch of isLocalDataDevice.
     */
    public static List<String> defaultCategoryCodeList(){
        List<String> categoryList = new ArrayList<>();
        //体脂秤
        categoryList.add("tzc1");
        categoryList.add("tzc");
        //血压计
        categoryList.add("xyj");
        categoryList.add("sb");
        categoryList.add("xyy");
        categoryList.add("ts");
        return categoryList;
    }

    /**
     *  判断设备品类是否可以本地存数据
     */
    public static boolean isLocalDataDevice(String deviceId) {
        // Delegates with the cloud type, so this form applies both the country check and the
        // stored category list.
        return Utils.isLocalDataDevice(deviceId,HealthDataCenterTypeEnum.HEALTH_DATA_CENTER_TYPE_FROM_CLOUD);
    }

    public static boolean isLocalDataDevice(String deviceId,HealthDataCenterTypeEnum healthDataCenterTypeEnum) {
        IThingHomeDataManager dataInstance = getDataInstance();
        if (dataInstance == null) {
            L.w("health_data_center", "getDataInstance is null");
            return false;
        }
        DeviceBean deviceBean = Utils.getDataInstance().getDeviceBean(deviceId);
        if (deviceBean == null) {
            L.w("health_data_center", "isLocalDataDevice deviceBean is null");
            return false;
        }
        String category = deviceBean.getProductBean().getCategory();
        //Determine whether the model of the device is in the list of countries and models provided by the platform
        if (healthDataCenterTypeEnum == HealthDataCenterTypeEnum.HEALTH_DATA_CENTER_TYPE_FROM_CLOUD){
            if (!Utils.isLocalCountry()) {
                return false;
            }
            return Utils.getCategoryList().contains(category);
        }else {
            return Utils.defaultCategoryCodeList().contains(category);
        }
    }
    /**
     * Unlike isLocalDataDevice, this skips the country check and the device lookup. It only tests
     * the given bean's category against getCategoryList.
     */
    public static boolean isLocalDataCategory(DeviceBean deviceBean) {
        if (deviceBean == null) {
            L.w("health_data_center", "isLocalDataDevice deviceBean is null");
            return false;
        }
        String category = deviceBean.getProductBean().getCategory();
        //Determine whether the model of the device is in the list of countries and models provided by the platform
        return Utils.getCategoryList().contains(category);
    }
    /**
     * 获取当前数据库版
     * @return 数据的版本
     */
    public static int getApiVersion() {
        try {
            // Any failure opening the health database reports version 0.
            return HealthDataBase.getInstance().getOpenHelper().getWritableDatabase().getVersion();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Empty or null inputs count as 0. For example, "10" minus "" at scale 1 gives 10.0 and
     * returns "10.0".
     */
    public static String getDifference(String number1, String number2, int scale) {
        double num1 = !TextUtils.isEmpty(number1)?Double.parseDouble(number1):0.0;
        double num2 = !TextUtils.isEmpty(number2)?Double.parseDouble(number2):0.0;
        // new BigDecimal(double) takes the exact binary value of the difference, so HALF_UP
        // rounding applies to that value, not to a decimal literal.
        return new BigDecimal(num1 - num2).setScale(scale, RoundingMode.HALF_UP).toString();
    }

    /**
     * 保留小数位数
     *
     * @param f
     * @param scale
     * @return
     */
    public static Float setFloatScale(float f, int scale) {
        // NaN and infinities return 0 because the BigDecimal constructor throws
        // NumberFormatException for them.
        if (Float.isNaN(f) || Float.isInfinite(f)) {
            return 0f;
        }
        // For example, 1.25f is exact in binary, so scale 1 rounds it HALF_UP to 1.3.
        return new BigDecimal(f).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * 获取dp的时间戳
     *
     * @param deviceId
     * @param dpCode
     * @return
     */
    public static long getDpTime(String deviceId, String dpCode) {
        // Falls back to the current time whenever the data manager, device, schema, datapoint or
        // its timestamp is missing.
        if (getDataInstance() == null) {
            L.w("health_data_center", "getDataInstance is null");
            return System.currentTimeMillis();
        }
        DeviceBean deviceBean = getDataInstance().getDeviceBean(deviceId);
        if (deviceBean != null) {
            ProductBean.SchemaInfo schemaInfo = deviceBean.getProductBean().getSchemaInfo();
            if (schemaInfo == null) {
                L.w("health_data_center", "schemaInfo is null");
                return System.currentTimeMillis();
            }
            // The dp code maps to a schema entry whose id is the key used in the device's dpsTime
            // map.
            SchemaBean dpBasicBean = (SchemaBean) schemaInfo.getDpCodeSchemaMap().get(dpCode);
            if (dpBasicBean != null) {
                Map<String, Long> dpsTime = deviceBean.getDpsTime();
                String dpId = dpBasicBean.getId();
                for (Map.Entry<String, Long> time : dpsTime.entrySet()) {
                    if (time.getKey().equals(dpId)) {
                        L.i("health_data_center", "getDpsTime:" + JSONObject.toJSONString(time));
                        return time.getValue();
                    }
                }
            }
        }
        return System.currentTimeMillis();
    }

    /**
     * 获取dp属性
     *
     * @param deviceId
     * @param dpCode
     * @return
     */
    public static JSONObject getDpProperty(String deviceId, String dpCode) {
        // Missing pieces give an empty JSONObject. The parsed property is returned directly, which
        // is why getDpScale still checks for null.
        if (getDataInstance() == null) {
            L.w("health_data_center", "getDataInstance is null");
            return new JSONObject();
        }
        DeviceBean deviceBean = getDataInstance().getDeviceBean(deviceId);
        if (deviceBean != null) {
            ProductBean.SchemaInfo schemaInfo = deviceBean.getProductBean().getSchemaInfo();
            if (schemaInfo == null) {
                L.w("health_data_center", "schemaInfo is null");
                return new JSONObject();
            }
            SchemaBean dpBasicBean = (SchemaBean) schemaInfo.getDpCodeSchemaMap().get(dpCode);
            if (dpBasicBean != null) {
                return JSONObject.parseObject(dpBasicBean.property);
            }
        }
        return new JSONObject();
    }

    /**
     * For example, a property of {"scale":1} returns 1. A property without a "scale" key returns
     * 0.
     */
    public static int getDpScale(String deviceId, String dpCode) {
        JSONObject jsonObject = getDpProperty(deviceId, dpCode);
        if (jsonObject != null && jsonObject.containsKey("scale")) {
            return jsonObject.getIntValue("scale");
        } else {
            return 0;
        }
    }

    /**
     * The reverse of the code-to-schema lookup: it scans every schema entry for one whose id
     * equals dp and returns that entry's code, or null if none matches.
     */
    public static String getDpToDpCode(String deviceId, String dp) {
        if (getDataInstance() == null) {
            L.w("health_data_center", "getDataInstance is null");
            return null;
        }
        DeviceBean deviceBean = getDataInstance().getDeviceBean(deviceId);
        if (deviceBean != null) {
            ProductBean.SchemaInfo schemaInfo = deviceBean.getProductBean().getSchemaInfo();
            if (schemaInfo == null) {
                L.w("health_data_center", "schemaInfo is null");
                return null;
            }
            Map<String, SchemaBean> map = schemaInfo.getSchemaMap();
            for (Map.Entry<String, SchemaBean> result : map.entrySet()) {
                SchemaBean dpBasicBean = result.getValue();
                if (dpBasicBean.id.equals(dp)) {
                    return dpBasicBean.code;
                }
            }
        }
        return null;
    }

    /**
     * 保留小数位数
     *
     * @param f
     * @param scale
     * @return
     */
    public static String setScale(String f, int scale) {
        // Null or empty input comes back unchanged. Text that is not a number makes the BigDecimal
        // constructor throw NumberFormatException.
        if (TextUtils.isEmpty(f)) {
            return f;
        }
        return new BigDecimal(f).setScale(scale, RoundingMode.HALF_UP).toString();
    }


    public static void log(String msg) {
        // Split long messages into chunks that fit a single log entry
        int maxLength = 2001 - "health_data_center".length();
        while (msg.length() > maxLength) {
            L.d("health_data_center", msg.substring(0, maxLength));
            msg = msg.substring(maxLength);
        }
        L.d("health_data_center", msg);
    }

    /**
     * Reads the key written by LocalCategoryUtils.getCategoryConfig and never returns null.
     */
    public static LocalConfigBean getLocalConfigBean(String productId) {
         // A missing or unparsable cached config yields an empty bean.
         try {
             LocalConfigBean bean = JSONObject.parseObject(ThingSecurityPreferenceGlobalUtil.getString(productId + LocalCategoryUtils.LOCAL_CONFIG), LocalConfigBean.class);
             return bean == null ? new LocalConfigBean() : bean;
         } catch (Exception e) {
             e.printStackTrace();
             return new LocalConfigBean();
         }
    }

    /**
     *  判断字符串是否是数字
     * @param value
     * @return
     */
    public static boolean isNumeric(String value) {
        // Every character must be a Unicode digit, so a sign or decimal point fails. An empty
        // string returns true because the loop never runs.
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isDigit(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }
    public static String getDeviceUUID() {
        // Built only from fixed Build properties with no random part, so repeated calls on the
        // same device and build give the same id.
        String s =
                Build.BOARD
                        + Build.BRAND
                        + Build.DEVICE
                        + Build.HARDWARE
                        + Build.ID
                        + Build.MODEL
                        + Build.PRODUCT;
        // The int hash of the joined string becomes the most significant bits and PRODUCT's hash
        // the least significant bits. Removing the dashes leaves 32 hex characters.
        UUID uuid = new UUID(s.hashCode(), Build.PRODUCT.hashCode());
        return uuid.toString().replace("-", "");
    }
}
