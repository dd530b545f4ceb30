package com.calverex.smart.panel.common.api

/**
 * A panel page that can show the guides and authorizations that [PanelCommonService] finds for it.
 */
interface PanelGuideSupport {

    fun onPanelGuideAvailable(deviceId: String, pid: String, guide: PanelCommonService.PanelGuider)

    fun onPanelPolicyAgreeAvailable(deviceId: String, pid: String, guide: PanelCommonService.PanelPolicyAuthorize)

    fun onPanelChildCertificationAvailable(deviceId: String, pid: String, guide: PanelCommonService.PanelPolicyAuthorize)

    fun provideDeviceId(): String?

    fun provideProductId(): String?
}
