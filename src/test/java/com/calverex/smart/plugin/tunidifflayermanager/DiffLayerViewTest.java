package com.calverex.smart.plugin.tunidifflayermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.plugin.MiniAppScript;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunidlcameramanager.DiffLayerCameraView;
import com.calverex.smart.plugin.tunidlwebviewmanager.R;
import com.calverex.smart.plugin.tunidlwebviewmanager.view.DFWebViewJsBridge;
import com.calverex.smart.plugin.tunidlwebviewmanager.view.DiffLayerWebView;
import com.zenlanex.smart.gzlminiapp.core.difflayer.DiffLayerBasicEventHandler;
import com.zenlanex.smart.gzlminiapp.core.difflayer.DiffLayerPage;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * Mini-app pages ask the container's same-layer mechanism for native views. A &lt;web-view&gt; loads
 * its src, its page's messages reach the mini-app as events, the mini-app posts a message into it
 * through the diff-layer plugin, it serves the mini-app's files, and it ends with the page's call.
 * A &lt;camera&gt; without the camera permission reports the error, has no preview and takes no photo.
 */
@RunWith(RobolectricTestRunner.class)
public class DiffLayerViewTest {

    private MiniAppScript mini;

    @Before
    public void setUp() {
        mini = new MiniAppScript().open();
        mini.listenEvents();
    }

    @After
    public void tearDown() {
        mini.close();
    }

    /** The page screen's part: the page's diff layer follows the shown page. */
    private DiffLayerPage showPage(String pageId) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiffLayerPage page = DiffLayerBasicEventHandler.getInstance().createDiffLayerPageManager(mini.miniApp)
                .createDiffLayerPage(pageId);
        host.getLifecycle().addObserver(page);
        return page;
    }

    /** The page's WebView (the render layer) hands a native-view call to the container. */
    private void pageCalls(String pageId, String type, String method, String params) {
        mini.miniApp.nativeInvokeHandler(pageId, 1,
                "{\"nativeInvoke\":true,\"type\":\"" + type + "\",\"method\":\"" + method + "\",\"params\":" + params + "}");
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aWebViewLoadsItsSrcAndTalksWithTheMiniApp() throws Exception {
        String pageId = "pages/index";
        DiffLayerPage page = showPage(pageId);

        pageCalls(pageId, "4", "create", "{\"viewId\":\"web1\",\"data\":{\"src\":\"webview://garden/tips.html\"}}");
        DiffLayerWebView view = (DiffLayerWebView) page.getView("web1");
        WebView webView = (WebView) ((ViewGroup) view.getView().findViewById(R.id.mini_df_webview_layout_main)).getChildAt(0);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://thing.miniapp.com/__webview__/garden/tips.html", shadow.getLastLoadedUrl());
        assertEquals("webview://garden", shadow.getLastAdditionalHttpHeaders().get("Referer"));

        // the web page's script posts a message: a "message" event of the view
        ((DFWebViewJsBridge) shadow.getJavascriptInterface("gzlJSBridge")).webviewMessage("postMessage", "{\"note\":\"watered\"}");
        assertEquals("event message web1 {\"note\":\"watered\"}", mini.next());

        // the mini-app posts a message into the web page
        JSONObject answer = mini.call("TUNIDiffLayerManager", "invoke",
                "{\"pageId\":\"" + pageId + "\",\"viewId\":\"web1\",\"apiName\":\"postMessage\",\"params\":{\"text\":\"hi\"}}");
        assertEquals(answer.toJSONString(), "success", answer.getString("status"));
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:window.gzlJSBridge.receiveMessageHandler({\"text\":\"hi\"})", shadow.getLastEvaluatedJavascript());
        answer = mini.call("TUNIDiffLayerManager", "invoke",
                "{\"pageId\":\"" + pageId + "\",\"viewId\":\"web1\",\"apiName\":\"print\"}");
        assertEquals(TUNIPluginError.UNDEFINED_METHOD.getCode(), answer.getJSONObject("result").getIntValue("errorCode"));

        // the web page reads a file of the mini-app's temp folder
        File note = new File(mini.miniApp.getPluginUniContext().getExtraEnv().getTempDir(), "note.txt");
        note.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(note)) {
            out.write("roses at six");
        }
        WebResourceResponse file = ((WebViewClient) shadow.getWebViewClient()).shouldInterceptRequest(webView, "thingfile://tmp/note.txt");
        assertEquals("text/plain", file.getMimeType());
        assertEquals("roses at six", new String(file.getData().readAllBytes(), StandardCharsets.UTF_8));

        pageCalls(pageId, "4", "destroy", "{\"viewId\":\"web1\"}");
        assertNull(page.getView("web1"));
        assertTrue(shadow.wasDestroyCalled());
    }

    @Test
    public void withoutTheCameraPermissionTheCameraReportsAnErrorAndTakesNoPhoto() {
        String pageId = "pages/scan";
        DiffLayerPage page = showPage(pageId);

        pageCalls(pageId, "3", "create", "{\"viewId\":\"cam1\",\"data\":{\"devicePosition\":\"back\",\"flash\":\"off\"}}");
        String event = mini.next();
        assertTrue(event, event.startsWith("event error cam1 "));
        assertTrue(event, event.contains("android.permission.CAMERA"));
        DiffLayerCameraView camera = (DiffLayerCameraView) page.getView("cam1");
        assertNull(camera.getView());

        JSONObject answer = mini.call("TUNIDiffLayerManager", "invoke",
                "{\"pageId\":\"" + pageId + "\",\"viewId\":\"cam1\",\"apiName\":\"takePhoto\"}");
        assertEquals("fail", answer.getString("status"));
        assertEquals(TUNIPluginError.INTERNAL_ERROR.getCode(), answer.getJSONObject("result").getIntValue("errorCode"));
    }
}
