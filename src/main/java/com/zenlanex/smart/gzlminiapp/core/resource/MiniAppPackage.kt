package com.zenlanex.smart.gzlminiapp.core.resource

import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo

/**
 * A mini-app's package on this device: the folder its files are in.
 */
class MiniAppPackage(val miniAppInfo: MiniAppInfo, val packageDir: String)
