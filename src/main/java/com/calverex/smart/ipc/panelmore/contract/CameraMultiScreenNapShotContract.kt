package com.calverex.smart.ipc.panelmore.contract

import com.calverex.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean

/**
 * The zones drawn over a camera's picture (privacy zones): read, add, remove and save.
 */
interface CameraMultiScreenNapShotContract {

    interface Model {
        /** Whether the camera takes several zones. */
        val isSupportMultipleDetectionAreas: Boolean

        /** The zones sized to a picture of width × height px. */
        fun getData(width: Int, height: Int, callback: (Boolean, MutableList<CameraPolygonDetectionAreaBean>) -> Unit)

        fun addItem(): Boolean

        fun canRemoveItem(): Boolean

        fun removeItem(): Boolean

        fun save()
    }
}
