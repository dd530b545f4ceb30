package com.calverex.smart.panelcaller;

import android.app.Activity;
import android.content.Intent;

import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.ipc.camera.rnpanel.activity.TRCTSmartCameraPanelActivity;
import com.calverex.smart.panel.base.activity.ThingRCTSmartPanelActivity;
import com.calverex.smart.stub.CloudStandIn;
import com.garbefen.uniplugin_module.TuYaModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * goPanelWithCheckAndTip from the uni-app module, through the panel caller and the router.
 */
@RunWith(RobolectricTestRunner.class)
public class GoPanelTest {

    private TuYaModule module;
    private Activity page;

    @Before
    public void setUp() {
        CloudStandIn.reload();
        page = Robolectric.buildActivity(Activity.class).setup().get();
        module = new TuYaModule();
        module.mUniSDKInstance = new UniSDKInstance(page);
        module.init(ignored());
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", ignored());
        shadowOf(page.getMainLooper()).idle();
    }

    /**
     * A callback that ignores both results; the tests judge outcomes by started intents and toasts
     * instead.
     */
    private static UniJSCallback ignored() {
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
            }
        };
    }

    private Intent opened() {
        // The open may be posted, so pending work runs before the started intent is read.
        shadowOf(page.getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void aCameraOpensTheCameraPanelThroughRnPanelApp() {
        module.goPanelWithCheckAndTip("6c1a9f00c0ffee05");
        Intent intent = opened();
        // A camera device leads to the camera panel activity, and devId is carried through as an
        // extra.
        assertEquals(TRCTSmartCameraPanelActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("6c1a9f00c0ffee05", intent.getStringExtra("devId"));
    }

    @Test
    public void anotherDeviceOpensItsPanel() {
        module.goPanelWithCheckAndTip("6c1a9f00c0ffee03");
        Intent intent = opened();
        assertEquals(ThingRCTSmartPanelActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("6c1a9f00c0ffee03", intent.getStringExtra("devId"));
    }

    @Test
    public void anOfflineDeviceGetsATipAndNoPanel() {
        module.goPanelWithCheckAndTip("6c1a9f00c0ffee02");
        assertNull(opened());
        // No intent is started, and the toast gives the reason.
        assertEquals("Device offline", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownDeviceGetsATipAndNoPanel() {
        module.goPanelWithCheckAndTip("no-such-device");
        assertNull(opened());
        assertEquals("This device is not in your homes", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRouteThatNoModuleHandlesOpensNothing() {
        // execute returns false when no module takes the target, and nothing is started.
        assertFalse(UrlRouter.execute(new UrlBuilder(page, "no_module_target").putString("devId", "6c1a9f00c0ffee05")));
        assertNull(opened());
    }
}
