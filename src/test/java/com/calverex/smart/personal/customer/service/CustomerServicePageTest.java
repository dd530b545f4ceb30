/*
 * A Robolectric test that logs the sample user in through TuYaModule on reloaded CloudStandIn data
 * and routes to "customerService". It rebuilds the started activity from the captured intent,
 * reaches the fragment's WebView, and checks the loaded URL. It then calls
 * CustomerServiceWebViewClient.shouldOverrideUrlLoading directly with an ordinary link, two open
 * links and a close link, reading the outcome from the started intents and the activity's
 * finishing state.
 */
package com.calverex.smart.personal.customer.service;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.jsbridge.base.webview.WebViewActivity;
import com.calverex.smart.stub.CloudStandIn;
import com.garbefen.uniplugin_module.TuYaModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The router's "customerService" target opens the customer-service page for the signed-in user;
 * its web page's close and open links are taken by the app, other links by the web view.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServicePageTest {

    /**
     * Ignores bridge replies; the route and the page are checked directly.
     */
    private static final UniJSCallback NO_ANSWER = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
        }
    };

    @Test
    public void theRouteOpensThePageWhoseCloseAndOpenLinksTheAppTakes() {
        CloudStandIn.reload();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TuYaModule module = new TuYaModule();
        module.mUniSDKInstance = new UniSDKInstance(page);
        module.init(NO_ANSWER);
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", NO_ANSWER);
        shadowOf(page.getMainLooper()).idle();

        // Robolectric only records the started intent, so it is read from the shadow and used to
        // build the activity by hand.
        assertTrue(UrlRouter.execute(UrlRouter.makeBuilder(page, "customerService", null)));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(CustomerServiceActivity.class.getName(), started.getComponent().getClassName());

        // Building from the captured intent hands its extras to the activity; idling afterwards
        // lets queued work run before the fragment list is read.
        ActivityController<CustomerServiceActivity> controller =
                Robolectric.buildActivity(CustomerServiceActivity.class, started).setup();
        CustomerServiceActivity screen = controller.get();
        shadowOf(screen.getMainLooper()).idle();
        CustomerServiceWebViewFragment fragment = (CustomerServiceWebViewFragment)
                screen.getSupportFragmentManager().getFragments().get(0);
        WebView web = fragment.getWebView();
        String uri = shadowOf(web).getLastLoadedUrl();
        // The URL must carry the logged-in user's id and name and end with the home-back flag; the
        // URL itself is the failure message.
        assertTrue(uri, uri.contains("userId=lin-0001") && uri.contains("userName=Lin") && uri.endsWith("&isShowHomeBack=1"));
        CustomerServiceWebViewClient client = (CustomerServiceWebViewClient) shadowOf(web).getWebViewClient();
        // an ordinary link stays with the web view; an open link with a web url opens it in a new page
        assertEquals(false, client.shouldOverrideUrlLoading(web, "https://help.example/faq"));
        assertTrue(client.shouldOverrideUrlLoading(web,
                "https://help.example/__native_aihelp_open__?url=https%3A%2F%2Fhelp.example%2Forder%2F7"));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://help.example/order/7", opened.getStringExtra("Uri"));
        // an open link without a web url opens nothing
        assertTrue(client.shouldOverrideUrlLoading(web, "https://help.example/__native_aihelp_open__?url=javascript%3Aalert(1)"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // the close link closes the page
        assertTrue(client.shouldOverrideUrlLoading(web, "https://help.example/__native_aihelp_close__"));
        // After the close link the activity is finishing.
        assertTrue(screen.isFinishing());
    }
}
