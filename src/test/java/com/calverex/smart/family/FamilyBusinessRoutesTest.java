package com.calverex.smart.family;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.FamilyExtraInfoBean;
import com.calverex.smart.family.api.AbsFamilyBusinessService;
import com.calverex.smart.family.main.view.activity.AddFamilyActivity;
import com.calverex.smart.family.main.view.activity.FamilySettingActivity;
import com.calverex.smart.family.main.view.activity.NoFamilyActivity;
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
 * FamilyManageApp's routes that ask the family business service registered at start: the
 * no-family page opens once while it is on top, and the default home made for the user asks for
 * its info before its settings open.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyBusinessRoutesTest {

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
        module.shiftCurrentFamily(41001, "Lin's flat");
        idle();
    }

    @After
    public void tearDown() {
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        family.getHomeExtraCache().remove(41001L);
        AbsFamilyBusinessService business = MicroContext.findServiceByInterface(AbsFamilyBusinessService.class.getName());
        business.setFamilyActivityInTop(false);
    }

    private void idle() {
        shadowOf(page.getMainLooper()).idle();
    }

    private Intent route(String target, Bundle bundle) {
        assertTrue(UrlRouter.execute(UrlRouter.makeBuilder(page, target, bundle)));
        idle();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void noFamilyPageOpensOnceWhileItIsOnTop() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "no_family");
        Intent started = route("familyAction", bundle);
        assertEquals(NoFamilyActivity.class.getName(), started.getComponent().getClassName());

        assertNull(route("familyAction", bundle));
    }

    @Test
    public void theDefaultHomeAsksForItsInfoBeforeItsSettings() {
        Intent started = route("family_setting", new Bundle());
        assertEquals(FamilySettingActivity.class.getName(), started.getComponent().getClassName());

        FamilyExtraInfoBean extra = new FamilyExtraInfoBean();
        extra.setDefaultFamily(true);
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        family.getHomeExtraCache().put(41001L, extra);

        assertNull(route("family_setting", new Bundle()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        started = shadowOf(page).getNextStartedActivity();
        assertEquals(AddFamilyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("complete_family", started.getAction());
        assertEquals(41001L, started.getLongExtra("home_id", 0));
    }
}
