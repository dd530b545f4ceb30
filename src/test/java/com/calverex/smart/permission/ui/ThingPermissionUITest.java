/*
 * Requests the camera permission from a plain Activity through ThingPermissionUI and plays back
 * the system's answer as an activity result. The builder takes the permissions, a listener for the
 * grant or denial, and a dismiss listener. showPermissionUI starts the request, which Robolectric
 * records as an activity started for result. The test replies with the platform's
 * permission-result extras and expects the grant and then the dismiss, in that order.
 */
package com.calverex.smart.permission.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.calverex.smart.permission.ui.callback.PermissionUIDismissListener;
import com.calverex.smart.permission.ui.callback.PermissionUIListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The permission request of a page: the caller hears the user's answer, and then the dismiss.
 */
@RunWith(RobolectricTestRunner.class)
public class ThingPermissionUITest {

    @Test
    public void aPageWithoutFragmentSupportHearsTheUsersAnswer() {
        // A plain Activity rather than a FragmentActivity, so the request takes the path for pages
        // without fragment support.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        new ThingPermissionUI.Builder(page)
                .addPermissions(new String[]{Manifest.permission.CAMERA})
                .setListener(new PermissionUIListener() {
                    @Override
                    public void onGranted(List<String> grantedList, boolean hasAllPermissions) {
                        heard.add("granted " + grantedList);
                    }

                    @Override
                    public void onDenied(List<String> deniedList) {
                        heard.add("denied " + deniedList);
                    }
                })
                .setDismissListener(new PermissionUIDismissListener() {
                    @Override
                    public void onDismiss() {
                        heard.add("dismissed");
                    }

                    @Override
                    public void onDenyCancelClick() {
                    }

                    @Override
                    public void onDenyConfirmClick() {
                    }
                })
                .create().showPermissionUI();
        // The request may be posted; idling lets it start before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        // the user allows the camera in the system's dialog
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        // These are the extras the platform uses for a permission result: the names and, index for
        // index, their grant codes.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED});
        // RESULT_OK with the answer feeds the request's result handling as the system dialog
        // would.
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();

        // Only the grant and the dismiss are heard, grant first, and no denial.
        assertEquals(Arrays.asList("granted [android.permission.CAMERA]", "dismissed"), heard);
    }
}
