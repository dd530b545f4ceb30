/*
 * Forwards each QR-code login step (token fetch, login, authorisation, info lookup and
 * cancellation) to an API object obtained once from the service registry. If the registry yields
 * no ISktLoginApiService, the delegate stays null. Every request then fails through its callback
 * with ThingLoginSdkNotImplementException instead of throwing. A null callback turns that failure
 * into a silent no-op. onDestroy is passed on to the delegate.
 */
package com.calverex.smart.login.core.impl

import com.calverex.smart.android.user.bean.User
import com.calverex.smart.api.MicroContext
import com.calverex.smart.login.core.api.IThingQRCodeLogin
import com.calverex.smart.login.skt.api.IThingQRCodeLoginApi
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.entity.QRCodeAuthRequestEntity
import com.calverex.smart.login.skt.api.entity.QRCodeCancelAuthRequestEntity
import com.calverex.smart.login.skt.api.entity.QRCodeInfoRequestEntity
import com.calverex.smart.login.skt.api.entity.QRCodeInfoResponseEntity
import com.calverex.smart.login.skt.api.entity.QRCodeLoginRequestEntity
import com.calverex.smart.login.skt.api.entity.QRCodeTokenRequestEntity
import com.calverex.smart.login.skt.api.exception.ThingLoginSdkNotImplementException
import com.calverex.smart.login.skt.api.service.ISktLoginApiService

internal class ThingQRCodeLoginImpl : IThingQRCodeLogin {

    /**
     * Fixed at construction, so this instance never picks up a service registered later; null when
     * none was found.
     */
    private val qrCodeApi: IThingQRCodeLoginApi?

    init {
        // Looks the service up by its interface's class name and asks it for a new QR-code API; a
        // failed lookup leaves null.
        qrCodeApi = (MicroContext.findServiceByInterface<ISktLoginApiService>(
            ISktLoginApiService::class.java.name
        ))?.newQRCodeLoginApi()
    }

    override fun getQRCodeToken(
        request: QRCodeTokenRequestEntity,
        callback: ILoginSdkCallback<String>?,
    ) {
        if (null != qrCodeApi) {
            qrCodeApi.getQRCodeToken(request, callback)
        } else {
            // Reports the missing SDK through the callback rather than throwing; every method
            // below uses the same fallback.
            callback?.onFailure(ThingLoginSdkNotImplementException())
        }
    }

    override fun qrCodeLogin(
        request: QRCodeLoginRequestEntity,
        callback: ILoginSdkCallback<User>?,
    ) {
        if (null != qrCodeApi) {
            qrCodeApi.qrCodeLogin(request, callback)
        } else {
            callback?.onFailure(ThingLoginSdkNotImplementException())
        }
    }

    override fun qrCodeAuth(
        request: QRCodeAuthRequestEntity,
        callback: ILoginSdkCallback<Any>?,
    ) {
        if (null != qrCodeApi) {
            qrCodeApi.qrCodeAuth(request, callback)
        } else {
            callback?.onFailure(ThingLoginSdkNotImplementException())
        }
    }

    override fun getQRCodeInfo(
        request: QRCodeInfoRequestEntity,
        callback: ILoginSdkCallback<QRCodeInfoResponseEntity>?,
    ) {
        if (null != qrCodeApi) {
            qrCodeApi.getQRCodeInfo(request, callback)
        } else {
            callback?.onFailure(ThingLoginSdkNotImplementException())
        }
    }

    override fun cancelQRCodeAuth(
        request: QRCodeCancelAuthRequestEntity,
        callback: ILoginSdkCallback<Any>?,
    ) {
        if (null != qrCodeApi) {
            qrCodeApi.cancelQRCodeAuth(request, callback)
        } else {
            callback?.onFailure(ThingLoginSdkNotImplementException())
        }
    }

    override fun onDestroy() {
        // Does nothing when no delegate was created.
        qrCodeApi?.onDestroy()
    }
}
