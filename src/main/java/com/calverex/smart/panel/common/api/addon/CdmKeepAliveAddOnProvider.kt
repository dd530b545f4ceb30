/*
 * Service base whose subclasses build the keep-alive add-on instance through create.
 */
package com.calverex.smart.panel.common.api.addon

import com.calverex.smart.api.service.MicroService

abstract class CdmKeepAliveAddOnProvider : MicroService() {
    abstract fun create(): CdmKeepAliveAddOn
}
