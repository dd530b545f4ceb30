/*
 * Enumerates the page transition animations, each constant carrying an identical string key for
 * lookup.
 */
package com.zenlanex.smart.gzlminiapp.core.view

enum class AnimType(val key: String) {

    openMiniApp("openMiniApp"),// 打开小程序
    navigatorTo("navigatorTo"),// 跳转小程序内全屏页面
    halfOpenFromBottom("halfOpenFromBottom"),// 半屏页面-底部弹出
    halfOpenFromRight("halfOpenFromRight"), // 半屏页面-右侧弹出
    reLaunch("reLaunch"), // 首页
    none("none") // 无动画

}
