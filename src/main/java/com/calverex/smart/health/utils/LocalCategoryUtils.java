/*
 * Fetches three kinds of health data from the HealthBusiness endpoints, stores each result as JSON
 * in ThingSecurityPreferenceGlobalUtil, and falls back to those stored copies where the code
 * allows. The first kind is the country and category code lists, which use stale-while-revalidate:
 * a cached copy goes to the caller at once, and a later network result only rewrites the stored
 * lists. The other two are per-product model config and validation rules, kept under the product
 * id plus a fixed suffix. The stored country and category lists are the same preference keys that
 * Utils reads when it decides whether a device may keep data locally.
 */
package com.calverex.smart.health.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.health.atop.HealthBusiness;
import com.calverex.smart.health.atop.bean.LocalCategoryBean;
import com.calverex.smart.health.atop.bean.LocalConfigBean;
import com.calverex.smart.health.atop.bean.LocalValidateVO;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.ArrayList;
import java.util.List;

public class LocalCategoryUtils {
    /**
     * Suffix added to a product id to form the preference key for its config JSON.
     * getCategoryConfig writes it, reads it when the request fails, and Utils.getLocalConfigBean
     * also reads it.
     */
    public static final String LOCAL_CONFIG = "_local_config";
    /**
     * Suffix added to a product id to form the preference key for its validation-rule JSON array,
     * written by getLocalValidate and read by getValidateList.
     */
    public static final String LOCAL_VALIDATE = "_local_validate";

    /*
     * 本地缓存取数据
     * Read data from local cache
     */
    public static LocalCategoryBean  readLocalCategoryFromCache() {
        String country = ThingSecurityPreferenceGlobalUtil.getString("LocalCountryCodeList");
        String category = ThingSecurityPreferenceGlobalUtil.getString("LocalCategoryCodeList");
        // Returns null only when both lists are missing. If just one key is stored, the bean is
        // still built and the other list keeps the bean's default value.
        if (TextUtils.isEmpty(country) && TextUtils.isEmpty(category)){
            return null;
        }
        // Any parse failure returns null, so a malformed cache is treated the same as an empty one
        // by getLocalCategoryList.
        try {
            LocalCategoryBean categoryBean = new LocalCategoryBean();
            if (!TextUtils.isEmpty(country)){
                List<String> countryList = JSONArray.parseArray(country,String.class);
                categoryBean.setCountryList(countryList);
                L.i("health_data_center", "country cache:" + country);
            }
            if (!TextUtils.isEmpty(category)){
                List<String> categoryList = JSONArray.parseArray(category,String.class);
                categoryBean.setCategoryList(categoryList);
                L.i("health_data_center", "category cache:" + category);
            }
            return categoryBean;
        } catch (Exception e) {
            L.e("health_data_center", "readLocalCategoryFromCache: " + e.getMessage());
            return null;
        }
    }

    /**
     * The callback fires at most once. With a cache it gets the cached bean immediately and never
     * hears from the network. Without a cache it gets the network success or failure. A null
     * callback still refreshes the stored lists.
     */
    public static void getLocalCategoryList(LocalCategoryCallback callback) {
        L.i("health_data_center", "start getLocalCategoryInfo");
        // Deliver cached data first, then refresh from the network
        final LocalCategoryBean cached = readLocalCategoryFromCache();
        boolean hasCached = cached != null;
        if (hasCached && callback != null) {
            L.i("health_data_center", "getLocalCategoryList deliver cached prefs (stale-while-revalidate)");
            callback.onSuccess(cached);
        }
        // This final copy is captured by the anonymous listener and decides whether the network
        // outcome is reported or only logged.
        final boolean usedCache = hasCached;
        new HealthBusiness().getLocalCategoryInfo(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                L.e("health_data_center", "getLocalCategoryList: " + bizResponse.getErrorMsg());
                if (callback == null) {
                    return;
                }
                // A failure is silent to the caller when cached data was already delivered,
                // because the caller has usable lists.
                if (usedCache) {
                    L.w("health_data_center", "getLocalCategoryList network failed, keep cached prefs: " + bizResponse.getErrorMsg());
                } else {
                    callback.onFailure(bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                if (bizResult != null && !bizResult.isEmpty()) {
                    L.i("health_data_center", "bizResult:" + JSON.toJSONString(bizResult));
                    // The response is serialized to a string and parsed again so that fastjson
                    // maps it onto LocalCategoryBean's fields.
                    LocalCategoryBean categoryBean = JSONObject.parseObject(JSONObject.toJSONString(bizResult), LocalCategoryBean.class);
                        // The stored lists are overwritten even on the cache path. The next call,
                        // and Utils.isLocalCountry and getCategoryList, therefore see this
                        // refresh.
                        ThingSecurityPreferenceGlobalUtil.set("LocalCountryCodeList", JSONObject.toJSONString(categoryBean.countryList));
                        ThingSecurityPreferenceGlobalUtil.set("LocalCategoryCodeList", JSONObject.toJSONString(categoryBean.categoryList));
                    if (callback != null && !usedCache) {
                        callback.onSuccess(categoryBean);
                    } else if (usedCache) {
                        L.i("health_data_center", "getLocalCategoryList network refreshed, prefs updated (no callback)");
                    }
                } else {
                    if (callback != null && !usedCache) {
                        // An empty body with no cache reports an empty bean rather than a failure.
                        // The stored lists are left untouched either way.
                        callback.onSuccess(new LocalCategoryBean());
                    } else if (usedCache) {
                        L.i("health_data_center", "getLocalCategoryList network empty body, prefs unchanged (cache path silent)");
                    }
                }
            }
        });
    }

