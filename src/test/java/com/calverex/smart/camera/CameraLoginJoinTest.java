/*
 * A Robolectric test that logs in through the JS bridge module instead of calling
 * CameraApplication directly. setUp builds the module on a plain Activity page, initialises it,
 * logs in by phone with callbacks that ignore replies, drains the main looper and throws away any
 * activities the login started. After that, later getNextStartedActivity reads see only doorbell
 * screens. The test checks that loginFamily loads the camera's native libraries and the codec
 * manager, that a ring then opens the call screen, and that after logoutFamily a ring opens
 * nothing.
 */
package com.calverex.smart.camera;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calverex.smart.android.camera.sdk.DoorBellStandIn;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.v2.bppdpdq;
import com.calverex.smart.ipc.camera.doorbellpanel.activity.NewDoorBellDirectCameraActivity;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;
import com.calverex.smart.videocodec.VideoCodecManager;
import com.garbefen.uniplugin_module.TuYaModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The JS family login (TuYaModule.loginFamily → BizBundleInitializer.onLogin) reaches
 * CameraApplication.afterLogin: the camera SDK's native side is set up (ThingCameraSDKManager) and
 * doorbell presses open the call screen; logoutFamily reaches
 * afterLogout, after which presses are no longer heard.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraLoginJoinTest {

    private static final String DOORBELL = "6c1a9f00c0ffee06";

    /**
     * Both methods do nothing, for calls whose JS replies the test ignores.
     */
    private static final UniJSCallback NO_ANSWER = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
        }
    };

    private Application app;
    private TuYaModule module;

    @Before
    public void setUp() {
        CloudStandIn.reload();
        DeviceStandIn.reload();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        module = new TuYaModule();
        // The SDK instance ties the module to the page activity and is assigned to the field
        // before init runs.
        module.mUniSDKInstance = new UniSDKInstance(page);
        module.init(NO_ANSWER);
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", NO_ANSWER);
        shadowOf(Looper.getMainLooper()).idle();
        // The body is empty on purpose: each call in the condition pops one started intent, and
        // the loop ends once the queue is empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what login itself started
        }
    }

    @After
    public void tearDown() {
        // Calls afterLogout directly so listening stops even when the test fails before
        // logoutFamily.
        CameraApplication.INSTANCE().afterLogout();
        ActivityUtils.setInDoorbellActivity(false);
        ActivityUtils.setCurrentDoorbellMessageId(null);
    }

    @Test
    public void familyLoginHearsDoorbellsAndLogoutStops() {
        module.loginFamily();
        shadowOf(Looper.getMainLooper()).idle();
        // the camera SDK's native side is set up (ThingCameraSDKManager.init)
        assertTrue(bppdpdq.isLoaded("ThingCameraSDK"));
        assertTrue(bppdpdq.isLoaded("yuv"));
        // The video codec manager must be initialised by the same login step.
        assertTrue(VideoCodecManager.isInitialized());
        String messageId = DoorBellStandIn.get().ring(DOORBELL, "ac_doorbell");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(NewDoorBellDirectCameraActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(messageId, started.getStringExtra("msgid"));

        // logoutFamily, drained through the main looper, must stop presses from being heard.
        module.logoutFamily();
        shadowOf(Looper.getMainLooper()).idle();
        DoorBellStandIn.get().ring(DOORBELL, "ac_doorbell");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
