/*
 * Hears a group's information and reported data points change, by group id.
 */
package com.calverex.smart.commonbiz.api

interface OnGroupStatusListener {

    fun onGroupInfoUpdate(groupId: Long)

    fun onDpUpdate(groupId: Long, dps: String?)
}
