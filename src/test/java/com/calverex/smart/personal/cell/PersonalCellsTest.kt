/*
 * Robolectric tests that bind personal-centre cells outside any list: each test creates a view
 * holder on a FrameLayout of the shared activity, binds it, and reads its views. start reloads the
 * cloud data, initializes TuYaModule, and then logs the sample user in or logs out. Cells that
 * refresh asynchronously call their ContainerControl, which here appends the cell to updates;
 * waitForUpdates polls that list while idling the main looper, and the holder is bound again to
 * read the new state. In the avatar tests Glide requests are paused, so the requested model stays
 * readable from the image view's tag without loading anything.
 */
package com.calverex.smart.personal.cell

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.calverex.smart.android.base.database.StorageHelper
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.personal.about.cell.CheckVersionCell
import com.calverex.smart.personal.account.info.plug.cell.avatar.PersonalInfoAvatarCell
import com.calverex.smart.personal.account.info.plug.cell.avatar.PersonalInfoAvatarPresenter
import com.calverex.smart.personal.account.info.plug.cell.base.BaseArcherCell
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.core.config.UserAvatarMode
import com.calverex.smart.personal.setting.plug.cell.SceneSecondConfirmCell
import com.calverex.smart.stub.CloudStandIn
import com.garbefen.uniplugin_module.TuYaModule
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The personal centre's cells, each bound on its own as a list would: the version check against
 * the cloud's release config, the scene confirm switch and the avatar row.
 */
@RunWith(RobolectricTestRunner::class)
class PersonalCellsTest {

    /**
     * Ignores every bridge reply; tests read results from the cells and the SDK instead.
     */
    private val noAnswer = object : UniJSCallback {
        override fun invoke(data: Any?) {}
        override fun invokeAndKeepAlive(data: Any?) {}
    }

    /**
     * JUnit creates a new instance for each test, so every test gets a fresh activity and an empty
     * updates list.
     */
    private val page: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Every cell that asked its container to refresh, in order; counts accumulate over a whole
     * test.
     */
    private val updates = mutableListOf<BaseArcherCell<*>>()

