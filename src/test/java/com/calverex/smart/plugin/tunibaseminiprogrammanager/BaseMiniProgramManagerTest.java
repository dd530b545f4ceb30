/*
 * Covers the TUNIBaseMiniProgramManager calls navigateToMiniProgram, openMiniWidget,
 * onWidgetDismiss and dismissMiniWidget, each made from a fresh MiniAppScript. Navigation answers
 * first and launches later, so the test registers a listener with MiniAppLifeCycleListenerManager
 * and waits on it for the outcome of the launch. The widget tests find the shown dialog through
 * Robolectric's ShadowDialog. For the dismiss, the test runs script inside the mini-app and
 * collects what that script reports with next. A request that lacks a required field is answered
 * with LACK_OF_PARAM.
 */
package com.calverex.smart.plugin.tunibaseminiprogrammanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.plugin.MiniAppScript;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppLifeCycleListenerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The mini-app opens another mini-app, and opens and closes a widget dialog whose close comes back
 * as the widgetDismiss event.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseMiniProgramManagerTest {

    private static final String BEAN = "com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.";

    private MiniAppScript mini;

    @Before
    public void setUp() {
        mini = new MiniAppScript().open();
    }

    @After
    public void tearDown() {
        mini.close();
    }

    @Test
    public void navigateToMiniProgramOpensItThroughTheRouter() {
        // the other mini-app is not in the cloud's data: the container's launch of it fails
        List<String> failures = new ArrayList<>();
        MiniAppLifeCycleListenerManager.Listener listener = new MiniAppLifeCycleListenerManager.Listener() {
            @Override
            public void didOpenMiniAppFail(String miniAppId, Bundle bundle, String errorCode, String errorMsg) {
                // The record joins the app id, the error code and the extraData field from, so one
                // string shows that both the id and extraData reached the launch.
                failures.add(miniAppId + " " + errorCode + " " + (bundle == null ? null : bundle.getString("from")));
            }
        };
        MiniAppLifeCycleListenerManager.getInstance().addListener(listener);
        try {
            JSONObject answer = mini.call("TUNIBaseMiniProgramManager", "navigateToMiniProgram",
                    "{\"@type\":\"" + BEAN + "ToMiniProgramBean\",\"appId\":\"tyweather02\",\"path\":\"pages/index/index\",\"extraData\":{\"from\":\"notes\"}}");
            assertEquals(answer.toJSONString(), "success", answer.getString("status"));
            // The call answers success before the launch fails, so the test waits until the
            // listener has seen the failure.
            mini.await(() -> !failures.isEmpty());
            assertEquals("tyweather02 MINIAPP_NOT_EXISTS notes", failures.get(0));
        } finally {
            // The listener is removed in finally because the manager is reached through
            // getInstance and outlives this test.
            MiniAppLifeCycleListenerManager.getInstance().removeListener(listener);
        }

        // A request with no appId fails at once with LACK_OF_PARAM.
        JSONObject answer = mini.call("TUNIBaseMiniProgramManager", "navigateToMiniProgram", "{\"@type\":\"" + BEAN + "ToMiniProgramBean\"}");
        assertEquals(TUNIPluginError.LACK_OF_PARAM.getCode(), answer.getJSONObject("result").getIntValue("errorCode"));
    }

    @Test
    public void widgetDialogOpensClosesAndTellsItsDismiss() {
        // Only this test listens for events, because its dismiss must come back as an event.
        mini.listenEvents();
        String dialog = "{\"@type\":\"" + BEAN + "MiniWidgetDialogBean\",\"dialogId\":\"w1\"}";
        JSONObject answer = mini.call("TUNIBaseMiniProgramManager", "openMiniWidget",
                "{\"@type\":\"" + BEAN + "MiniWidgetDeploysBean\",\"appId\":\"tygarden01\",\"pagePath\":\"pages/index/index\","
                        + "\"dialogId\":\"w1\",\"position\":\"bottom\",\"autoDismiss\":true,\"versionType\":1}");
        assertEquals(answer.toJSONString(), "success", answer.getString("status"));
        // The latest dialog is the one openMiniWidget showed, kept so its state can be checked
        // after the dismiss.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        assertTrue(shown.isShowing());
        // onWidgetDismiss is given only the dialog id, and its success status is all that is
        // checked.
        assertEquals("success", mini.call("TUNIBaseMiniProgramManager", "onWidgetDismiss", dialog).getString("status"));

        // The dismiss goes through callNativeAsync, so the callback's report and the widgetDismiss
        // event both arrive on the script's report queue.
        mini.run("callNativeAsync('TUNIBaseMiniProgramManager', 'dismissMiniWidget', '" + dialog + "', function (status, data) { __report('dismiss ' + status); });");
        List<String> reports = new ArrayList<>();
        // The callback report and the event may come in either order, so two reports are read and
        // each is looked up with contains.
        reports.add(mini.next());
        reports.add(mini.next());
        assertTrue(reports.toString(), reports.contains("dismiss success"));
        assertTrue(reports.toString(), reports.contains("event TUNIBaseMiniProgramManager.widgetDismiss w1 {\"dialogId\":\"w1\"}"));
        assertFalse(shown.isShowing());

        // A request with a dialogId but no appId still fails with LACK_OF_PARAM.
        answer = mini.call("TUNIBaseMiniProgramManager", "openMiniWidget", "{\"@type\":\"" + BEAN + "MiniWidgetDeploysBean\",\"dialogId\":\"w2\"}");
        assertEquals(TUNIPluginError.LACK_OF_PARAM.getCode(), answer.getJSONObject("result").getIntValue("errorCode"));
    }

    @Test
    public void aWidgetDialogWithoutADialogIdOpens() {
        // dialogId is optional: only appId is needed
        JSONObject answer = mini.call("TUNIBaseMiniProgramManager", "openMiniWidget",
                "{\"@type\":\"" + BEAN + "MiniWidgetDeploysBean\",\"appId\":\"tygarden01\",\"pagePath\":\"pages/index/index\","
                        + "\"position\":\"bottom\"}");
        assertEquals(answer.toJSONString(), "success", answer.getString("status"));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        assertTrue(shown.isShowing());
    }
}
