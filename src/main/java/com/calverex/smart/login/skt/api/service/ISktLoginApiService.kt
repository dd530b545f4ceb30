package com.calverex.smart.login.skt.api.service

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.login.skt.api.IThingQRCodeLoginApi

/**
 * The login SDK, registered as a MicroService; it makes the API objects of each login way.
 */
abstract class ISktLoginApiService : MicroService() {
    abstract fun newQRCodeLoginApi(): IThingQRCodeLoginApi?
}
