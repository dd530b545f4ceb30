package com.zenlanex.smart.gzlminiapp.core.resource.manage

/**
 * A job that loads a mini-app's resources; MiniAppInfoKey and FunctionAppResourcesKey are its keys.
 */
interface ResourceJob {

    /** What a resource job is looked up by: a data class whose equality tells jobs apart. */
    interface Key
}
