/*
 * Sets up the application process once DCloud's own startup has run. It starts native log
 * collection and the SDK log bridge, then turns on the home SDK's debug mode. Next it initialises
 * the business bundles with two callbacks: the first registers the family service and a route
 * interceptor, and the second only logs the error. SoLoader is initialised after
 * BizBundleInitializer.init returns.
 */
package com.dorvevio.jopark;

import com.facebook.soloader.SoLoader;
import com.garbefen.uniplugin_module.impl.BizBundleFamilyServiceImpl;
import com.garbefen.uniplugin_module.utils.L;
import com.garbefen.uniplugin_module.utils.NativeLogCollector;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.service.RedirectService;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import io.dcloud.application.DCloudApplication;

public class JoparkApp extends DCloudApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        NativeLogCollector.start(this);
        NativeLogCollector.installTuyaSdkLogBridge();
        NativeLogCollector.logInfo("JoparkApp", "Application onCreate, status=" + NativeLogCollector.getStatus());

        // Any Throwable is caught here, errors included, so a failure to set debug mode is only
        // logged as a warning and startup goes on.
        try {
            ThingHomeSdk.setDebugMode(true);
            NativeLogCollector.logInfo("JoparkApp", "ThingHomeSdk.setDebugMode(true)");
        } catch (Throwable e) {
            NativeLogCollector.logWarn("JoparkApp", "setDebugMode early failed: " + e.getMessage());
        }
        BizBundleInitializer.init(this, (code, config) -> {
            NativeLogCollector.logInfo("JoparkApp", "BizBundleInitializer init success");

            BizBundleInitializer.registerService(
                    AbsBizBundleFamilyService.class,
                    new BizBundleFamilyServiceImpl());
            NativeLogCollector.logInfo("JoparkApp", "registerService AbsBizBundleFamilyService done");

            RedirectService redirectSerivce = ((RedirectService) MicroContext.getServiceManager()
                    .findServiceByInterface(RedirectService.class.getName()));
            redirectSerivce.registerUrlInterceptor(new RedirectService.UrlInterceptor() {
                @Override
                public void forUrlBuilder(UrlBuilder urlBuilder, RedirectService.InterceptorCallback callback) {
                    // The builder is passed on unchanged before the log line, so routing goes
                    // ahead either way; the logged URL is the target followed by the params'
                    // toString text.
                    callback.onContinue(urlBuilder);
                    String url = urlBuilder.target + urlBuilder.params.toString();
                    L.i("route intercept:" + url);
                }
            });


        }, error -> L.e("BizBundleInitializer error:" + error));
        SoLoader.init(this, false);

    }

}
