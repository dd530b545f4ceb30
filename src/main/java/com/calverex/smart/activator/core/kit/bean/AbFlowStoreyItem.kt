/*
 * A fastjson-mapped record whose params field holds a JSON array as text; for example, params of
 * [{"value":"a"}] gives a as the first value.
 */
package com.calverex.smart.activator.core.kit.bean

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.annotation.JSONField

data class AbFlowStoreyItem(
        @JSONField(name = "experimentId")
        val experimentId: String? = null,
        @JSONField(name = "flowStoreyId")
        val flowStoreyId: Long? = null,
        @JSONField(name = "params")
        val params: String? = null,
) {

        /**
         * 取 params 数组中第一项的 value，解析失败返回 null
         */
        fun getFirstParamValue(): String? {
                // Null or blank params return early, so only non-blank text reaches fastjson.
                if (params.isNullOrBlank()) return null
                return try {
                        JSON.parseArray(params!!)?.let {
                                // An empty array yields null rather than reaching index 0.
                                if (it.isNullOrEmpty()) null else it?.getJSONObject(0)?.getString("value")
                        }
                } catch (e: Exception) {
                        null
                }
        }

}
