/*
 * Asks the API thing.m.matter.device.acl.sync.list, version 1.0, for the ACL sync status of the
 * given device ids, posting them under deviceIds.
 */
package com.calverex.smart.device.list.data.business

import android.os.Handler
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.list.api.bean.AclSyncStatus

class MatterBusiness(handler: Handler) : Business(handler) {
    fun getAclStatus(ids:List<String>, callback: ResultListener<ArrayList<AclSyncStatus>>) {
        val apiParams = ApiParams("thing.m.matter.device.acl.sync.list", "1.0")
        apiParams.putPostData("deviceIds", ids)
        // The reply is parsed as a list of AclSyncStatus and passed to callback.
        asyncArrayList(apiParams, AclSyncStatus::class.java, callback)
    }
}
