/*
 * Declares the contract for sharing devices: creating share links, paging contacts and shared
 * users, changing share deadlines, accepting shares and reading short codes. Every operation
 * returns nothing and hands its outcome to a Business.ResultListener typed to the expected result,
 * so callers act on results inside that listener. The companion constants give the integer codes
 * used for the share source, share type and share mode arguments.
 */
package com.calverex.smart.device.share

import com.calverex.smart.android.network.Business
import com.calverex.smart.device.share.bean.AcceptShareRequestBean
import com.calverex.smart.device.share.bean.ShareDeviceLinkResultBean
import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean
import com.calverex.smart.device.share.bean.ShareShortLinkResult
import com.calverex.smart.device.share.bean.SharedUserInfoListBean
import com.calverex.smart.device.share.bean.ShortLinkScanBean

interface IDeviceShareManager {

    /**
     * shareSource takes one of the SHARE_SOURCE_ codes below, such as 2 for SHARE_SOURCE_WECHAT.
     */
    fun createShareLink(
        resId:String,
        resType:Int,
        spaceId:Long,
        shareSource:Int,
        shareCount:Int,
        listener: Business.ResultListener<ShareDeviceLinkResultBean>
    )

    fun queryShareDeviceContactListByPage(
        page:Int,
        pageSize:Int,
        listener: Business.ResultListener<ShareDevicesContactListResultBean>
    )

    /**
     * shareType takes SHARED_BY_DEVICE or SHARED_BY_DEVICE_GROUP, and page together with pageSize
     * picks one slice of the list.
     */
    fun queryDeviceSharedUserList(
        resId:String,
        shareType:Int,
        page:Int,
        pageSize:Int,
        listener:Business.ResultListener<SharedUserInfoListBean>
    )

    /**
     * shareMode takes SHARE_MODE_FOREVER or SHARE_MODE_LIMIT, with shareEndTime holding the new
     * deadline as a Long.
     */
    fun updateSharedDeadline(
        relationId:Long,
        resId: String,
        shareType: Int,
        shareMode:Int,
        shareEndTime:Long,
        listener:Business.ResultListener<Boolean>
    )

    fun deleteSharedContact(
        hideUserId:String,
        listener: Business.ResultListener<Boolean>
    )

    fun acceptSharedDevice(
        request: AcceptShareRequestBean,
        listener: Business.ResultListener<Boolean>
    )

    // 判断设备是否支持分享
    fun checkDeviceIsSupportShare(
        resId: String,
        shareType: Int,
        listener: Business.ResultListener<Boolean>
    )

    fun querySharedCount(
        resId: String,
        shareType: Int,
        listener: Business.ResultListener<Long>
    )

    /**
     * Takes a short code and delivers a ShareShortLinkResult, while parseShortLinkScanResult takes
     * a code string but delivers a ShortLinkScanBean instead.
     */
    fun parseSharedDeviceLinkResult(
        shortCode: String,
        listener: Business.ResultListener<ShareShortLinkResult>
    )

    fun parseShortLinkScanResult(code:String,listener:Business.ResultListener<ShortLinkScanBean>)

    fun onDestroy()

    companion object {
        const val SHARE_SOURCE_ACCOUNT = 0
        const val SHARE_SOURCE_QQ = 1
        const val SHARE_SOURCE_WECHAT = 2
        const val SHARE_SOURCE_SMS = 3
        const val SHARE_SOURCE_MAILBOX = 4
        const val SHARE_SOURCE_COPY = 5
        const val SHARE_SOURCE_OTHER = 6

        // Codes 1 and 2 for the Int shareType arguments above.
        const val SHARED_BY_DEVICE = 1
        const val SHARED_BY_DEVICE_GROUP = 2

        const val SHARE_MODE_FOREVER = 0
        const val SHARE_MODE_LIMIT = 1
    }
}