    /*
     * 获取当前品类支持的模型
     * Obtain the model supported by the current category
     */
    public static void getCategoryConfig(String productId, LocalCategoryConfigCallback callback) {
        // Network first: a successful response is delivered and cached, and a failure falls back
        // to the config stored by an earlier success.
        L.i("health_data_center", "getCategoryConfig productId: " + productId);
        new HealthBusiness().getLocalConfig(productId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                L.e("health_data_center", "getCategoryConfig: " + bizResponse.getErrorMsg());
                // The per-product key from a previous success. Without one, the network error
                // message is passed on.
                String local = ThingSecurityPreferenceGlobalUtil.getString(productId + LOCAL_CONFIG);
                if (TextUtils.isEmpty(local)){
                    if (callback != null) {
                        callback.onFailure(bizResponse.getErrorMsg());
                    }
                }else {
                    if (callback != null) {
                        callback.onSuccess(JSONObject.parseObject(local,LocalConfigBean.class));
                    }
                }
            }
            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                if (bizResult != null && !bizResult.isEmpty()) {
                    LocalConfigBean configBean = JSONObject.parseObject(JSONObject.toJSONString(bizResult), LocalConfigBean.class);
                    if (callback != null) {
                        callback.onSuccess(configBean);
                    }
                    // The cache is written after the callback runs. An empty body neither caches
                    // anything nor clears an older entry, so a later failure can still serve the
                    // old config.
                    ThingSecurityPreferenceGlobalUtil.set(productId + LOCAL_CONFIG, JSONObject.toJSONString(configBean));
                } else {
                    if (callback != null) {
                        callback.onSuccess(new LocalConfigBean());
                    }
                }
            }
        });
    }
    /*
     * 获取当前品类支持的模型校验规则
     * Obtain the model validate supported by the current category
     */
    public static void getLocalValidate(String productId, IThingResultCallback<String> callback) {
        L.i("health_data_center", "getLocalValidate productId: " + productId);
        // Unlike getCategoryConfig, a failure here has no cache fallback. The error code and
        // message are forwarded as they are.
        new HealthBusiness().getLocalValidate(productId, new Business.ResultListener<ArrayList<JSONObject>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<JSONObject> bizResult, String apiName) {
                L.e("health_data_center", productId +  "getLocalValidate onFailure:" + bizResponse.errorMsg);
                if (callback!=null){
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<JSONObject> bizResult, String apiName) {
                // The same JSON text is handed to the caller and stored, so getValidateList later
                // parses exactly what the caller received.
                String json = JSONObject.toJSONString(bizResult);
                if (callback!=null){
                    callback.onSuccess(json);
                }
                ThingSecurityPreferenceGlobalUtil.set(productId + LOCAL_VALIDATE, json);
            }
        });
    }
    /**
     * Returns null when nothing is stored for the product or the text fails to parse, so callers
     * must check for null.
     */
    public static List<LocalValidateVO> getValidateList(String productId){
        try {
            String validate = ThingSecurityPreferenceGlobalUtil.getString(productId + LOCAL_VALIDATE);
            if (TextUtils.isEmpty(validate)){
                return null;
            }
            return JSONArray.parseArray(validate, LocalValidateVO.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Used by getLocalCategoryList, which calls exactly one of these methods at most once per
     * request.
     */
    public interface LocalCategoryCallback{
        void onSuccess(LocalCategoryBean categoryBean);

        void onFailure(String errorMsg);
    }

    /**
     * Used by getCategoryConfig. onSuccess may carry a cached or an empty bean, not only a fresh
     * one.
     */
    public interface LocalCategoryConfigCallback {
        void onSuccess(LocalConfigBean configBean);

        void onFailure(String errorMsg);
    }
}
