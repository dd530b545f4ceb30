/*
 * Exercises the same-layer video view under Robolectric, with ShadowMediaPlayer answering for the
 * platform player. media registers how a src prepares, pageCalls sends create and destroy for type
 * 1 views, invoke sends API calls through TUNIDiffLayerManager, and nextEvent reads the view's
 * events. setUp gives each test a fresh page that observes a resumed activity. Assertions read
 * events in the order the view sends them, and nextEvent consumes whatever it passes over.
 */
package com.calverex.smart.plugin.tunidlvideomanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.plugin.MiniAppScript;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunidlvideomanager.videoplayer.ExoGZLVideoPlayer;
import com.calverex.smart.plugin.tunidlvideomanager.videoplayer.GZLVideoPlayer;
import com.zenlanex.smart.gzlminiapp.core.difflayer.DiffLayerBasicEventHandler;
import com.zenlanex.smart.gzlminiapp.core.difflayer.DiffLayerPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.Collections;

/**
 * A mini-app page's same-layer &lt;video&gt;: made by the container from its type (1), it plays its
 * src (the platform player; ExoPlayer when the src asks for it), sends its events to the mini-app
 * and takes the mini-app's seek, rate, full-screen and pause calls.
 */
@RunWith(RobolectricTestRunner.class)
public class DiffLayerVideoViewTest {

    private static final String PAGE = "pages/video";
    private MiniAppScript mini;
    private DiffLayerPage page;

    @Before
    public void setUp() {
        // This mini-app is opened without logging in, and listenEvents is called before any view
        // is created.
        mini = new MiniAppScript().open();
        mini.listenEvents();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The page observes an activity that setup() has already resumed, and the Lifecycle
        // replays the missed steps to it on addObserver.
        page = DiffLayerBasicEventHandler.getInstance().createDiffLayerPageManager(mini.miniApp).createDiffLayerPage(PAGE);
        host.getLifecycle().addObserver(page);
    }

    @After
    public void tearDown() {
        mini.close();
    }

    private void pageCalls(String method, String params) {
        mini.miniApp.nativeInvokeHandler(PAGE, 1,
                "{\"nativeInvoke\":true,\"type\":\"1\",\"method\":\"" + method + "\",\"params\":" + params + "}");
        // Idling the main looper runs what the command posted, such as creating the view and
        // starting its player, before the test reads the page.
        ShadowLooper.idleMainLooper();
    }

    /** The next event of the view whose name is given, passing over its progress reports. */
    private String nextEvent(String name) {
        // Events of other names are read and dropped, up to 50 in all. For example, with
        // timeupdate, timeupdate, seekcomplete queued, nextEvent("seekcomplete") consumes all
        // three, and a later nextEvent("timeupdate") only sees newer reports.
        for (int i = 0; i < 50; i++) {
            String event = mini.next();
            // The trailing space keeps a name from matching a longer name that starts with it.
            if (event.startsWith("event " + name + " ")) {
                return event;
            }
        }
        // Reading 50 events without a match fails the test with the name that was awaited.
        throw new AssertionError("no " + name + " event");
    }

    private JSONObject invoke(String viewId, String api, String params) {
        return mini.call("TUNIDiffLayerManager", "invoke", "{\"pageId\":\"" + PAGE + "\",\"viewId\":\"" + viewId
                + "\",\"apiName\":\"" + api + "\",\"params\":" + params + "}");
    }

