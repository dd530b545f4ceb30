package com.zenlanex.smart.gzlminiapp.core.api

import android.os.Bundle
import android.view.View

/**
 * A page fragment whose state a cached mini-app keeps: page id, arguments, web view and its parent.
 */
interface ICacheFragmentBundle {

    fun getFragmentPageId(): String?

    fun getFragmentBundle(): Bundle?

    fun getFragmentWebView(): IWebViewPage?

    fun getFragmentWebViewParent(): View?
}
