/*
 * Implements the personal account security plug service. One method opens the account-and-safety
 * page through the URL router. The other builds a RegionBean from the signed-in user's phone code:
 * it matches the code against a country list and names each match in the app's language.
 */
package com.calverex.smart.personal.account.security.plug.impl

import android.content.Context
import com.calverex.smart.android.common.utils.ThingCommonUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.country.select.api.service.CountrySelectService
import com.calverex.smart.personal.account.security.plug.api.IPlugPersonalAccountSecurityService
import com.calverex.smart.personal.cloud.project.proxy.UserProxy
import com.calverex.smart.personal_menu_config_api.bean.RegionBean
import com.calverex.smart.sdk.ThingSdk
import com.calverex.stencil.utils.CountryUtils

class AccountSecurityPlugServiceImpl : IPlugPersonalAccountSecurityService() {
    override fun gotoAccountSecurity(context: Context) {
        val builder = UrlRouter.makeBuilder(
            context,
            "account_and_safety",
        )
        UrlRouter.execute(builder)
    }

    override fun getRegion(): RegionBean {
        val accountSB = StringBuilder()
        // Both the user and its phoneCode may be null; a null code then matches no country with a
        // non-null code, so the bean gets an empty name and an empty code.
        val user = UserProxy.getUserInstance()?.user
        val accountPhoneCode = user?.phoneCode
        val countrySelectService =
            MicroContext.getServiceManager().findServiceByInterface<CountrySelectService>(
                CountrySelectService::class.java.name,
            )
        // The registered country service's list is preferred; only when the service or its list is
        // null does it fall back to the CountryUtils data for the application.
        val countries = countrySelectService?.countryBeans ?: CountryUtils.getCountriesData(
            MicroContext.getApplication(),
        )
        if (countries != null) {
            for (countryBean in countries) {
                if (accountPhoneCode == countryBean.code) {
                    // Several countries can share one phone code, so their names are joined with
                    // slashes; two matches named A and B give "A/B".
                    if (accountSB.isNotEmpty()) accountSB.append("/")
                    // The language is checked again for each match, and it picks either the
                    // chinese or the english field of the country.
                    if (ThingCommonUtil.isZh(ThingSdk.getApplication())) {
                        accountSB.append(countryBean.chinese)
                    } else {
                        accountSB.append(countryBean.english)
                    }
                }
            }
        }
        return RegionBean(
            accountPhoneCode ?: "",
            accountSB.toString(),
        )
    }
}
