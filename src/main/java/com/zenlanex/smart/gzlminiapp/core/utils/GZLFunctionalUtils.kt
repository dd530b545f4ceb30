package com.zenlanex.smart.gzlminiapp.core.utils

/**
 * Function apps are opened inside a mini-app through "functional://" page routes.
 */
object GZLFunctionalUtils {

    const val FUNCTION_ROUTE_PREFIX = "functional://"

    fun isFunctionPageRoute(path: String?): Boolean = path?.startsWith(FUNCTION_ROUTE_PREFIX) == true
}
