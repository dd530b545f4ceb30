package com.zenlanex.smart.gzlminiapp.core.utils

import android.os.Bundle
import android.view.View
import com.zenlanex.smart.gzlminiapp.core.api.IWebViewPage

/**
 * One page of a page screen as a cached mini-app keeps it.
 */
class PageBean(val pageId: String?, val bundle: Bundle?, val webView: IWebViewPage?, val webViewParent: View?)
