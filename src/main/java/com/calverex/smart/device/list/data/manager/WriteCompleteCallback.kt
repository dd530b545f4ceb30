/*
 * Implementers receive all sync statuses in one call when writing ends.
 */
package com.calverex.smart.device.list.data.manager

import com.calverex.smart.device.list.api.bean.AclSyncStatus

/**
 * Acl写入完成后回调
 */
internal interface WriteCompleteCallback {

    fun onWriteComplete(statuses: List<AclSyncStatus>)

}
