/*
 * Drives the JS login in the same order the module's calls take: init, phone login,
 * registerService and loginFamily. It then idles the main looper so the start pipeline runs. It
 * checks the family service's home id and RoleDialogMaker, and that the family module's invite
 * listener is registered on the home manager. It then shows the three role dialogs and checks each
 * message, that the positive button runs the callback once, and that a finishing page gets none.
 */
package com.calverex.smart.device.list.initializer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.IRoleDialogMaker;
import com.calverex.smart.family.FamilyInstance;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.internal.ThingHomeManagerImpl;
import com.calverex.smart.stub.CloudStandIn;
import com.garbefen.uniplugin_module.TuYaModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user-agree start pipeline, run when JS logs the family service in, sets the device list's
 * role dialogs on the family service; and the family module hears the login.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListPipelineTest {

    /**
     * Ignores every answer, because the module's results to JS are not checked here.
     */
    private static final UniJSCallback NO_ANSWER = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
        }
    };

    @Test
    public void loginRunsThePipelineThatSetsTheRoleDialogs() {
        CloudStandIn.reload();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TuYaModule module = new TuYaModule();
        module.mUniSDKInstance = new UniSDKInstance(page);
        module.init(NO_ANSWER);
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", NO_ANSWER);
        module.registerService();
        module.loginFamily();
        // Runs the work that loginFamily posted to the main looper, the start pipeline included,
        // before anything is checked.
        shadowOf(page.getMainLooper()).idle();

        AbsFamilyService family = (AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        assertEquals(41001L, family.getCurrentHomeId());
        IRoleDialogMaker maker = family.getRoleDialogMaker();
        assertTrue(maker instanceof RoleDialogMaker);
        // The cast to ThingHomeManagerImpl is what gives access to the registered change
        // listeners.
        assertTrue(((ThingHomeManagerImpl) ThingHomeSdk.getHomeManagerInstance()).getChangeListeners()
                .contains(FamilyInstance.getInstance().getInviteListener()));

        // Counts confirmations; an array because the lambda can only capture effectively final
        // locals.
        final int[] confirmed = {0};
        maker.showAdminRestrictedDialog(page, () -> {
            confirmed[0]++;
            return Unit.INSTANCE;
        });
        // Idles before reading the latest dialog, in case the maker posts its show to the main
        // looper.
        shadowOf(page.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Not allowed", shadowOf(dialog).getTitle().toString());
        assertEquals("The home's owner has limited what administrators may do.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the button's click handling has run before the count is read.
        shadowOf(page.getMainLooper()).idle();
        assertEquals(1, confirmed[0]);

        // A null callback is passed to show that the maker accepts one.
        maker.showUnAuthorizedDialog(page, null);
        shadowOf(page.getMainLooper()).idle();
        assertEquals("Your role is not authorized for this operation.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // a finishing page gets no dialog
        page.finish();
        maker.showNoPermissionDialog(page, null);
        shadowOf(page.getMainLooper()).idle();
        // The latest dialog still carries the message from showUnAuthorizedDialog, which is how
        // this check shows that the finishing page got no new dialog.
        assertEquals("Your role is not authorized for this operation.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
