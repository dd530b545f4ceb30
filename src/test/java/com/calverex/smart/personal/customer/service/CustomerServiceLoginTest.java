/*
 * Robolectric tests of the customer-service flow, driven through TuYaModule on reloaded
 * CloudStandIn data. The first test clears the start pipeline's once-per-process flag by
 * reflection, logs in, registers services and logs into the family, then waits for a help-desk
 * token in the global MMKV store. It then builds an app shell holding a single customer-service
 * tab and waits for the tab's red point; finally it swaps in a token the help desk never issued
 * and expects the red-dot service to report zero unread. The other tests check that a wrong app
 * key yields no token and that the help-desk URL follows the region of the latest login.
 */
package com.calverex.smart.personal.customer.service;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.android.base.mmkv.util.GlobalMMKVManager;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.appshell.R;
import com.calverex.smart.appshell.config.AppShellConfig;
import com.calverex.smart.appshell.config.TabConfig;
import com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType;
import com.calverex.smart.personal.center.plug.api.IPersonalRedDotService;
import com.calverex.smart.personal.customer.service.common.Constants;
import com.calverex.smart.personal.customer.service.utils.TokenUtil;
import com.calverex.smart.stub.CloudStandIn;
import com.garbefen.uniplugin_module.TuYaModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * At login the start pipeline's LoginPipeLine gets the user's help-desk token; the customer-service
 * tab that the app shell makes shows a red dot while the help desk holds unread messages.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceLoginTest {

    /**
     * Ignores bridge replies; results are read from storage, views and Constants.
     */
    private static final UniJSCallback NO_ANSWER = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
        }
    };

    /**
     * Up to 200 rounds of a 25 ms sleep plus a looper idle, about five seconds; it never fails on
     * its own, so callers assert after it returns.
     */
    private static void await(FragmentActivity page, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25); // the token and the unread count come on an IO thread
            shadowOf(page.getMainLooper()).idle();
        }
    }

    @Test
    public void loginFetchesTheTokenAndTheTabShowsUnreadMessages() throws Exception {
        CloudStandIn.reload();
        // The flag is a static field, hence the null receiver passed to setBoolean.
        Field started = UserAgreeScenarioType.class.getDeclaredField("init");
        started.setAccessible(true);
        started.setBoolean(null, false); // the pipeline runs once a process; this test is a new start
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TuYaModule module = new TuYaModule();
        module.mUniSDKInstance = new UniSDKInstance(page);
        module.init(NO_ANSWER);
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", NO_ANSWER);
        // Login comes before registering services and logging into the family, which starts the
        // pipeline that requests the token.
        module.registerService();
        module.loginFamily();
        shadowOf(page.getMainLooper()).idle();
        await(page, () -> !GlobalMMKVManager.getMMKVManager().getString(Constants.AIHELP_TOKEN, "").isEmpty());
        // The token the help desk issues is 32 characters long.
        assertEquals(32, GlobalMMKVManager.getMMKVManager().getString(Constants.AIHELP_TOKEN, "").length());

        // AppShellConfig creates the tab's fragment and view from the getter's class name; with
        // one tab, both sit at index 0.
        TabConfig tab = new TabConfig();
        tab.name = "customerservice";
        tab.tabGetter = CustomerServiceTab.class.getName();
        AppShellConfig shell = new AppShellConfig(page, Collections.singletonList(tab));
        assertTrue(shell.mTabFragments.get(0) instanceof CustomerServiceWebViewFragment);
        View tabView = shell.mTabInfoBeans.get(0).mTabView;
        View redPoint = tabView.findViewById(R.id.red_point);
        await(page, () -> redPoint.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, redPoint.getVisibility());

        // the help desk's unread count for a token it never gave is refused: no dot
        GlobalMMKVManager.getMMKVManager().putString(Constants.AIHELP_TOKEN, "0123456789abcdef0123456789abcdef");
        IPersonalRedDotService dots = (IPersonalRedDotService) MicroContext.findServiceByInterface(IPersonalRedDotService.class.getName());
        // -1 means the callback has not run yet; a refused request must answer 0, not an error.
        // The lambda returns Unit because the callback is a Kotlin function type.
        int[] count = {-1};
        dots.requestCustomerServiceNew(n -> {
            count[0] = n;
            return kotlin.Unit.INSTANCE;
        });
        await(page, () -> count[0] >= 0);
        assertEquals(0, count[0]);
    }

    @Test
    public void aRequestSignedWithAWrongAppKeyGetsNoToken() throws Exception {
        // Constants is a Kotlin object shared by every test, so the key is saved here and restored
        // in finally.
        String key = Constants.INSTANCE.getAppKey();
        Constants.INSTANCE.setAppKey("not-the-app-key");
        try {
            // getToken is a suspend function; from Java, runBlocking on the IO dispatcher supplies
            // its continuation and returns its result.
            Object token = BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) -> TokenUtil.INSTANCE.getToken(cont));
            assertNull(token);
        } finally {
            Constants.INSTANCE.setAppKey(key);
        }
    }

    @Test
    public void theHelpDeskPageFollowsTheRegionOfTheUserWhoLoggedInLast() {
        CloudStandIn.reload();
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TuYaModule module = new TuYaModule();
        module.mUniSDKInstance = new UniSDKInstance(page);
        module.init(NO_ANSWER);
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", NO_ANSWER);
        shadowOf(page.getMainLooper()).idle();
        // Phone code 86 must select the -cn help-desk host.
        assertTrue(Constants.INSTANCE.buildPushUrl("lin-0001", "Lin").startsWith("https://jopark-cn.help.example/"));

        module.loginWithPhonePassword("49", "15100000002", "Greta#77", NO_ANSWER);
        shadowOf(page.getMainLooper()).idle();
        // A later login with code 49 switches to the other host, so the URL follows the most
        // recent user and not the first.
        assertTrue(Constants.INSTANCE.buildPushUrl("greta-0002", "Greta").startsWith("https://jopark.help.example/"));
    }
}
