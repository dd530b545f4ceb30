package com.calverex.smart.camera.optimize.lowpower;

import android.app.Activity;
import android.os.Looper;

import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;
import com.garbefen.uniplugin_module.TuYaModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Low-power pre-connect, started by the camera part at the JS family login, with the app's pack
 * settings (on; 15 s; at most 3 devices): when the Cottage becomes current, its doorbell
 * (low-power, woken by the device SDK) is connected ahead of its panel and closed 15 s after the
 * connection came up; the hall camera, without low-power ability, is left alone. The app going to
 * the background closes it at once; coming back connects it again.
 */
@RunWith(RobolectricTestRunner.class)
public class LowPowerOptimizeTimeTest {

    private static final String DOORBELL = "6c1a9f00c0ffee06";
    private static final String HALL_CAMERA = "6c1a9f00c0ffee05";

    private static final UniJSCallback NO_ANSWER = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
        }
    };

    private ActivityController<Activity> page;
    private TuYaModule module;

    @Before
    public void setUp() {
        CloudStandIn.reload();
        DeviceStandIn.reload();
        page = Robolectric.buildActivity(Activity.class).setup();
        module = new TuYaModule();
        module.mUniSDKInstance = new UniSDKInstance(page.get());
        module.init(NO_ANSWER);
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", NO_ANSWER);
        module.loginFamily();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLog.clear();
        module.shiftCurrentFamily(41002L, "Cottage");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @After
    public void tearDown() {
        module.logoutFamily();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    private static int count(List<String> lines, String part) {
        int n = 0;
        for (String line : lines) {
            if (line.contains(part)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void doorbellIsPreConnectedAndClosedInTheBackground() {
        List<String> lines = log("LowPowerOptimizeTime");
        assertEquals(1, count(lines, "devId=" + DOORBELL + ",onFinish,code=0"));
        assertEquals(0, count(lines, "devId=" + HALL_CAMERA + ",onFinish"));

        page.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, count(log("LowPowerOptimizeAction"), "closeConnect, devId=" + DOORBELL + ", code=0"));
        // the close timer went with the background: nothing closes the doorbell again
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(0, count(log("LowPowerOptimizeTime"), "timeout close connect"));

        page.start().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, count(log("LowPowerOptimizeTime"), "devId=" + DOORBELL + ",onFinish,code=0"));
    }

    @Test
    public void doorbellIsClosedAfterTheConfiguredTime() {
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(0, count(log("LowPowerOptimizeTime"), "timeout close connect"));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, count(log("LowPowerOptimizeTime"), "devId=" + DOORBELL + ",timeout close connect"));
        assertEquals(1, count(log("LowPowerOptimizeAction"), "closeConnect, devId=" + DOORBELL + ", code=0"));
    }
}