    /**
     * Idles afterwards so main-thread work posted by login or logout has run before any cell is
     * created.
     */
    private fun start(login: Boolean): TuYaModule {
        CloudStandIn.reload()
        val module = TuYaModule()
        module.mUniSDKInstance = UniSDKInstance(page)
        module.init(noAnswer)
        if (login) {
            module.loginWithPhonePassword("86", "13800000001", "Lin@2024", noAnswer)
        } else {
            module.logout(noAnswer)
        }
        idle()
        return module
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The cloud answers on an IO thread, then on the main one. */
    private fun waitForUpdates(count: Int) {
        // Up to 500 rounds of idle plus a 10 ms sleep, roughly five seconds, returning once
        // updates holds at least count entries.
        repeat(500) {
            idle()
            if (updates.size >= count) return
            Thread.sleep(10)
        }
        fail("the cell was not updated")
    }

    /**
     * Glide stores its request on the view under this tag; the request's text contains "[model="
     * followed by the loaded source, which the tests match.
     */
    private fun glideModel(view: ImageView): String =
        view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString()

    @Test
    fun checkVersionMarksANewerReleaseAndOpensTheMarketLink() {
        start(login = true)
        // Sets the installed version code to 118, so a release with a higher code counts as newer.
        shadowOf(page.packageManager).getInternalMutablePackageInfo(page.packageName).versionCode = 118
        val cell = CheckVersionCell()
        // Records each refresh request so waitForUpdates can tell when the check has answered.
        cell.containerControl = BaseArcherCell.ContainerControl { updates.add(it) }
        // show is a suspend function, so it is called through runBlocking.
        assertTrue(runBlocking { cell.show() })
        val holder = cell.onCreateViewHolder(FrameLayout(page))
        cell.onBindViewHolder(holder)
        assertEquals("Check for updates", holder.title.text.toString())
        // Before onResume starts the check, the badge stays hidden.
        assertEquals(View.GONE, holder.newBadge.visibility)

        // stubs/data/app_version.json: region 2 (international) has 120
        cell.onResume()
        // The update only changes the cell's state; binding again copies it to the views.
        waitForUpdates(1)
        cell.onBindViewHolder(holder)
        assertEquals(View.VISIBLE, holder.newBadge.visibility)

        // With a newer release, a click opens an ACTION_VIEW intent for the market page of this
        // package.
        holder.itemView.performClick()
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://apps.example.com/details?id=" + page.packageName, opened.dataString)
    }

    @Test
    fun aRefusedVersionCheckClearsTheBadge() {
        // The first check, made while logged in, produces update 1; the second, after logout, must
        // produce update 2, since the count is cumulative.
        val module = start(login = true)
        val cell = CheckVersionCell()
        cell.containerControl = BaseArcherCell.ContainerControl { updates.add(it) }
        val holder = cell.onCreateViewHolder(FrameLayout(page))
        cell.onResume()
        waitForUpdates(1)

        // After logout the cloud refuses the check, yet the cell still asks for a refresh and the
        // rebind shows the badge cleared.
        module.logout(noAnswer)
        idle()
        cell.onResume()
        waitForUpdates(2)
        cell.onBindViewHolder(holder)
        assertEquals(View.GONE, holder.newBadge.visibility)
    }

    @Test
    fun theSceneConfirmSwitchStoresItsSetting() {
        // Logged out, because the switch's setting is stored locally.
        start(login = false)
        val cell = SceneSecondConfirmCell()
        assertTrue(runBlocking { cell.show() })
        val holder = cell.onCreateViewHolder(FrameLayout(page))
        cell.onBindViewHolder(holder)
        assertEquals("Confirm tap-to-run scenes", holder.title.text.toString())
        assertEquals("Ask before a tap-to-run scene runs", holder.subTitle.text.toString())
        // With nothing stored the switch starts on.
        assertTrue(holder.switchButton.isChecked)

        // A click turns the switch off and stores false under the key; a second, fresh cell then
        // binds unchecked, so the state comes from storage and not from the cell object.
        holder.switchButton.performClick()
        assertFalse(StorageHelper.getBooleanValue("scene_one_click_execute_second_confirm_open", true))
        val again = SceneSecondConfirmCell()
        val other = again.onCreateViewHolder(FrameLayout(page))
        again.onBindViewHolder(other)
        assertFalse(other.switchButton.isChecked)
    }

    @Test
    fun theAvatarShowsTheUsersPictureAndAPickedOneReplacesIt() {
        start(login = true)
        // userAvatarMode is shared state; TAKE_PHOTO makes the row clickable, and the
        // disabled-mode test restores this value in its finally block.
        PersonalCore.userAvatarMode = UserAvatarMode.TAKE_PHOTO
        val cell = PersonalInfoAvatarCell()
        cell.containerControl = BaseArcherCell.ContainerControl { updates.add(it) }
        // The cell starts the picker from the page passed here, which is why the pick is read from
        // the page's shadow.
        cell.onCreate(page)
        val holder = cell.onCreateViewHolder(FrameLayout(page))
        // Pausing keeps Glide from loading the URL, so the request and its model remain on the
        // view for glideModel.
        Glide.with(holder.headViewIcon!!).pauseRequests()
        cell.onBindViewHolder(holder)
        assertTrue(glideModel(holder.headViewIcon!!).contains("[model=https://images.cloud.example/head/lin.png"))
        assertEquals(View.VISIBLE, holder.ivArrow!!.visibility)

        // The cell starts ACTION_GET_CONTENT for a result; the reply is fed back with the request
        // code it chose.
        holder.itemView.performClick()
        val pick = shadowOf(page).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val picture = Uri.parse("content://media/external/images/7")
        cell.onActivityResult(pick.requestCode, Activity.RESULT_OK, Intent().setData(picture))
        // The picked URI becomes the user's headPic, and the cell asks for exactly one refresh, of
        // itself.
        assertEquals(picture.toString(), ThingHomeSdk.getUserInstance().user.headPic)
        assertEquals(listOf<BaseArcherCell<*>>(cell), updates)
        cell.onBindViewHolder(holder)
        assertTrue(glideModel(holder.headViewIcon!!).contains("[model=$picture"))
    }

    @Test
    fun withoutAUserOrAChangeableAvatarTheRowShowsTheDefaultAndIgnoresClicks() {
        start(login = false)
        // Logged out and DISABLE together; the finally block puts back TAKE_PHOTO so later tests
        // in the same process do not inherit DISABLE.
        PersonalCore.userAvatarMode = UserAvatarMode.DISABLE
        try {
            val cell = PersonalInfoAvatarCell()
            cell.onCreate(page)
            val holder = cell.onCreateViewHolder(FrameLayout(page))
            Glide.with(holder.headViewIcon!!).pauseRequests()
            cell.onBindViewHolder(holder)
            val defaultIcon = com.calverex.smart.personal.setting.plug.R.drawable.personal_user_icon_default
            // Without a user picture the default drawable's resource id is the Glide model.
            assertTrue(glideModel(holder.headViewIcon!!).contains("[model=$defaultIcon"))
            // INVISIBLE hides the arrow but keeps its space in the row.
            assertEquals(View.INVISIBLE, holder.ivArrow!!.visibility)
            holder.itemView.performClick()
            // A click in this state must start no picker.
            assertNull(shadowOf(page).nextStartedActivityForResult)
        } finally {
            PersonalCore.userAvatarMode = UserAvatarMode.TAKE_PHOTO
        }
    }
}
