package com.calverex.smart.personal.account.info.plug.cell.avatar

import android.content.Context
import android.content.Intent

interface PersonalInfoAvatarContract {

    interface IView {
        /** Shows the avatar again. */
        fun updateCell()
    }

    interface IPresenter {
        /** Lets the user pick a picture for the avatar. */
        fun updateAvatarFromPic()

        /** Opens the app's avatar icons. */
        fun goPersonalIconChooseActivity(context: Context)

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)

        fun onDestroy()
    }
}
