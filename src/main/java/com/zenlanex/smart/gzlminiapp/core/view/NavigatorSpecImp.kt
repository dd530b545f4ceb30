/*
 * Packs a mini-app page's ids and path into a new Bundle under fixed string keys; a null argument
 * is stored as a null entry, not skipped.
 */
package com.zenlanex.smart.gzlminiapp.core.view

import android.os.Bundle

/**
 * The arguments of a mini-app page's fragment.
 */
object NavigatorSpecImp {

    @JvmStatic
    fun getBundle(miniAppId: String?, extraId: String?, pageId: String?, pagePath: String?): Bundle {
        val bundle = Bundle()
        bundle.putString("miniAppId", miniAppId)
        bundle.putString("extraId", extraId)
        bundle.putString("pageId", pageId)
        bundle.putString("pagePath", pagePath)
        return bundle
    }
}
