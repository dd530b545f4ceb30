/*
 * Calls three methods of TUNIDLAdmobManager from a fresh MiniAppScript and checks how each one
 * answers when no ad is available. preloadAd succeeds but reports showBanner as false.
 * showRewardedAd fails with INTERNAL_ERROR and the ad service's message for the rewarded position.
 * requestCheckInReminder succeeds with nothing granted or created, and its toast is posted after
 * the answer, so the test waits for it.
 */
package com.calverex.smart.plugin.tunidladmobmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.plugin.MiniAppScript;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A mini-app asks for ads through the ad plugin; the app's ad service (the stand-in) has none: no
 * banner, no rewarded ad to show, no reward, and no calendar reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class AdmobManagerTest {

    /**
     * Left open, so each call appends the bean's simple name, its fields and the closing brace.
     */
    private static final String BEAN = "{\"@type\":\"com.calverex.smart.plugin.tunidladmobmanager.bean.";

    private MiniAppScript mini;

    @Before
    public void setUp() {
        mini = new MiniAppScript().open();
    }

    @After
    public void tearDown() {
        mini.close();
    }

    @Test
    public void noAdIsShownAndNoRewardIsPaid() {
        JSONObject answer = mini.call("TUNIDLAdmobManager", "preloadAd",
                BEAN + "PreloadAdParamsBean\",\"bizCode\":\"garden\",\"posCodes\":[\"pos_banner\"]}");
        assertEquals(answer.toJSONString(), "success", answer.getString("status"));
        assertFalse(answer.getJSONObject("result").getJSONObject("data").getBooleanValue("showBanner"));

        answer = mini.call("TUNIDLAdmobManager", "showRewardedAd",
                BEAN + "ShowAdParamsBean\",\"bizCode\":\"garden\",\"source\":\"checkin\"}");
        assertEquals(answer.toJSONString(), "fail", answer.getString("status"));
        JSONObject result = answer.getJSONObject("result");
        assertEquals(TUNIPluginError.INTERNAL_ERROR.getCode(), result.getIntValue("errorCode"));
        // The message names pos_rewardedAd, a position the request never sent, so the plugin picks
        // the rewarded position itself from bizCode and source.
        assertEquals("no ad for pos_rewardedAd", result.getJSONObject("innerError").getString("errorMsg"));

        answer = mini.call("TUNIDLAdmobManager", "requestCheckInReminder",
                BEAN + "CheckInReminderParamsBean\",\"startDate\":1765900000000,\"endDays\":7,"
                        + "\"title\":\"Water the garden\",\"notes\":\"\"}");
        // Without the calendar permission the reminder still answers success and reports both
        // flags as false, rather than failing.
        assertEquals(answer.toJSONString(), "success", answer.getString("status"));
        JSONObject data = answer.getJSONObject("result").getJSONObject("data");
        assertFalse(data.getBooleanValue("granted"));
        assertFalse(data.getBooleanValue("hasCreated"));
        // the plugin's toast follows its answer
        mini.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast is compared with the app's string resource rather than a literal, so the check
        // holds whatever text the resource holds.
        assertEquals(mini.app.getString(R.string.thing_admob_checkin_calendar_permission_denied),
                ShadowToast.getTextOfLatestToast());
    }
}
