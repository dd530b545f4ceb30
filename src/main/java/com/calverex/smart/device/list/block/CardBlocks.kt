package com.calverex.smart.device.list.block

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSON
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.device.list.api.ext.removeHomePrefix
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.dp.DpController
import com.calverex.smart.dp.parser.api.IBoolDp
import com.calverex.smart.dp.parser.api.IDpParser
import com.calverex.smart.dp.parser.api.IEnumDp
import com.calverex.smart.homepage.api.BaseLogicBlock

/**
 * A card's operation: the card's item ("id" of the bundle) and its data points.
 */
abstract class CardBlock(owner: LifecycleOwner, name: String, protected val controller: DpController) :
    BaseLogicBlock(owner, name) {

    /** The parser of the item's device or group, as the list last built it. */
    protected fun parser(id: String) = serviceOf<AbsDeviceService>()?.getParser(id.removeHomePrefix())

    @Suppress("UNCHECKED_CAST")
    protected fun switchIds(id: String): List<String> =
        serviceOf<AbsDeviceDataService>()?.dataApi?.dataContainer?.map?.get(id)
            ?.getProperty("_switch_ids_") as? List<String> ?: emptyList()

    /** Sets every switch of the item to [on]. */
    protected fun setSwitches(id: String, on: Boolean) {
        val parser = parser(id) ?: return
        switchIds(id).forEach { dpId ->
            (parser.allDp.firstOrNull { it.dpId == dpId } as? IBoolDp)?.let {
                controller.clientDpOperate(id, it.getCommands(on), it)
            }
        }
    }
}

/** "home_card_switch_click": the card's switches go off when any is on, else on. */
class CardSwitchClickBlock(owner: LifecycleOwner, controller: DpController) :
    CardBlock(owner, "home_card_switch_click", controller) {

    override fun run(bundle: Bundle?) {
        val id = bundle?.getString("id") ?: return
        val on = serviceOf<AbsDeviceDataService>()?.dataApi?.dataContainer?.map?.get(id)
            ?.getProperty("_switch_status_") == 1
        setSwitches(id, !on)
    }
}

/** "home_card_switch_on_click": the card's switches go on. */
class CardSwitchOnClickBlock(owner: LifecycleOwner, controller: DpController) :
    CardBlock(owner, "home_card_switch_on_click", controller) {

    override fun run(bundle: Bundle?) {
        setSwitches(bundle?.getString("id") ?: return, true)
    }
}

/** "home_card_switch_off_click": the card's switches go off. */
class CardSwitchOffClickBlock(owner: LifecycleOwner, controller: DpController) :
    CardBlock(owner, "home_card_switch_off_click", controller) {

    override fun run(bundle: Bundle?) {
        setSwitches(bundle?.getString("id") ?: return, false)
    }
}

/**
 * "home_card_dp_click": a quick operation on one data point ("dpId"): a bool toggles, an enum
 * takes its next value.
 */
class CardDpClickBlock(owner: LifecycleOwner, controller: DpController) :
    CardBlock(owner, "home_card_dp_click", controller) {

    override fun run(bundle: Bundle?) {
        val id = bundle?.getString("id") ?: return
        val dpId = bundle.getString("dpId") ?: return
        val dp: IDpParser<*> = parser(id)?.allDp?.firstOrNull { it.dpId == dpId } ?: return
        when (dp) {
            is IBoolDp -> controller.clientDpOperate(id, dp.getCommands(!dp.value), dp)
            is IEnumDp -> if (dp.range.isNotEmpty()) {
                val next = dp.range[(dp.range.indexOf(dp.value) + 1) % dp.range.size]
                controller.clientDpOperate(id, dp.getCommands(next), dp)
            }
        }
    }
}

/** "home_card_dp_collection": the card sets several data points at once ("dps", a dps JSON by code). */
class CardDpCollectionBlock(owner: LifecycleOwner, controller: DpController) :
    CardBlock(owner, "home_card_dp_collection", controller) {

    override fun run(bundle: Bundle?) {
        val id = bundle?.getString("id") ?: return
        val dps = bundle.getString("dps")?.let { JSON.parseObject(it) } ?: return
        val parser = parser(id) ?: return
        dps.keys.forEach { code ->
            parser.allDp.firstOrNull { it.schema.code == code }?.let { dp ->
                controller.clientDpOperate(id, JSON.toJSONString(mapOf(code to dps[code])), dp)
            }
        }
    }
}
