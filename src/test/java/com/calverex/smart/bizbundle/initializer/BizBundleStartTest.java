/*
 * Checks the state left after BizBundleInitializer.init: the registered bundle SDK managers, the
 * service notification and its channel, the bottom tab colours and titles, and the user-agree
 * pipeline started at login. The first two tests only read what start-up built. The third clears a
 * private static flag by reflection, initialises the home SDK, captures log lines through L's
 * interception, calls onLogin twice and counts the start messages, so it depends on the exact log
 * text.
 */
package com.calverex.smart.bizbundle.initializer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.bizbundle.basekit.BasekitSDK;
import com.calverex.smart.bizbundle.basekit.IBasekitSDK;
import com.calverex.smart.bizbundle.device_activator.IDevice_activatorSDK;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.initializer.R;
import com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.sdk.constant.ServiceNotification;
import com.calverex.smart.tab.ThingTabConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * What JoparkApp's boot leaves behind through BizBundleInitializer.init.
 */
@RunWith(RobolectricTestRunner.class)
public class BizBundleStartTest {

    @Test
    public void bootRegistersTheBundleSdkManagers() {
        // The count covers every manager that start-up registers, so adding or removing a bundle
        // changes it.
        assertEquals(14, ThingOptimusSdk.getManagers().size());
        IBasekitSDK basekit = ThingOptimusSdk.getManager(IBasekitSDK.class);
        assertTrue(basekit instanceof BasekitSDK);
        // identifier is read from the concrete BasekitSDK, so the cast follows the instanceof
        // check.
        assertEquals("70", ((BasekitSDK) basekit).identifier());
        assertEquals("7.8.1", ((AbstractOptimusManager) ThingOptimusSdk.getManager(IDevice_activatorSDK.class)).version());
    }

    @Test
    public void bootSetsTheServiceNotificationAndTabColours() {
        Context app = RuntimeEnvironment.getApplication();
        Notification notification = ServiceNotification.getInstance().getNotification();
        assertNotNull(notification);
        assertEquals("service", notification.getChannelId());
        assertEquals("Jopark is running", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Without FLAG_AUTO_CANCEL a tap on the notification does not dismiss it.
        assertFalse((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The channel is looked up by the id the notification uses, so start-up must have created
        // it under that id.
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("service");
        assertEquals("Service", channel.getName().toString());

        ThingTabConfig tabs = ThingTabConfig.getInstance();
        // getAbNormalColor returns the resource id, while the icon colours are resolved colour
        // ints, hence the ContextCompat lookups compared against them.
        assertEquals(R.color.ab_bottom_tab_bar_normal_color, tabs.getAbNormalColor());
        int normal = ContextCompat.getColor(app, R.color.ab_bottom_tab_bar_normal_color);
        int selected = ContextCompat.getColor(app, R.color.ab_bottom_tab_bar_selected_color);
        assertEquals(normal, tabs.getIconNormalColor());
        assertEquals(selected, tabs.getIconSelectedColor());
        assertEquals("Home", tabs.getTitle(app, ThingTabConfig.HOME));
    }

    @Test
    public void theUserAgreePipelineRunsOnceWhenTheFamilyLogsIn() throws Exception {
        // the pipeline starts once per process; another test class may have logged in already
        Field started = UserAgreeScenarioType.class.getDeclaredField("init");
        started.setAccessible(true);
        // The field is static, hence the null receiver; setting it to false lets the start below
        // be counted in this test.
        started.setBoolean(null, false);
        ThingHomeSdk.init(RuntimeEnvironment.getApplication());
        List<String> lines = new ArrayList<>();
        // Each log call is stored as tag, colon, message, so the filters below can match both the
        // tag prefix and the text.
        L.setLogInterception(0, (level, tag, msg) -> lines.add(tag + ": " + msg));
        BizBundleInitializer.onLogin();
        // The second login must not start the pipeline again; exactly one start line is expected.
        BizBundleInitializer.onLogin();
        long starts = lines.stream().filter(l -> l.contains("startUserAgree Task")).count();
        assertEquals(1, starts);
        // PipeLineManager must also report the user-agree scenario running in its login pipeline.
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("PipeLineManager")
                && l.contains("UserAgreeScenarioType") && l.contains("LoginPipeLine")));
    }
}
