/*
 * Declares the QR-code login steps, each taking a request entity and reporting through an optional
 * ILoginSdkCallback. The steps are: getting a token for a QR code, logging in with a token that
 * another device approved, giving that approval or cancelling it on the scanning side, and looking
 * up what a scanned code stands for. onDestroy ends the object's use.
 */
package com.calverex.smart.login.core.api

import com.calverex.smart.android.user.bean.User
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.entity.QRCodeAuthRequestEntity
import com.calverex.smart.login.skt.api.entity.QRCodeCancelAuthRequestEntity
import com.calverex.smart.login.skt.api.entity.QRCodeInfoRequestEntity
import com.calverex.smart.login.skt.api.entity.QRCodeInfoResponseEntity
import com.calverex.smart.login.skt.api.entity.QRCodeLoginRequestEntity
import com.calverex.smart.login.skt.api.entity.QRCodeTokenRequestEntity

/**
 * QR-code login as the login module offers it to the app.
 */
interface IThingQRCodeLogin {
    /**
     * On success the token arrives as a String.
     */
    fun getQRCodeToken(request: QRCodeTokenRequestEntity, callback: ILoginSdkCallback<String>?)
    /**
     * On success the signed-in User arrives.
     */
    fun qrCodeLogin(request: QRCodeLoginRequestEntity, callback: ILoginSdkCallback<User>?)
    fun qrCodeAuth(request: QRCodeAuthRequestEntity, callback: ILoginSdkCallback<Any>?)
    fun getQRCodeInfo(request: QRCodeInfoRequestEntity, callback: ILoginSdkCallback<QRCodeInfoResponseEntity>?)
    fun cancelQRCodeAuth(request: QRCodeCancelAuthRequestEntity, callback: ILoginSdkCallback<Any>?)
    fun onDestroy()
}
