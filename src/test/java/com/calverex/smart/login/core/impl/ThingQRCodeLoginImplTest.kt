/*
 * Checks that ThingQRCodeLoginImpl hands its calls to the IThingQRCodeLoginApi made by the
 * ISktLoginApiService registered in BizBundleInitializer. When that factory returns null, the call
 * fails through the callback. Registering again under the same key puts the test's Api in place.
 * The Result and Api classes record what passes through, so the test can assert tokens, approvals,
 * errors and the destroy call.
 */
package com.calverex.smart.login.core.impl

import com.calverex.smart.android.user.bean.User
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThingQRCodeLoginImplTest {

    /**
     * Holds whichever callback arrived; both fields stay null if the call never answered.
     */
    private class Result<T> : ILoginSdkCallback<T> {
        var value: T? = null
        var error: Throwable? = null
        override fun onSuccess(result: T?) {
            value = result
        }

        override fun onFailure(error: Throwable) {
            this.error = error
        }
    }

    /** A login SDK that hands out a token per country and approves codes it issued. */
    private class Api : IThingQRCodeLoginApi {
        /**
         * Tokens handed out, in order; qrCodeAuth approves only these.
         */
        val issued = mutableListOf<String>()
        var destroyed = false
        override fun getQRCodeToken(request: QRCodeTokenRequestEntity, callback: ILoginSdkCallback<String>?) {
            // The country code plus a 1-based count, so the first request for "86" gets "86-1" and
            // a second one "86-2".
            val token = "${request.countryCode}-${issued.size + 1}"
            issued += token
            callback?.onSuccess(token)
        }

        /**
         * These calls never answer, so a Result passed to them would stay empty.
         */
        override fun qrCodeLogin(request: QRCodeLoginRequestEntity, callback: ILoginSdkCallback<User>?) {}
        override fun qrCodeAuth(request: QRCodeAuthRequestEntity, callback: ILoginSdkCallback<Any>?) {
            // An unknown code fails with the code itself as the exception's message.
            if (request.qrCode in issued) callback?.onSuccess(true) else callback?.onFailure(IllegalArgumentException(request.qrCode))
        }

        override fun getQRCodeInfo(request: QRCodeInfoRequestEntity, callback: ILoginSdkCallback<QRCodeInfoResponseEntity>?) {}
        override fun cancelQRCodeAuth(request: QRCodeCancelAuthRequestEntity, callback: ILoginSdkCallback<Any>?) {}
        override fun onDestroy() {
            destroyed = true
        }
    }

    @Test
    public fun callsGoToTheRegisteredLoginSdkOrFailWithoutIt() {
        // A factory that returns no API: getQRCodeToken must report
        // ThingLoginSdkNotImplementException through onFailure instead of throwing.
        BizBundleInitializer.registerService(ISktLoginApiService::class.java, object : ISktLoginApiService() {
            override fun newQRCodeLoginApi(): IThingQRCodeLoginApi? = null
        })
        val none = Result<String>()
        ThingQRCodeLoginImpl().getQRCodeToken(QRCodeTokenRequestEntity("86"), none)
        assertTrue(none.error is ThingLoginSdkNotImplementException)

        val api = Api()
        // Registering again under the same class replaces the null factory with one that returns
        // api.
        BizBundleInitializer.registerService(ISktLoginApiService::class.java, object : ISktLoginApiService() {
            override fun newQRCodeLoginApi(): IThingQRCodeLoginApi = api
        })
        // A new impl, built after the replacement registration.
        val login = ThingQRCodeLoginImpl()
        val token = Result<String>()
        login.getQRCodeToken(QRCodeTokenRequestEntity("86"), token)
        assertEquals("86-1", token.value)
        val auth = Result<Any>()
        login.qrCodeAuth(QRCodeAuthRequestEntity("86-1"), auth)
        assertEquals(true, auth.value)
        val bad = Result<Any>()
        // "1-9" was never issued, so Api fails, and the impl passes on that same exception type.
        login.qrCodeAuth(QRCodeAuthRequestEntity("1-9"), bad)
        assertTrue(bad.error is IllegalArgumentException)
        // The impl forwards onDestroy to the API it got from the factory.
        login.onDestroy()
        assertTrue(api.destroyed)
    }
}
