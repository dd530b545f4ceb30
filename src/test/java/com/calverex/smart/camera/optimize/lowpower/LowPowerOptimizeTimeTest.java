package com.calverex.smart.camera.optimize.lowpower;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * Low-power pre-connect with the app's pack settings (on; 15 s; at most 3 devices): the cottage's
 * doorbell (low-power, woken by the device SDK) is connected ahead of its panel and closed 15 s
 * after the connection came up; the hall camera, without low-power ability, is left alone.
 */
@RunWith(RobolectricTestRunner.class)
public class LowPowerOptimizeTimeTest {

    private static final String DOORBELL = "6c1a9f00c0ffee06";
    private static final String HALL_CAMERA = "6c1a9f00c0ffee05";

    @Before
    public void setUp() {
        CloudStandIn.reload();
        DeviceStandIn.reload();
        CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024");
        AbsBizBundleFamilyService family = MicroContext.findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        family.shiftCurrentFamily(41002L, "Cottage");
        ShadowLog.clear();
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
    public void doorbellIsPreConnectedAndClosedAfterTheConfiguredTime() {
        LowPowerOptimizeTime optimize = new LowPowerOptimizeTime();
        optimize.onHomeDevicesReady();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        List<String> lines = log("LowPowerOptimizeTime");
        assertEquals(1, count(lines, "OptimizeForLowPowerDevice,support,Front door bell"));
        assertEquals(1, count(lines, "has no LowPowerAbility,Hall camera," + HALL_CAMERA));
        assertEquals(1, count(lines, "devId=" + DOORBELL + ",onFinish,code=0"));

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(0, count(log("LowPowerOptimizeTime"), "timeout close connect"));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, count(log("LowPowerOptimizeTime"), "devId=" + DOORBELL + ",timeout close connect"));
        assertEquals(1, count(log("LowPowerOptimizeAction"), "closeConnect, devId=" + DOORBELL + ", code=0"));
    }

    @Test
    public void backgroundClosesAtOnceAndForegroundConnectsAgain() {
        LowPowerOptimizeTime optimize = new LowPowerOptimizeTime();
        optimize.onHomeDevicesReady();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        optimize.onBackground();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, count(log("LowPowerOptimizeAction"), "closeConnect, devId=" + DOORBELL + ", code=0"));
        // the close timer went with the background: nothing closes the doorbell again
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(0, count(log("LowPowerOptimizeTime"), "timeout close connect"));

        optimize.onForeground();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, count(log("LowPowerOptimizeTime"), "devId=" + DOORBELL + ",onFinish,code=0"));
    }
}
