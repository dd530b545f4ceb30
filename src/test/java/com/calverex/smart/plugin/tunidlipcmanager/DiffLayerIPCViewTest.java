/*
 * Drives a same-layer IPC player through the mini-app bridge under Robolectric. showPage builds a
 * page that observes a resumed activity, pageCalls sends the page's create and destroy commands,
 * and invoke sends player API calls through the TUNIDiffLayerManager plugin. Events the view emits
 * are read back in order with mini.next(), and each answer comes back as JSON with a status and a
 * result. Each test builds its own page on top of the mini-app that setUp logs in, opens and sets
 * listening.
 */
package com.calverex.smart.plugin.tunidlipcmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.plugin.MiniAppScript;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;
import com.zenlanex.smart.gzlminiapp.core.difflayer.DiffLayerBasicEventHandler;
import com.zenlanex.smart.gzlminiapp.core.difflayer.DiffLayerPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;



/**
 * A mini-app page shows the doorbell's live video in a same-layer IPC player: it connects and
 * previews on its own, tells the mini-app so, answers the player APIs, and reports a device that is
 * no camera.
 */
@RunWith(RobolectricTestRunner.class)
public class DiffLayerIPCViewTest {

    private static final String DOORBELL = "6c1a9f00c0ffee06";
    private static final String PAGE = "pages/live";

    private MiniAppScript mini;

    @Before
    public void setUp() {
        // Both are reloaded before each test, ahead of building the mini-app, so the mini-app is
        // made after their state is loaded.
        CloudStandIn.reload();
        DeviceStandIn.reload();
        mini = new MiniAppScript();
        mini.loginSample().open().listenEvents();
    }

    @After
    public void tearDown() {
        mini.close();
    }

    private DiffLayerPage showPage() {
        // setup() takes the activity through create, start and resume. A page added as an observer
        // afterwards is still brought up to the resumed state, because a Lifecycle replays the
        // steps an observer has missed.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiffLayerPage page = DiffLayerBasicEventHandler.getInstance().createDiffLayerPageManager(mini.miniApp)
                .createDiffLayerPage(PAGE);
        host.getLifecycle().addObserver(page);
        return page;
    }

    /**
     * The method and params are spliced into the command text unescaped, so params must already be
     * JSON text. Idling the main looper afterwards runs the work the command posted, so the events
     * and the view exist when the assertions read them.
     */
    private void pageCalls(String method, String params) {
        mini.miniApp.nativeInvokeHandler(PAGE, 1,
                "{\"nativeInvoke\":true,\"type\":\"2\",\"method\":\"" + method + "\",\"params\":" + params + "}");
        ShadowLooper.idleMainLooper();
    }

    /**
     * Wraps an API call for one view of this page. The answer carries a status and, under result,
     * either data or an errorCode.
     */
    private JSONObject invoke(String viewId, String apiName, String params) {
        return mini.call("TUNIDiffLayerManager", "invoke", "{\"pageId\":\"" + PAGE + "\",\"viewId\":\"" + viewId
                + "\",\"apiName\":\"" + apiName + "\",\"params\":" + params + "}");
    }

    @Test
    public void theDoorbellsLiveVideoPlaysInThePage() {
        DiffLayerPage page = showPage();
        pageCalls("create", "{\"viewId\":\"ipc1\",\"data\":{\"deviceId\":\"" + DOORBELL
                + "\",\"autoplay\":true,\"clarity\":\"hd\",\"muted\":false}}");
        // With autoplay true, the view connects and starts previewing without any further call,
        // and its three events arrive in this order.
        assertEquals("event connectchange ipc1 {\"isConnected\":true}", mini.next());
        assertEquals("event previewchange ipc1 {\"isPreview\":true}", mini.next());
        assertEquals("event initdone ipc1 {\"deviceId\":\"" + DOORBELL + "\"}", mini.next());
        DiffLayerIPCView view = (DiffLayerIPCView) page.getView("ipc1");
        assertTrue(view.getView() != null);

        assertTrue(invoke("ipc1", "isOnPreview", "{}").getJSONObject("result").getBooleanValue("data"));
        // This uses getBoolean rather than getBooleanValue, so a missing data field gives null and
        // fails here instead of passing as false.
        assertEquals(Boolean.FALSE, invoke("ipc1", "isMuted", "{}").getJSONObject("result").getBoolean("data"));
        JSONObject answer = invoke("ipc1", "setClarity", "{\"clarity\":\"normal\"}");
        // The full answer is the assertion message, so a failure shows the error it carried.
        assertEquals(answer.toJSONString(), "success", answer.getString("status"));
        // the doorbell streams no "ss" clarity
        answer = invoke("ipc1", "setClarity", "{\"clarity\":\"ss\"}");
        assertEquals("fail", answer.getString("status"));
        answer = invoke("ipc1", "startTalk", "{}");
        assertEquals(answer.toJSONString(), "success", answer.getString("status"));
        assertTrue(invoke("ipc1", "isTalkBacking", "{}").getJSONObject("result").getBooleanValue("data"));
        answer = invoke("ipc1", "startCloudPlayBack", "{}");
        // Cloud playback is not served for this view: the call fails with the
        // DEVICEKIT_SERVICE_NULL code.
        assertEquals(TUNIPluginError.DEVICEKIT_SERVICE_NULL.getCode(), answer.getJSONObject("result").getIntValue("errorCode"));

        pageCalls("destroy", "{\"viewId\":\"ipc1\"}");
        // Destroy removes the view from the page, so looking it up afterwards returns null.
        assertNull(page.getView("ipc1"));
    }

    @Test
    public void aDeviceThatIsNoCameraGetsNoPlayer() {
        DiffLayerPage page = showPage();
        // the kettle plug
        pageCalls("create", "{\"viewId\":\"ipc2\",\"data\":{\"deviceId\":\"6c1a9f00c0ffee04\",\"autoplay\":true}}");
        // Creating a view for a device without a camera emits an error event that names the
        // device, and no view is registered.
        assertEquals("event error ipc2 {\"errMsg\":\"no camera 6c1a9f00c0ffee04\"}", mini.next());
        assertNull(page.getView("ipc2"));
    }
}
