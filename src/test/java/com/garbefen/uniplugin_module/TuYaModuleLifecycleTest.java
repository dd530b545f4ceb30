/*
 * Checks TuYaModule's version, init, unInit and debug switch against ThingHomeSdk's state. Each
 * test builds a module on a fresh Activity; init takes the Application from the module's context
 * and hands it to ThingHomeSdk, so a test can compare the two directly.
 */
package com.garbefen.uniplugin_module;

import android.app.Activity;
import android.content.ContextWrapper;

import com.calverex.smart.home.sdk.ThingHomeSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.feature.uniapp.UniSDKInstance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TuYaModuleLifecycleTest {

    /**
     * A fresh callback per test, so answers.get(0) is always the first answer the module sent in
     * that test.
     */
    private final JsCallback callback = new JsCallback();
    private TuYaModule module;
    private Activity page;

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        module = new TuYaModule();
        module.mUniSDKInstance = new UniSDKInstance(page);
    }

    @Test
    public void pluginVersionAnswersItsVersion() {
        module.pluginVersion(callback);
        assertEquals("200", callback.answers.get(0).getString("code"));
        assertEquals("1.0.3", callback.answers.get(0).getJSONObject("data").getString("pluginVersion"));
    }

    @Test
    public void initStartsTheSdkAndUnInitEndsIt() {
        module.init(callback);
        assertEquals("initSuccess", callback.answers.get(0).getString("data"));
        // init hands the page's Application to the SDK and turns debug mode on.
        assertSame(page.getApplication(), ThingHomeSdk.getApplication());
        assertTrue(ThingHomeSdk.isDebugMode());

        module.unInit();
        // unInit clears the application the SDK holds.
        assertNull(ThingHomeSdk.getApplication());
    }

    @Test
    public void initWithoutAnApplicationAnswersInitFail() {
        // A context whose application context is no Application fails the cast.
        module.mUniSDKInstance = new UniSDKInstance(new ContextWrapper(page) {
            @Override
            public android.content.Context getApplicationContext() {
                return this;
            }
        });
        // init reports the failed cast through the callback, with message "initFail", rather than
        // throwing.
        module.init(callback);
        assertEquals("initFail", callback.answers.get(0).getString("message"));
    }

    @Test
    public void setDebugModeSwitchesTheSdkLog() {
        // setDebugMode works without init; switching to false and then to true shows both
        // directions take effect.
        module.setDebugMode(false);
        assertFalse(ThingHomeSdk.isDebugMode());
        module.setDebugMode(true);
        assertTrue(ThingHomeSdk.isDebugMode());
    }
}
