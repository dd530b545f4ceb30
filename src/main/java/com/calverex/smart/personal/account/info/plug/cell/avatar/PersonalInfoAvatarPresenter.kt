/*
 * Drives the avatar row. updateAvatarFromPic opens the system picker for any image.
 * onActivityResult stores the picked content URI as the user's head picture and asks the view to
 * redraw. goPersonalIconChooseActivity routes to the icon page. After onDestroy drops the activity
 * and the view, the picker call and the redraw do nothing.
 */
package com.calverex.smart.personal.account.info.plug.cell.avatar

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.personal.account.info.plug.proxy.UserProxy

/**
 * The avatar row's actions: a picture picked from the phone becomes the user's avatar; the icon
 * choice opens the personal_icon_choose page.
 */
class PersonalInfoAvatarPresenter(
    private var activity: Activity?,
    private var view: PersonalInfoAvatarContract.IView?
) : PersonalInfoAvatarContract.IPresenter {

    companion object {
        const val REQUEST_PICK_PICTURE = 0x1a01
        const val ICON_CHOOSE_TARGET = "personal_icon_choose"
    }

    override fun updateAvatarFromPic() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        activity?.startActivityForResult(intent, REQUEST_PICK_PICTURE)
    }

    override fun goPersonalIconChooseActivity(context: Context) {
        UrlRouter.execute(UrlRouter.makeBuilder(context, ICON_CHOOSE_TARGET))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code, or a cancelled pick, is ignored.
        if (requestCode != REQUEST_PICK_PICTURE || resultCode != Activity.RESULT_OK) {
            return
        }
        // Without a picked URI or a signed-in user the avatar stays as it is; otherwise headPic
        // gets the URI's text.
        val picture = data?.data ?: return
        val user = UserProxy.getUserInstance()?.user ?: return
        user.headPic = picture.toString()
        view?.updateCell()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }

    override fun onDestroy() {
        activity = null
        view = null
    }
}
