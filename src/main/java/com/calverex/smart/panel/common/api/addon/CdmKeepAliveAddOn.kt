package com.calverex.smart.panel.common.api.addon

/**
 * The add-on that a [CdmKeepAliveAddOnProvider] makes.
 */
interface CdmKeepAliveAddOn : PanelAddOn
