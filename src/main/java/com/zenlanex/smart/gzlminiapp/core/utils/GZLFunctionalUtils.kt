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

    /**
     * The function app's page of a route when the function app has it (its public pages, then
     * its pages); null when it has not.
     */
    @JvmStatic
    fun isValidFunctionalPage(path: String, publicPages: Map<String, *>?, pages: Map<String, *>?): String? {
        val key = getFunctionalKeyByPath(path) ?: return null
        val page = getFunctionPageKey(path, key) ?: return null
        return if (publicPages?.containsKey(page) == true || pages?.containsKey(page) == true) path else null
    }
}
