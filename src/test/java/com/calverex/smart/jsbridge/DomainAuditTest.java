package com.calverex.smart.jsbridge;

import android.app.Activity;
import android.os.Looper;

import com.calverex.smart.android.network.audit.CheckDomainService;
import com.calverex.smart.android.network.audit.api.AbsCheckDomainService;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.jsbridge.utils.ThingWebUtils;
import com.calverex.smart.stub.CloudStandIn;
import com.garbefen.uniplugin_module.TuYaModule;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web hosts are audited against the cloud's domain list once the user is signed in: a black
 * listed domain and its subdomains are not loadable (1), a grey one is marked (2), others are
 * fine; before sign-in the list can't be had and every host is fine.
 */
@RunWith(RobolectricTestRunner.class)
public class DomainAuditTest {

    @Before
    public void setUp() throws Exception {
        CloudStandIn.reload();
        forgetAuditService();
        // the registry is shared by the tests: a new service of the app's, which has asked nothing yet
        MicroContext.getServiceManager().registerService(AbsCheckDomainService.class.getName(), new CheckDomainService());
    }

    @After
    public void tearDown() throws Exception {
        ThingWebUtils.clearUnSafeHostListWhenLogout();
        forgetAuditService();
    }

    /** ThingWebUtils keeps the service it found first; each test finds the registered one. */
    private static void forgetAuditService() throws Exception {
        Field field = ThingWebUtils.class.getDeclaredField("mCheckDomainService");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void listedHostsAreRefusedOnceSignedIn() {
        assertEquals(Integer.valueOf(0), ThingWebUtils.isSafeUrlWithType("https://phishing-login.example/sign-in").second);

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        UniJSCallback ignored = new UniJSCallback() {
            @Override
            public void invoke(Object data) {
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
            }
        };
        TuYaModule module = new TuYaModule();
        module.mUniSDKInstance = new UniSDKInstance(page);
        module.init(ignored);
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", ignored);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Integer.valueOf(1), ThingWebUtils.isSafeUrlWithType("https://phishing-login.example/sign-in").second);
        assertEquals(Integer.valueOf(1), ThingWebUtils.isSafeUrlWithType("https://m.phishing-login.example/").second);
        assertEquals(Integer.valueOf(2), ThingWebUtils.isSafeUrlWithType("http://ads-tracker.example/pixel").second);
        assertEquals(Integer.valueOf(0), ThingWebUtils.isSafeUrlWithType("https://example.org/").second);
    }
}
