package com.calverex.smart.dynamic.string;

import android.app.Activity;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.dynamic.resource.DynamicResource;
import com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType;
import com.calverex.smart.stub.CloudStandIn;
import com.garbefen.uniplugin_module.TuYaModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login pipeline's DynamicStartPipeLine sets up the dynamic strings: the cloud names the
 * language package of the app's bucket, whose texts then replace the app's own.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicStringsTest {

    private static final UniJSCallback NO_ANSWER = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
        }
    };

    private static void await(Activity page, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25); // the request and the download run on an IO thread
            shadowOf(page.getMainLooper()).idle();
        }
    }

    @Test
    public void loginLoadsTheLanguagePatchOfTheAppsBucket() throws Exception {
        CloudStandIn.reload();
        Field started = UserAgreeScenarioType.class.getDeclaredField("init");
        started.setAccessible(true);
        started.setBoolean(null, false); // the pipeline runs once a process; this test is a new start
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        int id = page.getResources().getIdentifier("tab_customerservice", "string", page.getPackageName());
        assertEquals("Service", page.getString(id)); // the app's own text
        TuYaModule module = new TuYaModule();
        module.mUniSDKInstance = new UniSDKInstance(page);
        module.init(NO_ANSWER);
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", NO_ANSWER);
        module.registerService();
        module.loginFamily();
        File cache = new File(page.getFilesDir(), "dynamic_strings.json");
        await(page, () -> cache.exists() && "Help desk".equals(DynamicResource.getString(page, id)));
        assertEquals("Help desk", DynamicResource.getString(page, id));
        assertTrue(cache.exists());
        assertEquals("5eh", AppInfoHelper.getInstance().getBucketId()); // 7001 in base 36

        // a bucket the cloud doesn't know: no package, the texts stay
        PreferencesUtil.set("language_bucket", "{\"subBucketId\":\"9999\"}");
        DynamicResource.refreshData();
        await(page, () -> false);
        assertEquals("Help desk", DynamicResource.getString(page, id));
    }
}
