package com.calverex.smart.country.select.api.service

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.country.select.api.bean.CountryBean

/**
 * The country picker's service: the countries it offers, or null while it has none.
 */
abstract class CountrySelectService : MicroService() {

    abstract val countryBeans: List<CountryBean>?
}
