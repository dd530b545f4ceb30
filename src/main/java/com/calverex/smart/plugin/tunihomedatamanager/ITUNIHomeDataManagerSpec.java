/*
 * Declares the operations that a home data manager plugin implements: reading, refreshing,
 * switching and creating homes, looking up room information, managing listeners and members, and a
 * payment entry. Most methods take an optional parameter bean followed by two ITUNIChannelCallback
 * arguments. The first callback is typed with the call's payload where there is one, and the
 * second always carries a raw ThingPluginResult. Five methods take only a bean and have no
 * callbacks: homeChanged, onHomeChangeComplete and the three member handlers. The listener methods
 * come in on/off and register/unregister pairs.
 */
package com.calverex.smart.plugin.tunihomedatamanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunihomedatamanager.bean.CreateHomeParams;
import com.calverex.smart.plugin.tunihomedatamanager.bean.GetDeviceRoomInfoParams;
import com.calverex.smart.plugin.tunihomedatamanager.bean.GetDeviceRoomInfoResponse;
import com.calverex.smart.plugin.tunihomedatamanager.bean.GroupRoomInfoParams;
import com.calverex.smart.plugin.tunihomedatamanager.bean.GroupRoomInfoResponse;
import com.calverex.smart.plugin.tunihomedatamanager.bean.HomeIdBean;
import com.calverex.smart.plugin.tunihomedatamanager.bean.HomeInfoData;
import com.calverex.smart.plugin.tunihomedatamanager.bean.HomeListData;
import com.calverex.smart.plugin.tunihomedatamanager.bean.InvitationMessageBean;
import com.calverex.smart.plugin.tunihomedatamanager.bean.InviteParams;
import com.calverex.smart.plugin.tunihomedatamanager.bean.MemberHandlerResponse;
import com.calverex.smart.plugin.tunihomedatamanager.bean.SwitchHomeData;
import com.calverex.smart.plugin.tunihomedatamanager.bean.ThingPaymentControlEntryRequest;
import com.calverex.smart.plugin.tunihomedatamanager.bean.ThingPaymentEntryData;

public interface ITUNIHomeDataManagerSpec {
    void homeChanged(HomeInfoData param);

    /**
     * The typed result is HomeInfoData, the same bean that homeChanged, onHomeChangeComplete and
     * updateHomeInfoData accept.
     */
    void getCurrentHomeInfo(ITUNIChannelCallback<ThingPluginResult<HomeInfoData>> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    /**
     * No payload type is declared here, so both callbacks receive a raw ThingPluginResult.
     */
    void refreshCurrentHome(ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    void getHomeListInfo(ITUNIChannelCallback<ThingPluginResult<HomeListData>> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    /**
     * Unlike switchHomeDialog and switchHomeWithHomeId, this variant receives no bean, only the
     * two callbacks.
     */
    void switchHome(ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    void switchHomeDialog(SwitchHomeData param, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    void switchHomeWithHomeId(HomeIdBean param, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    void getGroupRoomInfo(GroupRoomInfoParams param, ITUNIChannelCallback<ThingPluginResult<GroupRoomInfoResponse>> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    void getDeviceRoomInfo(GetDeviceRoomInfoParams param, ITUNIChannelCallback<ThingPluginResult<GetDeviceRoomInfoResponse>> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    /**
     * This pair takes only callbacks and no bean, so neither call names which change to watch or
     * which registration to drop.
     */
    void onHomeChanged(ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    void offHomeChanged(ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    void onHomeChangeComplete(HomeInfoData param);

    /**
     * The typed callback yields a HomeIdBean, the same type that switchHomeWithHomeId takes as
     * input.
     */
    void createHome(CreateHomeParams param, ITUNIChannelCallback<ThingPluginResult<HomeIdBean>> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    void updateHomeInfoData(HomeInfoData param, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    void registerHomeChangeListener(ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    void unregisterHomeChangeListener(ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    void registerHomeMemberManagerListener(ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    void unregisterHomeMemberManagerListener(ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    /**
     * The three member handlers share MemberHandlerResponse as input and, like homeChanged,
     * receive no callbacks, so they have no channel through which to return a result.
     */
    void onResetMemberNameHandler(MemberHandlerResponse param);

    void onRemoveMemberHandler(MemberHandlerResponse param);

    void onResetMemberRoleHandler(MemberHandlerResponse param);

    /**
     * The invitation result arrives as an InvitationMessageBean in the first callback.
     */
    void inviteMember(InviteParams param, ITUNIChannelCallback<ThingPluginResult<InvitationMessageBean>> callback, ITUNIChannelCallback<ThingPluginResult> callback1);

    /**
     * Takes a ThingPaymentControlEntryRequest and answers through a callback typed with
     * ThingPaymentEntryData.
     */
    void paymentControlEntry(ThingPaymentControlEntryRequest param, ITUNIChannelCallback<ThingPluginResult<ThingPaymentEntryData>> callback, ITUNIChannelCallback<ThingPluginResult> callback1);
}
