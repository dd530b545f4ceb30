/*
 * Exercises TuYaModule's account, home and family calls against CloudStandIn, whose data setUp
 * reloads before each test, on a module bound to a fresh Robolectric page. Each call gets its own
 * JsCallback. answer idles the page's main looper before taking that callback's last payload, so
 * results are read only after posted work has run. Answers are checked through their data field or
 * their code, and the codes are compared with CloudStandIn's constants.
 */
package com.garbefen.uniplugin_module;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.stub.CloudStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.feature.uniapp.UniSDKInstance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountHomeFamilyTest {

    private TuYaModule module;
    private Activity page;

    @Before
    public void setUp() {
        CloudStandIn.reload();
        page = Robolectric.buildActivity(Activity.class).setup().get();
        module = new TuYaModule();
        module.mUniSDKInstance = new UniSDKInstance(page);
        // init runs once in setUp, before any call a test makes.
        module.init(new JsCallback());
    }

    private JSONObject answer(JsCallback callback) {
        // Idling first runs work the module has posted to the main looper; without it, a posted
        // answer would not yet have reached the callback.
        shadowOf(page.getMainLooper()).idle();
        return callback.last();
    }

    private void login() {
        JsCallback login = new JsCallback();
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", login);
        assertEquals("ay1600000000001", answer(login).getJSONObject("data").getString("uid"));
    }

    @Test
    public void loginAnswersTheUserAndLogoutEndsTheSession() {
        login();
        JsCallback logout = new JsCallback();
        module.logout(logout);
        // Logout answers code "200" as a string, and afterwards the SDK has no current user.
        assertEquals("200", answer(logout).getString("code"));
        assertNull(ThingHomeSdk.getUserInstance().getUser());
    }

    @Test
    public void aWrongPasswordAnswersTheErrorCode() {
        JsCallback login = new JsCallback();
        module.loginWithPhonePassword("86", "13800000001", "wrong", login);
        assertEquals(CloudStandIn.USER_PASSWD_WRONG, answer(login).getString("code"));
    }

    @Test
    public void loginOrRegisterCreatesTheAccountOnce() {
        JsCallback first = new JsCallback();
        module.loginOrRegisterWithUid("49", "new-uid-7", "pw-1", first);
        assertEquals("new-uid-7", answer(first).getJSONObject("data").getString("uid"));

        JsCallback again = new JsCallback();
        // The first call registers the uid and logs in. The second call, with another password,
        // meets the now existing account and fails as a wrong password, so the account is created
        // only once.
        module.loginOrRegisterWithUid("49", "new-uid-7", "pw-2", again);
        assertEquals(CloudStandIn.USER_PASSWD_WRONG, answer(again).getString("code"));
    }

    @Test
    public void needLoginFiresWhenTheSessionEndsElsewhere() {
        JsCallback needLogin = new JsCallback();
        // The listener is set before login so that it sees the later end of the session.
        module.setOnNeedLoginListener(needLogin);
        login();
        CloudStandIn.get().loginElsewhere("ay1600000000001");
        shadowOf(page.getMainLooper()).idle();
        assertEquals(1, needLogin.keptAlive);
        assertNull(ThingHomeSdk.getUserInstance().getUser());
    }

    @Test
    public void homesComeWithRoomsAndDevicesAndAnUnknownHomeIsAnError() {
        login();
        JsCallback list = new JsCallback();
        module.queryHomeList(list);
        JSONArray homes = answer(list).getJSONArray("data");
        assertEquals(2, homes.size());
        assertEquals(41001L, homes.getJSONObject(0).getLongValue("homeId"));

        JsCallback detail = new JsCallback();
        module.getHomeDetail(41001L, detail);
        JSONObject home = answer(detail).getJSONObject("data");
        assertEquals(2, home.getJSONArray("rooms").size());
        assertEquals(3, home.getJSONArray("deviceList").size());

        JsCallback unknown = new JsCallback();
        module.getHomeDetail(99999L, unknown);
        assertEquals(CloudStandIn.HOME_NOT_EXISTS, answer(unknown).getString("code"));
    }

    @Test
    public void theFamilyServiceKeepsTheCurrentFamilyFromLoginToLogout() {
        // registerService runs before the family service is looked up and before login.
        module.registerService();
        AbsBizBundleFamilyService family = (AbsBizBundleFamilyService) MicroContext.findServiceByInterface(
                AbsBizBundleFamilyService.class.getName());
        login();
        // The looper is idled before the check because loginFamily sets the current home in posted
        // work.
        module.loginFamily();
        shadowOf(page.getMainLooper()).idle();
        assertEquals(41001L, family.getCurrentHomeId());

        // shiftCurrentFamily takes effect without idling, since the next asserts read its result
        // straight away.
        module.shiftCurrentFamily(41002L, "Cottage");
        assertEquals(41002L, family.getCurrentHomeId());
        assertEquals("Cottage", family.getCurrentHomeName());

        module.logoutFamily();
        // After logoutFamily the current home id is 0.
        assertEquals(0L, family.getCurrentHomeId());
    }
}
