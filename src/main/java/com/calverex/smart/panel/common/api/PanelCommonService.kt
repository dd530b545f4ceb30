package com.calverex.smart.panel.common.api

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.panel.common.api.addon.AddOnEnv
import com.calverex.smart.panel.common.api.addon.AddOnEnvPropertyKey
import com.calverex.smart.panel.common.api.addon.PanelAddOn

/**
 * Add-ons are bound to a LifecycleOwner and can be looked up by host or by env token. The
 * deprecated initPanelAddons may return null or null entries, so its callers must check both. The
 * Set overload returns a non-null list.
 */
abstract class PanelCommonService : MicroService() {

    /**
     * 检测面板是否需要展示引导页
     * param deviceId 要检测是否展示引导页的deviceId
     * param pid 要检测是否展示引导页的productId
     * param callback 面板引导回调
     */
    abstract fun checkGuide(
        deviceId: String,
        pid: String,
        callback: PanelGuideCallback
    )

    /**
     * 按生命周期初始化 AI 插件
     *
     * param host 绑定的{@link LifecycleOwner}
     * param env 附加环境，附加环境中的参数用于AI插件初始化
     * param args 初始化可选参数
     * param addOnTypes 初始化需要的 AI 插件类型
     */
    abstract fun initPanelAddons(
        host: LifecycleOwner,
        env: AddOnEnv,
        args: Bundle,
        addOnTypes: Set<Class<out PanelAddOn>>
    ): List<PanelAddOn>


    /**
     * 按生命周期初始化 AI 插件
     *
     * param host 绑定的{@link LifecycleOwner}
     * param env 附加环境，附加环境中的参数用于AI插件初始化
     * param args 初始化可选参数
     * param containerId AI 插件容器
     */
    @Deprecated("Use initPanelAddons(LifecycleOwner, AddOnEnv, Bundle, List<Class<out PanelAddOn>>) instead")
    abstract fun initPanelAddons(
        host: LifecycleOwner,
        env: AddOnEnv,
        args: Bundle,
        containerId: Int
    ): List<PanelAddOn?>?

    /**
     * 更新 panel addon 的env属性
     */
    abstract fun changePanelAddonsEnvProperty(
        envToken: Any,
        @AddOnEnvPropertyKey propKey: String,
        propValue: Any?
    )

    /**
     * 更新 panel addon 的env属性
     */
    abstract fun changePanelAddonsEnvProperties(
        envToken: Any,
        props: Map<String, Any>
    )

    /**
     * 通过 token 获取指定类型的 addon
     *
     * [token] addon token
     * [addOnType] 插件类型
     *
     */
    abstract fun <T : PanelAddOn> findAddOn(token: Any, addOnType: Class<T>): T?

    /**
     * 获取指定类型的 addon
     *
     * param host 要查询对应 addon 的 lifecycleOwner
     * param addOnType addon 对应的类型
     *
     */
    abstract fun <T : PanelAddOn> findAddOn(host: LifecycleOwner, addOnType: Class<T>): T?


    /**
     * 获取指定类型的 addon
     *
     * param host 要查询对应 addon 的 lifecycleOwner
     * param addOnType addon 对应的类型
     *
     */
    abstract fun <T : PanelAddOn> findAddOnByLifecycle(host: LifecycleOwner, addOnType: Class<T>): T?

    /**
     * 销毁 lifecycleOwner 对应的所有 addOn
     */
    abstract fun destroyPanelAddons(host: LifecycleOwner)

    /**
     * 面板创建时被调用
     */
    abstract fun notifyPanelCreated(panelHost: PanelGuideSupport?)

    /**
     * guide is nullable, so check it before calling startGuide. deviceId and pid are passed back,
     * which lets one callback serve several checks.
     */
    interface PanelGuideCallback {

        /**
         * 面板引导回调
         */
        fun onPanelGuideResult(deviceId: String, pid: String, guide: PanelGuider?)
    }

    /**
     * Each flag is a nullable Boolean with three states. Test with == true rather than assuming
     * null means false. tipInfo is always non-null.
     */
    interface PanelPolicyTipCallback {
        /**
         * 面板引导回调
         *
         * param deviceId 要检测是否展示引导页的deviceId
         * param pid 要检测是否展示引导页的productId
         * param isNeedAuthorize 是否需要引导授权
         * param isNeedCertificate 是否需要儿童证书认证
         * param isNeedCheckGuide 是否需要检查面板引导
         * param tipInfo 面板授权引导
         */
        fun onPanelPolicyTipResult(
            deviceId: String,
            pid: String,
            isNeedAuthorize: Boolean?,
            isNeedCertificate: Boolean?,
            isNeedCheckGuide: Boolean?,
            tipInfo: PanelPolicyAuthorize
        )
    }

    /**
     * 面板引导
     */
    interface PanelGuider {

        /**
         * 开始引导用户
         * param activity 引导上下文Activity
         */
        fun startGuide(activity: Activity): Boolean
    }

    /**
     * Unlike the service's checkGuide, this checkGuide takes a PanelGuideSupport host instead of a
     * callback. Its result is therefore delivered through the host.
     */
    interface PanelPolicyAuthorize {
        /**
         * 开始启动儿童认证
         */
        fun startChildCertification(activity: Activity)

        /**
         * 开始启动授权AI
         */
        fun startAiPolicyAuthorize(activity: Activity)

        /**
         * 检查面板引导
         *
         * param deviceId 要检测是否展示引导页的deviceId
         * param pid 要检测是否展示引导页的productId
         * param panelHost 面板宿主
         */
        fun checkGuide(deviceId: String, pid: String, panelHost: PanelGuideSupport)


        /**
         * 引导返回事件监听
         */
        fun onBackPress(activity: Activity)

        /**
         * 关闭授权弹窗
         */
        fun closeAuthorizeDialog(activity: Activity)
    }

    /**
     * 授权认证
     */
    interface AuthorizeCallback {

        /**
         * No device or product id is passed, so the receiver must already know which panel to
         * check.
         */
        fun onNeedCheckGuide()
    }


}
