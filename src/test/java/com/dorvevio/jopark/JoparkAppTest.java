/*
 * Checks what JoparkApp.onCreate leaves behind when it runs as the Robolectric application. It
 * looks for SDK debug mode, an initialised SoLoader, the registered family service, a route
 * interceptor that logs under TuYaPlugin, and a native log file that holds both the app's own
 * lines and the SDK logger's. It also checks that the two WX callback screens resolve from the
 * manifest.
 */
package com.dorvevio.jopark;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.dorvevio.jopark.wxapi.WXEntryActivity;
import com.dorvevio.jopark.wxapi.WXPayEntryActivity;
import com.facebook.soloader.SoLoader;
import com.garbefen.uniplugin_module.impl.BizBundleFamilyServiceImpl;
import com.garbefen.uniplugin_module.utils.NativeLogCollector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JoparkAppTest {

    @Test
    public void startWritesTheLogBridgesTheSdkLogAndRegistersTheServices() throws Exception {
        // Every other check depends on JoparkApp.onCreate having run, so the application's class
        // is checked first.
        assertTrue(RuntimeEnvironment.getApplication() instanceof JoparkApp);
        assertTrue(ThingHomeSdk.isDebugMode());
        assertTrue(SoLoader.isInitialized());
        assertTrue(MicroContext.findServiceByInterface(AbsBizBundleFamilyService.class.getName())
                instanceof BizBundleFamilyServiceImpl);

        // The route interceptor that onCreate hooks in sees every route.
        UrlRouter.execute(new UrlBuilder(RuntimeEnvironment.getApplication(), "nowhere").putString("k", "v"));
        // The interceptor's log line starts with the route's target and includes each parameter as
        // key=value.
        assertTrue(ShadowLog.getLogsForTag("TuYaPlugin").stream()
                .anyMatch(log -> log.msg.startsWith("route intercept:nowhere") && log.msg.contains("k=v")));

        // A line logged through L is expected to reach the native log with its tag prefixed by
        // Thing/.
        L.i("BridgeTest", "through the SDK logger");
        File log = new File(NativeLogCollector.getLogFilePath());
        String text = "";
        // The line may arrive after L.i returns, so the file is reread every 20 ms for up to 50
        // tries, about 1 s, until it shows up.
        for (int i = 0; i < 50 && !text.contains("Thing/BridgeTest"); i++) {
            Thread.sleep(20);
            text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        }
        assertTrue(log.getPath().endsWith("files/logs/native.log"));
        assertTrue(text.contains("Application onCreate"));
        assertTrue(text.contains("Thing/BridgeTest") && text.contains("through the SDK logger"));
    }

    @Test
    public void theWeChatCallbackScreensAreDeclared() {
        Context context = RuntimeEnvironment.getApplication();
        for (Class<?> screen : new Class<?>[]{WXEntryActivity.class, WXPayEntryActivity.class}) {
            // resolveActivity gives null for an Activity missing from the manifest, so each screen
            // must be declared.
            assertNotNull(context.getPackageManager().resolveActivity(new Intent(context, screen), 0));
        }
    }
}
