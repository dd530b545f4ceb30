package com.calverex.smart.country.select.service

import com.calverex.smart.api.MicroContext
import com.calverex.smart.country.select.api.bean.CountryBean
import com.calverex.smart.country.select.api.service.CountrySelectService
import com.calverex.stencil.utils.CountryUtils

/**
 * The countries the picker offers: the app's country list (assets/countries.json), read once it
 * can be read and kept.
 */
class CountrySelectServiceImpl : CountrySelectService() {

    private var countries: List<CountryBean>? = null

    override val countryBeans: List<CountryBean>?
        get() {
            if (countries == null) {
                countries = CountryUtils.getCountriesData(MicroContext.getApplication())
            }
            return countries
        }
}
