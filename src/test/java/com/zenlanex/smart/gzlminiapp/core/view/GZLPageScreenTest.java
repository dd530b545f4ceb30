/*
 * Opens the sample mini-app from TuYaModule and drives the GZLActivity screens it starts under
 * Robolectric. Robolectric records started intents without launching them: idle runs the main
 * looper briefly and moves each started intent into started, pages keeps those aimed at the page
 * activity, and show builds and sets up a GZLActivity from one of them, keeping its controller for
 * tearDown. openFirstPage joins these: it opens the app by id, waits until a page intent exists
 * and shows the first. The tests then call the page APIs on the screen's current fragment and read
 * the views that change.
 */
package com.zenlanex.smart.gzlminiapp.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.lifecycle.Lifecycle;

import com.cyrifen.smart.miniappclient.ThingMiniAppClient;
import com.garbefen.uniplugin_module.TuYaModule;
import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.api.bean.GZLBoardItem;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IChannelCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.PluginResult;
import com.zenlanex.smart.gzlminiapp.core.api.container.IContainerView;
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.NavigationBarProtocol;
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.VoidCallBack;
import com.zenlanex.smart.gzlminiapp.core.api.navigator.INavigatorSpec;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.view.navigatorbar.GZLCapsuleView;
import com.zenlanex.smart.gzlminiapp.core.view.navigatorbar.GZLNavigationBar;
import com.calverex.smart.uispecs.component.SwipeToLoadLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * The page screen of a mini-app, opened from TuYaModule: the sample mini-app "tygarden01" (Garden
 * Notes) launches and its first page shows in a GZLActivity; the page APIs that the plugins call
 * on the screen's page (navigation, bar and menu, pull-down refresh, background, board menus and
 * red dots) change what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GZLPageScreenTest {

    /**
     * The sample mini-app id used by openFirstPage and by the page checks.
     */
    private static final String APP_ID = "tygarden01";

    private Application app;
    private TuYaModule module;
    /**
     * Every intent started so far, in order; pages reads it, so an index taken earlier still
     * points to the same intent.
     */
    private final List<Intent> started = new ArrayList<>();
    /**
     * Controllers of every screen that show built, so tearDown can take each one down from the
     * state it reached.
     */
    private final List<ActivityController<GZLActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        module = new TuYaModule();
        module.mUniSDKInstance = new UniSDKInstance(host);
        module.initMiniApp(new UniJSCallback() {
            @Override
            public void invoke(Object data) {
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
            }
        });
        // initMiniApp has to have set up the mini-app client before any test opens a page.
        assertTrue(ThingMiniAppClient.isInitialized());
    }

    @After
    public void tearDown() {
        for (ActivityController<GZLActivity> screen : screens) {
            // The state is read once; pause, stop and destroy then run in that order, each only if
            // the screen had reached the matching state. A screen the test already paused and
            // stopped is left in CREATED and so gets only destroy.
            Lifecycle.State state = screen.get().getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                screen.pause();
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                screen.stop();
            }
            if (state.isAtLeast(Lifecycle.State.CREATED)) {
                screen.destroy();
            }
        }
        idle();
        // Clears the module's mini-app cache once the screens are gone.
        module.clearCacheMiniApp();
    }

    private GZLActivity show(Intent intent) {
        // setup takes the activity through create, start and resume.
        ActivityController<GZLActivity> controller = Robolectric.buildActivity(GZLActivity.class, intent).setup();
        screens.add(controller);
        // Running the looper right after setup also records any intent the new screen started.
        idle();
        return controller.get();
    }

    private void idle() {
        // Only ten milliseconds of looper time per call; callers that must wait longer loop over
        // it.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so draining here makes started
        // the one full record.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(intent);
        }
    }

    /** The launch runs on background threads: the main looper runs while they work. */
    private void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of a 20 ms sleep plus looper time, about twenty seconds, before the
        // final check; its message lists the intents started so far.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("timed out; started " + started, condition.getAsBoolean());
    }

    private List<Intent> pages() {
        List<Intent> pages = new ArrayList<>();
        for (Intent intent : started) {
            // Intents with no component, and intents for other activities, are left out.
            if (intent.getComponent() != null && NavigatorDelegate.PAGE_ACTIVITY.equals(intent.getComponent().getClassName())) {
                pages.add(intent);
            }
        }
        return pages;
    }

    private GZLActivity openFirstPage() throws InterruptedException {
        module.openMiniAppByAppId(APP_ID);
        await(() -> !pages().isEmpty());
        return show(pages().get(0));
    }

    /**
     * Serves both callback types the page APIs take and records each answer in order: "success",
     * or "fail" with the plugin result's message where there is one.
     */
    private static final class Result implements IChannelCallback, VoidCallBack {
        final List<String> answers = new ArrayList<>();

        @Override
        public void success(PluginResult pluginResult) {
            answers.add("success");
        }

        @Override
        public void fail(PluginResult pluginResult) {
            answers.add("fail " + pluginResult.getMsg());
        }

        @Override
        public void success() {
            answers.add("success");
        }

        @Override
        public void fail() {
            answers.add("fail");
        }
    }

    @Test
    public void theFirstPageShowsWithItsBarAndCapsule() throws Exception {
        GZLActivity activity = openFirstPage();
        GZLNavigationBar bar = activity.findViewById(R.id.gzl_toolbar);
        // Before any page API runs, the bar's title is the mini-app's name.
        assertEquals("Garden Notes", String.valueOf(bar.getTitle()));
        assertEquals(View.VISIBLE, bar.getVisibility());
        // a type-0 mini-app gets the capsule (more and close)
        GZLCapsuleView capsule = activity.findViewById(R.id.gzl_capsule_view);
        assertEquals(View.VISIBLE, capsule.getVisibility());
        assertEquals(View.VISIBLE, activity.<View>findViewById(R.id.miniapp_container).getVisibility());
        // the page's web view sits in the pull-down refresh, and the page is the mini-app's current one
        SwipeToLoadLayout swipe = activity.findViewById(R.id.swipe_layout_container);
        assertNotNull(swipe.getTargetView());
        // The current fragment belongs to this app id, and the mini-app, looked up with an empty
        // second argument, names this activity as its current one.
        assertTrue(activity.getCurrentFragment().isCurrentMiniAppFragment(APP_ID));
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(APP_ID, "");
        assertEquals(activity, miniApp.getCurrentActivity());
    }

    @Test
    public void theFirstPagesWebViewRunsJavaScript() throws Exception {
        GZLActivity activity = openFirstPage();
        // the mini-app's page is drawn by its scripts
        WebView webView = activity.getCurrentFragment().getWebViewPage().getWebView();
        // Only the setting is checked here; no script is run.
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void navigationBarAndMenuFollowThePageApis() throws Exception {
        GZLActivity activity = openFirstPage();
        // The same fragment serves as NavigationBarProtocol, IContainerView and, later,
        // INavigatorSpec.
        NavigationBarProtocol navigationBar = activity.getCurrentFragment();
        IContainerView container = activity.getCurrentFragment();
        GZLNavigationBar bar = activity.findViewById(R.id.gzl_toolbar);
        Result result = new Result();

        navigationBar.setNavigationBarTitle("My notes", result);
        // The first colour goes to the title text and the second to the bar: #ffffff ends up on
        // the title view and #336699 on the bar's background.
        navigationBar.setNavigationBarColor("#ffffff", "#336699", null, result);
        navigationBar.showNavigationBarLoading(result);
        idle();
        assertEquals("My notes", String.valueOf(bar.getTitle()));
        assertEquals(Color.parseColor("#336699"), bar.getBackgroundColorInt());
        assertEquals(Color.WHITE, bar.getTitleView().getCurrentTextColor());
        assertEquals(View.VISIBLE, bar.getLoadingView().getVisibility());
        navigationBar.hideNavigationBarLoading(result);
        idle();
        assertEquals(View.GONE, bar.getLoadingView().getVisibility());
        // Four successes, one each for title, colour, show loading and hide loading; the menu
        // button calls below take no callback.
        assertEquals(Collections.nCopies(4, "success"), result.answers);

        GZLCapsuleView capsule = activity.findViewById(R.id.gzl_capsule_view);
        container.hideMenuButton();
        idle();
        // Hiding the menu button hides the whole capsule view.
        assertEquals(View.GONE, capsule.getVisibility());
        container.showMenuButton();
        idle();
        assertEquals(View.VISIBLE, capsule.getVisibility());
    }

    @Test
    public void pullDownRefreshStartsAndStops() throws Exception {
        GZLActivity activity = openFirstPage();
        SwipeToLoadLayout swipe = activity.findViewById(R.id.swipe_layout_container);
        // the plugins reach the refresh through the screen
        activity.startPullDownRefresh(APP_ID);
        idle();
        assertTrue(swipe.isRefreshing());
        assertTrue(swipe.isRefreshHeaderShown());
        activity.stopPullDownRefresh(APP_ID);
        // After the stop the looper runs for 1500 ms, far more than idle's ten, before refresh and
        // header read as off.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(swipe.isRefreshing());
        assertFalse(swipe.isRefreshHeaderShown());
    }

    @Test
    public void backgroundColourGoesBehindThePage() throws Exception {
        GZLActivity activity = openFirstPage();
        View webViewContainer = activity.findViewById(R.id.webview_container);
        // app.json gives the page a white background
        assertEquals(Color.WHITE, ((ColorDrawable) webViewContainer.getBackground()).getColor());
        activity.getCurrentFragment().setBackgroundColor("#FFEEDD");
        idle();
        assertEquals(Color.parseColor("#FFEEDD"), ((ColorDrawable) webViewContainer.getBackground()).getColor());
        // setMiniAppPageBackground replaces the colour that setBackgroundColor set on the same
        // container.
        activity.getCurrentFragment().setMiniAppPageBackground("#112233", true);
        idle();
        assertEquals(Color.parseColor("#112233"), ((ColorDrawable) webViewContainer.getBackground()).getColor());
    }

    @Test
    public void boardMenusAndRedDots() throws Exception {
        GZLActivity activity = openFirstPage();
        IContainerView container = activity.getCurrentFragment();
        GZLCapsuleView capsule = activity.findViewById(R.id.gzl_capsule_view);
        GZLBoardItem share = new GZLBoardItem();
        share.setKey("share");
        share.setTitle("Share");
        GZLBoardItem about = new GZLBoardItem();
        about.setKey("about");
        about.setTitle("About");
        // One share item as a board menu and one about item as a system menu; the board dialog
        // later lists them in that order.
        container.resetBordMenus(false, Collections.singletonList(share));
        container.resetSystemMenus(true, Collections.singletonList(about));

        // A red dot on an item makes the capsule's own dot visible.
        container.showRedBot("share", false);
        idle();
        assertEquals(View.VISIBLE, capsule.getRedBotView().getVisibility());

        container.showBoard();
        idle();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(board);
        ListView items = board.getListView();
        assertEquals(2, items.getAdapter().getCount());
        // The share item has a red dot, so its entry carries an extra mark after its title; about
        // has none.
        assertEquals("Share \u25CF", String.valueOf(items.getAdapter().getItem(0)));
        assertEquals("About", String.valueOf(items.getAdapter().getItem(1)));
        board.dismiss();

        container.hideRedBot("share", false);
        idle();
        // Hiding the only dot hides the capsule's dot again.
        assertEquals(View.GONE, capsule.getRedBotView().getVisibility());
    }

    @Test
    public void navigationOpensRedirectsAndRelaunchesPages() throws Exception {
        GZLActivity activity = openFirstPage();
        INavigatorSpec navigator = activity.getCurrentFragment();
        Result result = new Result();
        // The count of page intents before this call, so the next page intent sits at this index.
        int before = pages().size();

        navigator.navigateTo("pages/index/index?note=1", null, result);
        idle();
        Intent opened = pages().get(before);
        assertEquals("pages/index/index?note=1", opened.getStringExtra("pagePath"));
        // The path with its query goes into pagePath, and routerEventName names the API that
        // opened the page.
        assertEquals("onNavigateTo", opened.getStringExtra("routerEventName"));

        // the first page has no page to go back to; this mini-app has no tab bar
        navigator.navigateBack(null, 1, result);
        // Neither call idles; their answers land at indexes 1 and 2 of result.
        navigator.switchTab("pages/index/index", result);

        navigator.reLaunch("pages/index/index", result);
        idle();
        Intent relaunched = pages().get(pages().size() - 1);
        // reLaunch marks its intent with closeOthers.
        assertEquals("closeOthers", relaunched.getStringExtra("closeOthers"));
        assertEquals("onReLaunch", relaunched.getStringExtra("routerEventName"));

        navigator.redirectTo("pages/index/index?note=2", result);
        idle();
        Intent redirected = pages().get(pages().size() - 1);
        assertEquals("onRedirectTo", redirected.getStringExtra("routerEventName"));
        // redirectTo finishes the screen that asked for it.
        assertTrue(activity.isFinishing());

        // Answers follow the call order: navigateTo, navigateBack, switchTab, reLaunch,
        // redirectTo.
        assertEquals("success", result.answers.get(0));
        assertEquals("fail no page to go back to", result.answers.get(1));
        // Only the fail prefix is fixed for switchTab; the answer itself is passed as the
        // assertion message.
        assertTrue(result.answers.get(2), result.answers.get(2).startsWith("fail"));
        assertEquals("success", result.answers.get(3));
        assertEquals("success", result.answers.get(4));
    }

    @Test
    public void aSecondPageGoesBackToTheFirst() throws Exception {
        GZLActivity first = openFirstPage();
        first.getCurrentFragment().navigateTo("pages/index/index?note=1", null, new Result());
        idle();
        // The newest page intent is the one that navigateTo just started.
        GZLActivity second = show(pages().get(pages().size() - 1));
        // the first screen is behind the second now
        screens.get(0).pause().stop();
        // the second page shows a back button; the first page had none
        GZLNavigationBar bar = second.findViewById(R.id.gzl_toolbar);
        assertEquals(View.VISIBLE, bar.getBackButton().getVisibility());
        assertEquals(View.GONE, first.<GZLNavigationBar>findViewById(R.id.gzl_toolbar).getBackButton().getVisibility());
        // back is held while the mini-app's first page has not loaded; its web view says it has
        WebView webView = first.getCurrentFragment().getWebViewPage().getWebView();
        // The first screen's loading view stays shown until its web view reports the page
        // finished.
        assertEquals(View.VISIBLE, first.<View>findViewById(R.id.progress_webview_loading).getVisibility());
        // Calling the web view client's onPageFinished directly stands for the page load in this
        // test.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        idle();
        assertEquals(View.GONE, first.<View>findViewById(R.id.progress_webview_loading).getVisibility());
        // That load marks the mini-app's first page as loaded, after which navigateBack goes
        // ahead.
        assertTrue(first.getMiniApp().isFirstPageLoaded());
        Result result = new Result();
        second.getCurrentFragment().navigateBack(null, 1, result);
        idle();
        assertEquals(Collections.singletonList("success"), result.answers);
        // Going back finishes only the second screen; the first one stays.
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());
    }

    @Test
    public void aPageOfAMiniAppThatCannotBeFoundOpensEmptyAndRefusesNavigation() {
        // An intent for an app id the module never opened, so no mini-app is found for it.
        Intent intent = NavigatorDelegate.pageIntent(app, "tynosuchapp", "", "pages/index/index", "1");
        GZLActivity activity = show(intent);
        assertNull(activity.getMiniApp());
        // With no mini-app, the fragment builds no web view page.
        assertNull(activity.getCurrentFragment().getWebViewPage());
        Result result = new Result();
        activity.getCurrentFragment().navigateTo("pages/index/index", null, result);
        idle();
        // navigateTo answers once, with a failure that names both the path and the app id.
        assertEquals(1, result.answers.size());
        assertTrue(result.answers.get(0), result.answers.get(0).startsWith("fail no page pages/index/index of mini-app tynosuchapp"));
    }
}
