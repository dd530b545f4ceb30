package com.calverex.smart.scene.api.service

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.action.LinkLightScene
import com.calverex.smart.scene.model.action.SMSServiceInfo
import com.calverex.smart.scene.model.action.ServiceInfo
import com.calverex.smart.scene.model.action.ServiceLeftTime
import com.calverex.smart.scene.model.action.VoiceServiceInfo
import com.calverex.smart.scene.model.ext.ExtendItem

/**
 * 提供动作相关的服务接口。
 *
 * 本接口负责处理与场景中动作相关的操作，如获取延伸列表、附加服务信息、安防支持状态等。
 *
 * 主要功能：
 * 1. 获取动作的延伸列表信息。
 * 2. 获取附加服务的详细信息，如短信、语音服务等。
 * 3. 查询安防服务的支持状态。
 * 4. 提供服务剩余次数的查询功能。
 * 5. 在组件销毁时进行资源清理。
 */
interface IActionService {

    /**
     * 获取动作的延伸列表（旧版本）。
     *
     * 该方法用于获取与指定动作相关的延伸项列表（ExtendItem）。
     *
     * @param relationId 动作的关联ID，表示该动作所属的业务实体ID。
     * @param callback 结果回调，返回一个 ExtendItem 列表，其中包含该动作的延伸信息。
     */
    fun getActionsExtendList(relationId: Long, callback: IResultCallback<MutableList<ExtendItem>>)

    /**
     * 获取动作的延伸列表（新版本）。
     *
     * 该方法用于获取与指定动作相关的延伸项列表（ExtendItem），并且能够根据不同的版本和应用版本来返回适当的结果。
     *
     * @param relationId 动作的关联ID，表示该动作所属的业务实体ID。
     * @param version 默认是版本3 用于不同的接口获取细节有一定差异
     * @param appVersion app所在版本。
     * @param callback 结果回调，返回一个 ExtendItem 列表，其中包含该动作的延伸信息。
     */
    fun getActionsExtendListV2(relationId: Long,
                               version: String = "3",
                               appVersion: String?,
                               callback: IResultCallback<MutableList<ExtendItem>>)

    /**
     * 获取所有可添加服务的详细信息。
     *
     * 该方法用于获取所有可添加到场景中的服务信息。
     *
     * @param callback 结果回调，返回一个包含所有服务信息的列表。
     */
    fun getAddServiceAll(callback: IResultCallback<MutableList<ServiceInfo>>)

    /**
     * 获取联动灯光场景的信息。
     *
     * 该方法用于获取指定关联ID所关联的灯光场景信息。
     *
     * @param relationId 关联ID，用来获取其下关联的灯光场景。
     * @param callback 结果回调，返回一个包含灯光场景信息的列表。
     */
    fun getLinkShowLightScene(relationId: Long, callback: IResultCallback<ArrayList<LinkLightScene?>?>)

    /**
     * 获取电话附加服务的信息。
     *
     * 该方法用于获取与场景ID相关的电话服务的详细信息。
     *
     * @param sceneId 场景ID，用于标识当前查询的场景。
     * @param callback 结果回调，返回一个包含语音服务信息的对象 VoiceServiceInfo。
     */
    fun getMobileInfo(sceneId: String, callback: IResultCallback<VoiceServiceInfo?>)

    /**
     * 获取电话附加服务的剩余次数信息。
     *
     * @param callback 结果回调，返回一个包含该电话服务剩余次数信息的对象 ServiceLeftTime。
     */
    fun getMobileLeftTimes(callback: IResultCallback<ServiceLeftTime?>)

    /**
     * 获取短信附加服务的信息。
     *
     * 该方法用于获取与场景ID相关的短信服务的详细信息。
     *
     * @param sceneId 场景ID，用于标识当前查询的场景。
     * @param callback 结果回调，返回一个包含短信服务信息的对象 SMSServiceInfo。
     */
    fun getSMSInfo(sceneId: String, callback: IResultCallback<SMSServiceInfo?>)

    /**
     * 获取短信附加服务的剩余次数信息。
     *
     * @param callback 结果回调，返回一个包含该短信服务剩余次数信息的对象 ServiceLeftTime。
     */
    fun getSMSLeftTimes(callback: IResultCallback<ServiceLeftTime?>)

    /**
     * 获取安防服务的支持状态。
     *
     * @param callback 结果回调，返回一个布尔值：
     *               - true：表示支持安防服务。
     *               - false：表示不支持安防服务。
     */
    fun getSupportSecurity(callback: IResultCallback<Boolean?>)

    /**
     * 在组件销毁时清空处理动作。
     */
    fun onDestroy()
}
