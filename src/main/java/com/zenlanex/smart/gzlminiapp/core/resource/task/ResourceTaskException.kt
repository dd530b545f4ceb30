package com.zenlanex.smart.gzlminiapp.core.resource.task

/**
 * A launch task could not get its resource; code is the cloud's error code when it answered one.
 */
class ResourceTaskException @JvmOverloads constructor(message: String, val code: String? = null) : RuntimeException(message)