    /**
     * Registers with ShadowMediaPlayer the data source built from this Uri with no headers, so a
     * player given that src can prepare. MediaInfo takes the duration in ms and a 300 ms
     * preparation delay.
     */
    private static void media(String src, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                org.robolectric.RuntimeEnvironment.getApplication(), Uri.parse(src), Collections.emptyMap()),
                new ShadowMediaPlayer.MediaInfo(durationMs, 300));
    }

    @Test
    public void aVideoPlaysFromItsInitialTimeAndTakesTheMiniAppsCalls() {
        String src = "https://media.garden.test/roses.mp4";
        media(src, 12000);
        // The create data is in seconds and events report milliseconds. The 12000 ms registered by
        // media comes back as duration 12000, and initialTime 2 means the first timeupdate reads
        // at least 2000.
        pageCalls("create", "{\"viewId\":\"vid1\",\"data\":{\"src\":\"" + src
                + "\",\"autoPlay\":true,\"initialTime\":2,\"loop\":false,\"duration\":12}}");
        DiffLayerVideoView view = (DiffLayerVideoView) page.getView("vid1");
        GZLVideoPlayer player = (GZLVideoPlayer) view.getView();

        assertEquals("event loadedmetadata vid1 {\"width\":0,\"height\":0,\"duration\":12000}", nextEvent("loadedmetadata"));
        assertTrue(player.isPlaying());
        String time = nextEvent("timeupdate");
        assertTrue(time, time.contains("\"duration\":12000"));
        // The event's JSON starts at its first brace, after the event name and view id.
        int position = JSONObject.parseObject(time.substring(time.indexOf('{'))).getIntValue("currentTime");
        assertTrue(time, position >= 2000);

        // seek to 5 s (the answer, then the player's seek event), rate, an unknown API
        assertEquals("success", invoke("vid1", "seek", "{\"position\":\"5\"}").getString("status"));
        // The position "5" is in seconds, so the seek event reports 5000 ms.
        assertEquals("event seekcomplete vid1 {\"position\":5000}", nextEvent("seekcomplete"));
        // A seek with no position is refused with LACK_OF_PARAM, and an API name the view does not
        // know, such as stop, is refused with UNDEFINED_METHOD.
        assertEquals(TUNIPluginError.LACK_OF_PARAM.getCode(),
                invoke("vid1", "seek", "{}").getJSONObject("result").getIntValue("errorCode"));
        assertEquals("success", invoke("vid1", "playbackRate", "{\"rate\":\"1.5\"}").getString("status"));
        assertEquals(TUNIPluginError.UNDEFINED_METHOD.getCode(),
                invoke("vid1", "stop", "{}").getJSONObject("result").getIntValue("errorCode"));

        // full screen turns the page to landscape and back
        assertEquals("success", invoke("vid1", "requestFullScreen", "{}").getString("status"));
        assertEquals("event fullscreenchange vid1 {\"fullScreen\":true,\"direction\":\"horizontal\"}", nextEvent("fullscreenchange"));
        // Full screen also sets the requested orientation of the mini-app's page activity to
        // landscape, and exiting sends direction vertical.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mini.page.getRequestedOrientation());
        assertEquals("success", invoke("vid1", "exitFullScreen", "{}").getString("status"));
        assertEquals("event fullscreenchange vid1 {\"fullScreen\":false,\"direction\":\"vertical\"}", nextEvent("fullscreenchange"));

        // pause (no answer: the view gives none), then the page ends the view
        mini.run("callNativeAsync('TUNIDiffLayerManager', 'invoke', JSON.stringify({pageId: '" + PAGE
                + "', viewId: 'vid1', apiName: 'pause', params: {}}), function () {});");
        // The paused state is awaited instead of read at once, because the pause reaches the
        // player through the script call.
        mini.await(player::isPaused);
        pageCalls("destroy", "{\"viewId\":\"vid1\"}");
        assertNull(page.getView("vid1"));
        // Destroying the view also puts its player back to idle.
        assertTrue(player.isIdle());
    }

    @Test
    public void aVideoWithoutSrcOrWithAnUnreadableOneReportsAnError() throws Exception {
        pageCalls("create", "{\"viewId\":\"vid2\",\"data\":{\"autoPlay\":true}}");
        // Without a src, the view emits error 9004 with Missing parameters, and it is not kept on
        // the page.
        assertEquals("event error vid2 {\"errCode\":9004,\"errMsg\":\"Missing parameters\"}", nextEvent("error"));
        assertNull(page.getView("vid2"));

        String src = "https://media.garden.test/missing.mp4";
        // Preparing this data source throws the given IOException, whose message becomes the error
        // event's errMsg.
        ShadowMediaPlayer.addException(DataSource.toDataSource(
                org.robolectric.RuntimeEnvironment.getApplication(), Uri.parse(src), Collections.emptyMap()),
                new IOException("404 Not Found"));
        pageCalls("create", "{\"viewId\":\"vid3\",\"data\":{\"src\":\"" + src + "\",\"autoPlay\":true}}");
        // Unlike a missing src, a failing one leaves the view on the page with its player in the
        // error state, reporting errCode -1004.
        assertEquals("event error vid3 {\"errCode\":-1004,\"errMsg\":\"404 Not Found\"}", nextEvent("error"));
        assertTrue(((GZLVideoPlayer) page.getView("vid3").getView()).isError());

        // playerType=exo picks ExoPlayer (the query is taken off the src); an empty src fails at play
        pageCalls("create", "{\"viewId\":\"vid4\",\"data\":{\"src\":\"?playerType=exo\",\"controls\":false}}");
        // The cast holds only if the ExoPlayer-based player was chosen for this view.
        ExoGZLVideoPlayer exo = (ExoGZLVideoPlayer) page.getView("vid4").getView();
        mini.run("callNativeAsync('TUNIDiffLayerManager', 'invoke', JSON.stringify({pageId: '" + PAGE
                + "', viewId: 'vid4', apiName: 'play', params: {}}), function () {});");
        // Play with an empty url reports errCode -1 and leaves that player in the error state.
        assertEquals("event error vid4 {\"errCode\":-1,\"errMsg\":\"Video url is empty\"}", nextEvent("error"));
        assertTrue(exo.isError());
        pageCalls("destroy", "{\"viewId\":\"vid4\"}");
    }
}
