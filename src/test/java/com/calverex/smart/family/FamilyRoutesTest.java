/*
 * Drives UrlRouter targets from a logged-in session and checks the Intent each one starts, or that
 * none starts. Before each test, setUp logs in through TuYaModule, registers services and makes
 * home 41001 current. The route helper executes a target, drains the main looper so posted work
 * runs, and takes the next started activity, so null means nothing opened. tearDown clears the
 * cached extra info for 41001 and the on-top flag, which the tests leave in shared services.
 */
package com.calverex.smart.family;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.view.ViewGroup;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.FamilyExtraInfoBean;
import com.calverex.smart.family.api.AbsFamilyBusinessService;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.familymember.activity.AddMemberActivity;
import com.calverex.smart.family.familymember.activity.FamilyMemberActivity;
import com.calverex.smart.family.main.view.activity.AddFamilyActivity;
import com.calverex.smart.family.main.view.activity.FamilySettingActivity;
import com.calverex.smart.family.main.view.activity.pms.FamilyPmsManagerActivity;
import com.calverex.smart.family.main.view.activity.NoFamilyActivity;
import com.calverex.smart.family.room.RoomSettingActivity;
import com.calverex.smart.stub.CloudStandIn;
import com.garbefen.uniplugin_module.TuYaModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * FamilyManageApp's routes, reached through the router that JoparkApp sets up, after the user
 * logged in and chose a home through TuYaModule; the routes that ask the family business service
 * registered at start: the no-family page opens once while it is on top, and the default home made
 * for the user asks for its info before its settings open.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyRoutesTest {

    /**
     * A callback that drops every answer, for module calls whose results the tests do not read.
     */
    private static final UniJSCallback NO_ANSWER = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
        }
    };

    private Activity page;

    @Before
    public void setUp() {
        CloudStandIn.reload();
        page = Robolectric.buildActivity(Activity.class).setup().get();
        TuYaModule module = new TuYaModule();
        module.mUniSDKInstance = new UniSDKInstance(page);
        module.init(NO_ANSWER);
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", NO_ANSWER);
        module.registerService();
        // Makes home 41001 current; routes given no homeId, such as family_setting, then act on
        // it.
        module.shiftCurrentFamily(41001, "Lin's flat");
        // Drained so that work posted by the login and the home switch runs before any test
        // routes.
        idle();
    }

    @After
    public void tearDown() {
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        // Removes the extra info the default-home test caches for 41001, so a later family_setting
        // route opens the settings directly again.
        family.getHomeExtraCache().remove(41001L);
        AbsFamilyBusinessService business = MicroContext.findServiceByInterface(AbsFamilyBusinessService.class.getName());
        // Clears the on-top flag that the no-family route sets; left set, a later no_family route
        // would open nothing.
        business.setFamilyActivityInTop(false);
    }

    private void idle() {
        shadowOf(page.getMainLooper()).idle();
    }

    private Intent route(String target, Bundle bundle) {
        // execute must report that some handler took the target, or the test fails here.
        assertTrue(UrlRouter.execute(UrlRouter.makeBuilder(page, target, bundle)));
        idle();
        // Returns null when the route started no activity, which several tests assert.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void familySettingOpensTheSettingsOfTheCurrentHome() {
        // The string homeId 41002 picks the home whose FamilyBean is sent, here named Cottage,
        // rather than the current home 41001.
        Intent started = route("thingsh_family_setting", bundleOf("homeId", "41002"));
        assertEquals(FamilySettingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Cottage", ((com.calverex.smart.family.bean.FamilyBean) started.getSerializableExtra("familybean")).getFamilyName());
        Activity shown = Robolectric.buildActivity(FamilySettingActivity.class, started).setup().get();
        ViewGroup root = (ViewGroup) shown.findViewById(android.R.id.content);
        // The settings page's first content child holds the title and then the home name as its
        // first two TextViews.
        ViewGroup texts = (ViewGroup) root.getChildAt(0);
        assertEquals("Home settings", ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals("Cottage", ((TextView) texts.getChildAt(1)).getText().toString());
    }

    @Test
    public void addMemberRoomSettingAndPermissionsOpenTheirPages() {
        Bundle add = new Bundle();
        add.putLong("homeId", 41001);
        // Here homeId and memberRole are typed extras, and they are passed through unchanged.
        add.putInt("memberRole", 1);
        Intent started = route("add_member", add);
        assertEquals(AddMemberActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(41001L, started.getLongExtra("homeId", 0));
        assertEquals(1, started.getIntExtra("memberRole", -1));

        started = route("rn_add_member", bundleOf("homeId", "41001"));
        assertEquals(AddMemberActivity.class.getName(), started.getComponent().getClassName());
        // The rn_ variant reaches the same page but marks it with rn set to true.
        assertTrue(started.getBooleanExtra("rn", false));

        started = route("room_setting", bundleOf("homeId", "41001"));
        assertEquals(RoomSettingActivity.class.getName(), started.getComponent().getClassName());

        // A homeId that is not a number still opens the page, with homeId 0.
        started = route("permission_manage_rn", bundleOf("homeId", "oops"));
        assertEquals(FamilyPmsManagerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0L, started.getLongExtra("homeId", -1));
    }

    @Test
    public void linkingAMemberOpensTheAddMemberPageWithThatMember() {
        Bundle bundle = bundleOf("homeId", "41002");
        // memberId and isAdmin are typed here while homeId is a string; the started Intent carries
        // all three as long and boolean extras.
        bundle.putLong("memberId", 61003);
        bundle.putBoolean("isAdmin", true);
        Intent started = route("thingsh_family_link_member_rn", bundle);
        assertEquals(AddMemberActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(41002L, started.getLongExtra("homeId", 0));
        assertEquals(61003L, started.getLongExtra("memberId", 0));
        assertTrue(started.getBooleanExtra("isAdmin", false));
    }

    @Test
    public void memberInfoAsksTheCloudForTheMember() {
        Bundle bundle = bundleOf("homeId", "41002");
        bundle.putString("memberId", "61003");
        // memberId and role arrive as strings; role is passed on as the int 2, and the member is
        // fetched from the cloud by its id.
        bundle.putString("role", "2");
        Intent started = route("member_info", bundle);
        assertEquals(FamilyMemberActivity.class.getName(), started.getComponent().getClassName());
        MemberBean member = (MemberBean) started.getSerializableExtra("member");
        assertEquals("Greta", member.getMemberName());
        assertEquals(2, started.getIntExtra("role", 0));

        // no such member: the cloud's error is only logged, nothing opens
        bundle.putString("memberId", "99");
        assertNull(route("member_info", bundle));
    }

    @Test
    public void notInMemberInfoBuildsTheMemberFromTheRoute() {
        Bundle bundle = bundleOf("homeId", "41001");
        bundle.putString("name", "Invitee");
        bundle.putString("invitationCode", "AB12CD");
        bundle.putString("userRole", "2");
        // The MemberBean sent is built from the bundle's homeId, name and invitationCode, with the
        // string homeId read as the long 41001 and userRole sent as the int role 2.
        Intent started = route("not_in_member_info", bundle);
        MemberBean member = (MemberBean) started.getSerializableExtra("member");
        assertEquals(41001L, member.getHomeId());
        assertEquals("Invitee", member.getMemberName());
        assertEquals("AB12CD", member.getInvitationCode());
        assertEquals(2, started.getIntExtra("role", 0));
    }

    @Test
    public void updateFamilyLocationRoundsAndStoresThePosition() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "update_family_location");
        bundle.putLong("homeId", 41001);
        bundle.putString("familyName", "Lin's flat");
        bundle.putDouble("lat", 30.2745);
        bundle.putDouble("lng", 120.155);
        bundle.putString("address", "West Lake");
        // No page is expected here; the effect is read back from the cloud's home record.
        route("familyAction", bundle);
        com.alibaba.fastjson.JSONObject home = CloudStandIn.get().home(41001);
        // The coordinates are stored rounded to two decimals: 120.155 becomes 120.16 and 30.2745
        // becomes 30.27.
        assertEquals(120.16, home.getDoubleValue("lon"), 1e-9);
        assertEquals(30.27, home.getDoubleValue("lat"), 1e-9);
        assertEquals("West Lake", home.getString("geoName"));
    }

    @Test
    public void addFamilyOpensTheCreationPage() {
        Intent started = route("add_family", new Bundle());
        assertEquals(AddFamilyActivity.class.getName(), started.getComponent().getClassName());
    }

    private static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    @Test
    public void noFamilyPageOpensOnceWhileItIsOnTop() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "no_family");
        Intent started = route("familyAction", bundle);
        assertEquals(NoFamilyActivity.class.getName(), started.getComponent().getClassName());

        // The first route marks the no-family page as on top, so the same action now starts
        // nothing until tearDown clears the flag.
        assertNull(route("familyAction", bundle));
    }

    @Test
    public void theDefaultHomeAsksForItsInfoBeforeItsSettings() {
        // With no cached extra info for the current home, the settings open at once.
        Intent started = route("family_setting", new Bundle());
        assertEquals(FamilySettingActivity.class.getName(), started.getComponent().getClassName());

        FamilyExtraInfoBean extra = new FamilyExtraInfoBean();
        extra.setDefaultFamily(true);
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        // Caching extra info that marks 41001 as a default home changes the route's path.
        family.getHomeExtraCache().put(41001L, extra);

        // Now no page starts and a dialog asks first; confirming it starts AddFamilyActivity with
        // action complete_family for home 41001.
        assertNull(route("family_setting", new Bundle()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains the looper so the activity started from the click is recorded.
        idle();
        started = shadowOf(page).getNextStartedActivity();
        assertEquals(AddFamilyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("complete_family", started.getAction());
        assertEquals(41001L, started.getLongExtra("home_id", 0));
    }
}
