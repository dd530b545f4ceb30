/*
 * Drives widget opening end to end through MiniAppScript, calling openMiniWidget as a mini-app
 * would. It then inspects the dialog shown and the widget's first ready deploy: version, unpacked
 * package file, entry page and language data. With IDE debugging on for the widget, a cloud
 * request through the deploy's API channel must reach the callback as a success and also be posted
 * to IDEDebugAppNetworkEvent observers. A second test checks that an unknown app id fails with
 * INTERNAL_ERROR and shows no dialog.
 */
package com.zenlanex.smart.gzlminiapp.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.smart.plugin.MiniAppScript;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage;
import com.zenlanex.smart.gzlminiapp.core.callback.IApiResultCallback;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.core.event.IDEDebugAppNetworkEvent;
import com.zenlanex.smart.gzlminiapp.core.event.IDEDebugAppNetworkModel;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidget;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetDeploy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.Observer;

/**
 * The mini-app opens a widget (TUNIBaseMiniProgramManager.openMiniWidget → MiniWidgetService):
 * the widget's package comes from the cloud data (GZLMiniWidgetDownloader), and its API channel
 * (WidgetApiChannel) answers a cloud request, told to the IDE under IDE debugging.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniWidgetTest {

    private static final String BEAN = "com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.";
    /**
     * One app id is used for the open call, the IDE debug flag and the request's postData.
     */
    private static final String WIDGET = "tygardenw1";

    private MiniAppScript mini;

    @Before
    public void setUp() {
        mini = new MiniAppScript().open();
    }

    @After
    public void tearDown() {
        // GZLDebugUtil.INSTANCE is one shared object, so the per-app flag is reset before the next
        // test.
        GZLDebugUtil.INSTANCE.setIDEDebug(WIDGET, false);
        mini.close();
    }

    @Test
    public void widgetIsDownloadedAndItsChannelAnswers() {
        JSONObject answer = mini.call("TUNIBaseMiniProgramManager", "openMiniWidget",
                "{\"@type\":\"" + BEAN + "MiniWidgetDeploysBean\",\"appId\":\"" + WIDGET + "\",\"dialogId\":\"w1\",\"position\":\"bottom\"}");
        // The whole answer is the assertion message, so a failure shows what came back.
        assertEquals(answer.toJSONString(), "success", answer.getString("status"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // The widget object is carried as the tag of the dialog content's first child.
        GodzillaMiniWidget widget = (GodzillaMiniWidget) content.getChildAt(0).getTag();
        GodzillaMiniWidgetDeploy deploy = widget.getReadyWidgetDeploys().get(0);
        assertEquals("1.0.0", deploy.getMiniAppVersion());
        // The package must already be unpacked into the widget's package directory.
        assertTrue(new File(GZLMiniAppPackage.getMiniAppPackageDirPath(deploy.getMiniAppInfo()), "widgets/weather/index.js").isFile());
        // no page asked for: the widget shows its config's entry page
        assertEquals("widgets/weather/index", deploy.getRealPagePath());
        assertEquals("Frost tonight: cover the basil", deploy.getLangData().getJSONObject("langContent").getJSONObject("en").getString("frost"));

        GZLDebugUtil.INSTANCE.setIDEDebug(WIDGET, true);
        List<IDEDebugAppNetworkModel> toIde = new ArrayList<>();
        // Collects every model posted. observeForever is used because the test has no lifecycle
        // owner, and the finally block removes the observer so a failure leaves none on the shared
        // bus.
        Observer<IDEDebugAppNetworkModel> ide = toIde::add;
        ThingLiveBus.of(IDEDebugAppNetworkEvent.class).onEvent().observeForever(ide);
        List<String> replies = new ArrayList<>();
        try {
            // The arguments are app id, module, method, JSON params, track id and callback; the
            // track id "t1" must come back in the reply.
            deploy.getApiChannel().universalApi(WIDGET, "TUNIAPIRequestManager", "apiRequestByAtop",
                    "{\"@type\":\"com.calverex.smart.plugin.tuniapirequestmanager.bean.ApiRequestByAtopParams\","
                            + "\"api\":\"thing.m.miniapp.info.get\",\"version\":\"1.0\",\"postData\":{\"miniAppId\":\"" + WIDGET + "\"}}",
                    "t1", new IApiResultCallback<String>() {
                        @Override
                        public void onSuccess(String result, String trackId) {
                            replies.add("success " + trackId + " " + result);
                        }

                        @Override
                        public void onFail(String result, String trackId) {
                            replies.add("fail " + trackId + " " + result);
                        }
                    });
            // Waits until both the callback has answered and the IDE has been told.
            mini.await(() -> !replies.isEmpty() && !toIde.isEmpty());
        } finally {
            ThingLiveBus.of(IDEDebugAppNetworkEvent.class).onEvent().removeObserver(ide);
        }
        String reply = replies.get(0);
        assertTrue(reply, reply.startsWith("success t1 "));
        // Drops the "success t1 " prefix to leave the response JSON, whose data.thing_json_ holds
        // the app info.
        JSONObject data = JSON.parseObject(reply.substring("success t1 ".length())).getJSONObject("data");
        assertEquals("Garden Weather", data.getJSONObject("thing_json_").getString("miniProgramName"));
        // The IDE copy must carry the same response body as the callback.
        assertTrue(toIde.get(0).getResponse(), toIde.get(0).getResponse().contains("Garden Weather"));
    }

    @Test
    public void unknownWidgetIsNotShown() {
        // Kept so assertSame can prove that no new dialog appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        JSONObject answer = mini.call("TUNIBaseMiniProgramManager", "openMiniWidget",
                "{\"@type\":\"" + BEAN + "MiniWidgetDeploysBean\",\"appId\":\"tynowidget9\",\"dialogId\":\"w2\"}");
        assertEquals("fail", answer.getString("status"));
        // On failure the plugin error code sits under result.errorCode.
        assertEquals(TUNIPluginError.INTERNAL_ERROR.getCode(), answer.getJSONObject("result").getIntValue("errorCode"));
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
