/*
 * Requests the string patch for the app's current language bucket and hands the parsed
 * ResourceUrlBean to a caller callback. getStringPatch reads the bucket from AppInfoHelper, fills
 * the request parameters, and fires an asynchronous request whose successful result is forwarded
 * through RequestCallback.
 */
package com.calverex.smart.dynamic.string.business;

import android.text.TextUtils;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.dynamic.string.AppInfoHelper;
import com.calverex.smart.dynamic.string.bean.ResourceUrlBean;

public class StringSourceBusiness extends Business {

    private static final String LAN_GET_API = "thing.m.language.update";
    private static final String TAG = "StringSourceBusiness";

    public void getStringPatch(RequestCallback callback) {
        ApiParams apiParams = new ApiParams(LAN_GET_API, "2.0");
        String languageBucket = AppInfoHelper.getInstance().getLanguageBucket();
        // With no bucket the request is never sent and the callback is never invoked, so the
        // caller gets no signal at all.
        if (TextUtils.isEmpty(languageBucket)){
            L.i(TAG,"--language bucket-is-null-");
            return;
        }
        apiParams.putPostData("languageBucket",languageBucket);
        apiParams.putPostData("ruleVer",1);
        apiParams.putPostData("codeAnonymization", true);
        apiParams.setSessionRequire(false);
        // The response body is parsed into ResourceUrlBean; on failure only a debug log is written
        // and the callback is not called.
        asyncRequest(apiParams, ResourceUrlBean.class, new ResultListener<ResourceUrlBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ResourceUrlBean resourceUrlBean, String s) {
                L.d(TAG,"-fail-businessResponse-" + businessResponse);

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ResourceUrlBean resourceUrlBean, String s) {
                if (callback!=null){
                    callback.onGetLanguageBean(resourceUrlBean);
                }
            }
        });

    }

    public interface RequestCallback{
        void onGetLanguageBean(ResourceUrlBean resourceUrlBean);
    }
}
