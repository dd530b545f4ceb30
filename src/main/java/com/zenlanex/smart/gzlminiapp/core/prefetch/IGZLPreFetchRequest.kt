package com.zenlanex.smart.gzlminiapp.core.prefetch

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.GZLPreFetchBean

/**
 * One kind of fetch a mini-app's config can ask for ahead of its pages.
 */
interface IGZLPreFetchRequest {
    fun type(): PreFetchAPIType

    fun request(preFetch: GZLPreFetchBean, miniApp: MiniApp, callback: IGZLResultCallback<Any>)

    /**
     * The request's params: "${devId}", "${miniAppId}" and "${productId}" values stand for the
     * mini-app's device, id and product.
     */
    fun mappingData(data: Map<String, Any?>?, miniApp: MiniApp): Map<String, Any?> {
        return data.orEmpty().mapValues { (_, value) ->
            when (value) {
                "\${devId}" -> miniApp.extraId
                "\${miniAppId}" -> miniApp.miniAppId
                "\${productId}" -> miniApp.productId
                else -> value
            }
        }
    }
}
