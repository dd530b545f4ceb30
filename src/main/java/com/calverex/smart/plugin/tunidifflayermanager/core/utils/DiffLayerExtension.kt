package com.calverex.smart.plugin.tunidifflayermanager.core.utils

import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIEventBus
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.BaseDiffLayerView

/**
 * An event of a native view to its mini-app: the event's name, with the view's id as its task id.
 */
fun onEvent(view: BaseDiffLayerView, context: TUNIContext, eventName: String, data: Map<String, Any?>?) {
    TUNIEventBus.sendEvent(context, eventName, view.viewId, data ?: emptyMap<String, Any>())
}

/** The id of the mini-app whose page holds the view. */
fun getMiniAppId(context: TUNIContext): String? = context.appId

/** The mini-app's extra id (its instance beside the app id), "" when it has none. */
fun getExtraId(context: TUNIContext): String = context.extraBundle?.getString("extraId", "") ?: ""

/** An event of this native view to its mini-app. */
@JvmName("onViewEvent")
fun BaseDiffLayerView.onEvent(context: TUNIContext, eventName: String, data: Map<String, Any?>? = null) {
    onEvent(this, context, eventName, data)
}
