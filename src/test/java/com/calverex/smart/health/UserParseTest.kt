/*
 * Checks UserParse's add, getList, update and delete against the health database, with a signed-in
 * account made through TuYaModule before each test. Every UserParse call reports through one
 * HealthCallback, which appends successes and failures to two lists. Tests read results by their
 * position in those lists, so the order of calls decides which index holds which answer. getList
 * answers with a JSON object whose panelUsers array is searched by id, and raw SQL on the Room
 * database checks that measurements go away with their user.
 */
package com.calverex.smart.health

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.calverex.smart.health.api.HealthDataService
import com.calverex.smart.health.parse.UserParse
import com.calverex.smart.stub.CloudStandIn
import com.garbefen.uniplugin_module.TuYaModule
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The health panel's users in the health database (Room), for the logged-in account: the first
 * user of a device is its owner and shows the account's nickname; update merges extInfo; delete
 * removes the user and its measurements.
 */
@RunWith(RobolectricTestRunner::class)
class UserParseTest {

    /**
     * Success payloads in call order: add's answer is the new user's id, delete's is "true",
     * getList's is the JSON list.
     */
    private val answers = mutableListOf<String>()
    /**
     * Failures kept as "code message" strings, so one equality check covers both the code and the
     * text.
     */
    private val failures = mutableListOf<String>()
    /**
     * One shared callback for every UserParse call; the tests rely on each call having answered
     * before the next line reads the lists.
     */
    private val callback = object : HealthDataService.HealthCallback {
        override fun onSuccess(data: String) {
            answers.add(data)
        }

        override fun onFailure(errorMsg: String, errorCode: Int) {
            failures.add("$errorCode $errorMsg")
        }
    }

    @Before
    fun setUp() {
        // Resets CloudStandIn before each test, so the accounts and users a test sees do not
        // depend on earlier tests.
        CloudStandIn.reload()
        // A real Activity is needed because UniSDKInstance is built from a context.
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val module = TuYaModule()
        module.mUniSDKInstance = UniSDKInstance(page)
        val ignored = object : UniJSCallback {
            override fun invoke(data: Any?) {}
            override fun invokeAndKeepAlive(data: Any?) {}
        }
        // The module must be initialised before the login call; both callbacks ignore their
        // answers because the outcome is checked through the database.
        module.init(ignored)
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", ignored)
        // Login work is posted to the main looper; without idling, the session would not exist yet
        // when the tests call UserParse.
        shadowOf(page.mainLooper).idle()
    }

    @Test
    fun addsListsUpdatesAndDeletesPanelUsers() {
        // The owner's extInfo is a JSON string nested inside the JSON request, hence the escaped
        // quotes.
        UserParse.add("""{"devId":"scale-1","userInfo":{"userName":"owner","sex":1,"extInfo":"{\"height\":170,\"goal\":60}"}}""", callback)
        UserParse.add("""{"devId":"scale-1","userInfo":{"userName":"Kim","sex":2}}""", callback)
        // Ids come from the answers list by position: the first add answers at index 0, the second
        // at index 1.
        val ownerId = answers[0]
        val kimId = answers[1]

        // Only goal is sent, so the merge can be seen: height 170 from the add must survive and
        // goal goes from 60 to 58.
        UserParse.update("""{"userInfo":{"id":"$ownerId","extInfo":"{\"goal\":58}"}}""", callback)
        UserParse.getList("""{"devId":"scale-1"}""", callback)
        // answers.last() is getList's reply, since update also appended to the list.
        val users = JSON.parseObject(answers.last()).getJSONArray("panelUsers")
        assertEquals(2, users.size)
        // Users are matched by id rather than position, so the test does not depend on the order
        // of the list.
        val owner = users.map { it as com.alibaba.fastjson.JSONObject }.first { it.getString("id") == ownerId }
        assertEquals(1, owner.getIntValue("userType"))
        // The owner's stored userName was "owner", yet the list shows the account's nickname.
        assertEquals("Lin", owner.getString("userName"))
        assertEquals("ay1600000000001", owner.getString("bindUser"))
        val ext = JSON.parseObject(owner.getString("extInfo"))
        // Worked merge: {"height":170,"goal":60} merged with {"goal":58} gives height 170 and goal
        // 58.
        assertEquals(170, ext.getIntValue("height"))
        assertEquals(58, ext.getIntValue("goal"))

        // a measurement of Kim's, then Kim goes with it
        HealthDataBase.getInstance().openHelper.writableDatabase.execSQL(
            "INSERT INTO scale_day (userId, devId, time, dps) VALUES (?, ?, ?, ?)", arrayOf<Any>(kimId, "scale-1", 1L, "{}"))
        // The row inserted above with Kim's id must disappear with the user; its time 1 and empty
        // dps are just enough for a valid row.
        UserParse.delete("""{"userId":"$kimId"}""", callback)
        assertEquals("true", answers.last())
        // Counting through the open helper reads the same table the insert wrote, without needing
        // a DAO.
        HealthDataBase.getInstance().openHelper.readableDatabase.query("SELECT COUNT(*) FROM scale_day WHERE userId = ?", arrayOf<Any>(kimId)).use {
            it.moveToFirst()
            assertEquals(0, it.getInt(0))
        }
        // After the delete only the owner remains for scale-1.
        UserParse.getList("""{"devId":"scale-1"}""", callback)
        assertEquals(1, JSON.parseObject(answers.last()).getJSONArray("panelUsers").size)
    }

    @Test
    fun theSecondUserAddedForADeviceIsASharedUser() {
        // the device id is given only at the top level, not inside userInfo
        UserParse.add("""{"devId":"scale-5","userInfo":{"userName":"A"}}""", callback)
        // The second add for the same devId must be typed 2, which shows the device id was taken
        // from the top level.
        UserParse.add("""{"devId":"scale-5","userInfo":{"userName":"B"}}""", callback)
        // As in the first test, index 0 holds the first add's id and index 1 the second's.
        val firstId = answers[0]
        val secondId = answers[1]

        UserParse.getList("""{"devId":"scale-5"}""", callback)
        val users = JSON.parseObject(answers.last()).getJSONArray("panelUsers").map { it as com.alibaba.fastjson.JSONObject }
        assertEquals(1, users.first { it.getString("id") == firstId }.getIntValue("userType"))
        assertEquals(2, users.first { it.getString("id") == secondId }.getIntValue("userType"))
    }

    @Test
    fun aDeviceWithoutUsersListsTheAccountAsOwnerAndRequestsWithoutIdsFail() {
        // A device with no stored users still lists one entry built from the account.
        UserParse.getList("""{"devId":"scale-9"}""", callback)
        val users = JSON.parseObject(answers.last()).getJSONArray("panelUsers")
        assertEquals(1, users.size)
        assertEquals("Lin", users.getJSONObject(0).getString("userName"))

        // Each request below lacks the id it needs; the failure order follows the call order:
        // getList needs devId, delete needs userId and update needs userInfo.
        UserParse.getList("{}", callback)
        UserParse.delete("{}", callback)
        UserParse.update("{}", callback)
        assertEquals(listOf("-1 devId is null", "-1 userId is null", "-1 userInfo is null"), failures)
        // Only the first getList succeeded; none of the three failing calls may also report a
        // success.
        assertTrue(answers.size == 1)
    }
}
