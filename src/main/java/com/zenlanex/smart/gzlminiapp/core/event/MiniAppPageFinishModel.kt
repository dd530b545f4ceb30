package com.zenlanex.smart.gzlminiapp.core.event

/**
 * <p>小程序页面finish事件通知实体</p>
 */
class MiniAppPageFinishModel(val miniAppId: String?, val deviceId: String?, val exceptActivityCode: Int?)
