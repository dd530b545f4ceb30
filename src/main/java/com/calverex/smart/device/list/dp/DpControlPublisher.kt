/*
 * Listener for a family dialog's confirm callbacks that turns each chosen value into device
 * commands. onChange, onStop and onStartCount all hand the page index and value to setCurrentDp.
 * It picks that page's parser from pagers and dispatches on the parser's type string to a per-type
 * handler. Each handler checks the parser's interface, builds commands with getCommands and sends
 * them through controller.clientDpOperate under the item's id. onCancel notifies dismissCallback
 * once and then clears it.
 */
package com.calverex.smart.device.list.dp

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.dp.parser.api.IBoolDp
import com.calverex.smart.dp.parser.api.IDpParser
import com.calverex.smart.dp.parser.api.IEnumDp
import com.calverex.smart.dp.parser.api.ILightDp
import com.calverex.smart.dp.parser.api.INumDp
import com.calverex.smart.dp.parser.api.IStringDp
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

/**
 * 设备弹窗选项操作处理
 */
class DpControlPublisher(
    private val homeItemUIBean: HomeItemUIBean,
    private val controller: DpController,
    private val pagers: List<ContentViewPagerBeanEx>
) :
    FamilyDialogUtils.ConfirmReturnListener {
    /**
     * Set from outside; cleared after the first cancel, so onDismiss fires at most once per
     * assignment.
     */
    var dismissCallback: DeviceInfoHelper? = null

    /**
     * 组装回传值
     */
    private fun setCurrentDp(position: Int, dpResult: Any?) {
        // viewPos indexes pagers directly; a position outside the list throws
        // IndexOutOfBoundsException.
        val dp = pagers[position].parser
        L.i("DpController", "setCurrentDp => position:$position, type:${dp.type}, value:$dpResult")
        // Any type other than the four handled here falls through and sends no command.
        when (dp.type) {
            "string" -> {
                // A light-picker result is turned into an HSV colour string by the light parser;
                // the cast to ILightDp throws if the parser is not one.
                if (dpResult is ContentTypeLightBackBean) {
                    (dp as ILightDp).run {
                        onStringLightSetValue(
                            dp,
                            getStringColorHSV(dpResult.pointHSV, dpResult.valueHSV)
                        )
                    }
                } else {
                    if (dpResult is String) {
                        onStringSetValue(dp, dpResult)
                    }else{
                        L.e("DpController", "setCurrentDp:dpResult is not String: $dpResult")
                    }
                }
            }

            "bool" -> {
                // Unchecked casts: a non-Boolean value here throws ClassCastException, as does a
                // non-Int under "enum" or "value".
                onBooleanSwitch(dp, dpResult as Boolean)
            }

            "enum" -> {
                onEnumChoose(dp, dpResult as Int)
            }

            "value" -> {
                onNumSeek(dp, dpResult as Int)
            }
        }
    }

    private fun onStringLightSetValue(dpParser: IDpParser<*>, dpResult: String) {
        L.i("DpController", "onStringLightSetValue:$dpResult")
        // Only light parsers send commands; any other parser is dropped without a log.
        if (dpParser is ILightDp) {
            (dpParser as ILightDp).run {
                controller.clientDpOperate(
                    homeItemUIBean.id,
                    getCommands(dpResult),
                    dpParser
                )
            }
        }
    }

    private fun onStringSetValue(dpParser: IDpParser<*>, dpResult: String) {
        L.i("DpController", "onStringSetValue:$dpResult")
        // Non-string parsers send nothing.
        if (dpParser is IStringDp) {
            (dpParser as IStringDp).run {
                controller.clientDpOperate(
                    homeItemUIBean.id,
                    getCommands(dpResult),
                    dpParser
                )
            }
        }
    }

    private fun onEnumChoose(dpParser: IDpParser<*>, dpResult: Int) {
        if (dpParser is IEnumDp) {
            (dpParser as IEnumDp).let { dp ->
                dp.range[dpResult].let {
                    controller.clientDpOperate(
                        homeItemUIBean.id,
                        dp.getCommands(it),
                        dpParser
                    )
                }
            }
        }
    }

    private fun onNumSeek(dpParser: IDpParser<*>, dpResult: Int) {
        // The Int is passed straight to getCommands as the numeric value.
        if (dpParser is INumDp) {
            (dpParser as INumDp).run {
                controller.clientDpOperate(
                    homeItemUIBean.id,
                    getCommands(dpResult),
                    dpParser
                )
            }
        }
    }

    private fun onBooleanSwitch(dpParser: IDpParser<*>, dpResult: Boolean) {
        if (dpParser is IBoolDp) {
            (dpParser as IBoolDp).let { dp ->
                controller.clientDpOperate(
                    homeItemUIBean.id,
                    dp.getCommands(dpResult),
                    dpParser
                )
            }
        }
    }


    override fun onChange(viewPos: Int, o: Any) {
        setCurrentDp(viewPos, o)
    }

    /**
     * Dispatches like onChange, so stopping a drag also sends commands.
     */
    override fun onStop(viewPos: Int, o: Any) {
        setCurrentDp(viewPos, o)
    }

    override fun onCancel(map: Map<Int, Any>?) {
        // Passes null to onDismiss and ignores the map.
        dismissCallback?.onDismiss(null)
        dismissCallback = null
    }

    /**
     * Same dispatch as onChange and onStop.
     */
    override fun onStartCount(viewPos: Int, o: Any) {
        setCurrentDp(viewPos, o)
    }
}
