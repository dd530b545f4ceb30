package com.calverex.smart.personal.account.security.plug.api

import android.content.Context
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.personal_menu_config_api.bean.RegionBean

/**
 * The personal centre's account-and-security entry: its page, and the account's region.
 */
abstract class IPlugPersonalAccountSecurityService : MicroService() {

    abstract fun gotoAccountSecurity(context: Context)

    /** The account's phone code and the names of the countries that use it. */
    abstract fun getRegion(): RegionBean
}
