/*
 * Fetches one member of a home from the cloud and copies the reply into a MemberBean. The fetch
 * runs on the calling thread, which waits for it. Both success and CloudException errors reach the
 * callback through a main-thread Handler, after getMemberInfo has returned.
 */
package com.calverex.smart.family.usecase;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.callback.IFamilyMemberDataCallback;
import com.calverex.smart.stub.CloudException;
import com.calverex.smart.stub.CloudStandIn;

/**
 * Home members from the cloud; answers come on the main thread.
 */
public class MemberUseCase {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void getMemberInfo(long homeId, long memberId, IFamilyMemberDataCallback<MemberBean> callback) {
        JSONObject member;
        try {
            member = CloudStandIn.get().member(homeId, memberId);
        } catch (CloudException e) {
            mainHandler.post(() -> callback.onError(e.getCode(), e.getMessage()));
            return;
        }
        MemberBean bean = new MemberBean();
        // homeId is copied from the argument because the reply is not read for it.
        bean.setHomeId(homeId);
        bean.setMemberId(member.getLongValue("memberId"));
        bean.setMemberName(member.getString("name"));
        bean.setRole(member.getIntValue("role"));
        bean.setAdmin(member.getBooleanValue("admin"));
        bean.setMemberStatus(member.getIntValue("dealStatus"));
        // The bean is complete before it is posted and is not touched afterwards.
        mainHandler.post(() -> callback.onSuccess(bean));
    }
}
