/*
 * Lets the device list react when the current family changes to familyId with familyName.
 */
package com.calverex.smart.device.list.api.ui

interface IFamilyChangedAction {

    fun onFamilyChanged(familyId: Long, familyName: String)
}
