package com.calverex.smart.login.plug.api

import android.content.Context
import com.calverex.smart.api.service.MicroService

/**
 * Login add-ons: temporary (guest) users and completing their account.
 */
abstract class AbsLoginPlugService : MicroService() {
    abstract fun isTemporaryUser(): Boolean

    abstract fun gotoCompleteUserInfoViewController(context: Context)
}
