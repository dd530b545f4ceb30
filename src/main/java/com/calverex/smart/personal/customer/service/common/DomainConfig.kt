package com.calverex.smart.personal.customer.service.common

/**
 * One AIHelp domain by the user's region: the default one, China's ("cn") and India's ("in").
 */
data class DomainConfig(
    val default: String,
    val cn: String,
    val inDomain: String
)
