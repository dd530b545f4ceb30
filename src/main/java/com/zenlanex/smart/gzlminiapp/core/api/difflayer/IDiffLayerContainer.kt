package com.zenlanex.smart.gzlminiapp.core.api.difflayer

/**
 * A page whose web view lets the native diff layer under it show through.
 */
interface IDiffLayerContainer {

    fun setEnabledForDiffLayer(isEnabled: Boolean)
}
