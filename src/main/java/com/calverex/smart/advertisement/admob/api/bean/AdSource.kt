package com.calverex.smart.advertisement.admob.api.bean

/**
 * Who fills an ad position, as AdSourceDecision carries it; no file of the tree names a source.
 */
enum class AdSource
