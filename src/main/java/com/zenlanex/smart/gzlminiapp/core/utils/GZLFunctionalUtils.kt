package com.zenlanex.smart.gzlminiapp.core.utils

/**
 * Function apps are opened inside a mini-app through "functional://" page routes.
 */
object GZLFunctionalUtils {

    const val FUNCTION_ROUTE_PREFIX = "functional://"

    fun isFunctionPageRoute(path: String?): Boolean = path?.startsWith(FUNCTION_ROUTE_PREFIX) == true

    /** The function app's key of a route: "functional://key/pages/a" gives "key"; null for other paths. */
    @JvmStatic
    fun getFunctionalKeyByPath(path: String?): String? {
        if (!isFunctionPageRoute(path)) return null
        return path!!.removePrefix(FUNCTION_ROUTE_PREFIX).substringBefore('/').substringBefore('?')
    }

    /** The page of a function route inside its function app: "functional://key/pages/a?x=1" gives "pages/a". */
    @JvmStatic
    fun getFunctionPageKey(path: String?, functionalKey: String?): String? {
        if (!isFunctionPageRoute(path) || functionalKey.isNullOrEmpty()) return null
        return path!!.removePrefix(FUNCTION_ROUTE_PREFIX).removePrefix(functionalKey).removePrefix("/").substringBefore('?')
    }
}
