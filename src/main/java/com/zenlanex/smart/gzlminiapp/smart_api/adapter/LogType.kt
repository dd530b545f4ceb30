package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/**
 * Log levels of the container, from verbose to error.
 */
enum class LogType {
    V, D, I, W, E
}
