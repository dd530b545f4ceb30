/*
 * Album screen that loads local photos and videos through LocalPhotoOrVideoPresenter. Every query
 * is gated on WRITE_EXTERNAL_STORAGE permission.
 */
package com.calverex.smart.ipc.localphotovideo.activity

import android.Manifest
import com.calverex.smart.album.R
import com.calverex.smart.album.activity.AlbumActivity
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil
import com.calverex.smart.camera.utils.PermissionUtils
import com.calverex.smart.ipc.localphotovideo.presenter.LocalPhotoOrVideoPresenter

/**
 * describe：local photo or video activity
 */
class LocalPhotoOrVideoActivity : AlbumActivity() {


    override fun queryMedia() {
        // With permission held, the query runs at once. Otherwise a request goes out with code 10,
        // and the query resumes in onRequestPermissionsResult.
        if (PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mPresenter?.queryMedia()
        } else {
            PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)
        }
    }

    override fun initPresenter() {
        mPresenter = LocalPhotoOrVideoPresenter(this, this, mExtraAlbumNames, mExtraAbsolutePaths)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (10 == requestCode) {
            // Only the first result is checked because only one permission is requested. 0 is
            // PERMISSION_GRANTED, and a denial or an empty result shows a toast instead.
            if (grantResults.isNotEmpty() && grantResults[0] == 0) {
                mPresenter?.queryMedia()
            } else {
                CameraToastUtil.showToast(this, R.string.pps_open_storage)
            }
        }
    }
}
