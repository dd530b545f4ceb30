/*
 * Checks two services of the personal centre. The cache test writes files into the mini-app
 * sandbox's package, user cache, temp and data folders, then re-registers a fresh
 * ClearCacheServiceImpl. It expects the package, cache and temp files to be cleared while the data
 * file stays. The region test initialises the module under a zh locale and logs in with country
 * code 49. It expects the account's region to be named from the country picker's list.
 */
package com.calverex.smart.personal;

import android.app.Activity;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.smart.clearcache.api.ClearCacheService;
import com.calverex.smart.country.select.api.service.CountrySelectService;
import com.calverex.smart.personal.account.security.plug.api.IPlugPersonalAccountSecurityService;
import com.calverex.smart.personal.clearcache.ClearCacheServiceImpl;
import com.calverex.smart.personal_menu_config_api.bean.RegionBean;
import com.calverex.smart.stub.CloudStandIn;
import com.garbefen.uniplugin_module.TuYaModule;
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal centre's cache clearing with the mini-app container's folders, and the account's
 * region named from the country picker's list.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCacheAndRegionTest {

    private static final UniJSCallback NO_ANSWER = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
        }
    };

    /**
     * Creates the parent folders and writes the given number of zero bytes, so only the file's
     * size matters.
     */
    private static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
    }

    @Test
    public void clearingTheCacheEmptiesTheMiniAppContainersCache() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        GZLSandboxMiniApp sandbox = GZLSandboxMiniApp.getInstance();
        File pkg = new File(sandbox.getPackageRoot(), "tygarden01/1.0.2/app.js");
        // Worked size: 524288 package bytes plus at most 300 more is about 0.5003 MiB, shown as
        // 0.50M; the 100 data bytes left after clearing still round to 0.00M.
        write(pkg, 512 * 1024);
        File cached = new File(sandbox.getUserCachePath("tygarden01"), "img/a.png");
        write(cached, 100);
        File temp = new File(sandbox.getUserTempPath("tygarden01"), "t.tmp");
        write(temp, 100);
        File data = new File(sandbox.getUserDataPath("tygarden01"), "store.json");
        write(data, 100);
        // the personal centre's service keeps the folder list of its first call, which in this
        // process may have been another test's application: a fresh one before and after
        BizBundleInitializer.registerService(ClearCacheService.class, new ClearCacheServiceImpl());
        try {
            ClearCacheService cache = (ClearCacheService) MicroContext.findServiceByInterface(ClearCacheService.class.getName());
            assertEquals("0.50M", cache.getCacheSize(page));

            cache.clearCacheSync(page);
            assertFalse(pkg.exists());
            assertFalse(cached.exists());
            assertFalse(temp.exists());
            // The data folder is kept; only the package, cache and temp files are cleared.
            assertTrue(data.exists());
            assertEquals("0.00M", cache.getCacheSize(page));
        } finally {
            // Re-registered in finally so that later tests get a fresh instance even when an
            // assertion fails.
            BizBundleInitializer.registerService(ClearCacheService.class, new ClearCacheServiceImpl());
        }
    }

    @Test
    @Config(qualifiers = "zh")
    public void theRegionIsNamedFromThePickersCountries() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CloudStandIn.reload();
        TuYaModule module = new TuYaModule();
        module.mUniSDKInstance = new UniSDKInstance(page);
        module.init(NO_ANSWER);
        CountrySelectService picker = (CountrySelectService) MicroContext.findServiceByInterface(CountrySelectService.class.getName());
        // The picker must have its country list loaded for the region's name to come from it.
        assertNotNull(picker.getCountryBeans());
        IPlugPersonalAccountSecurityService security = (IPlugPersonalAccountSecurityService)
                MicroContext.findServiceByInterface(IPlugPersonalAccountSecurityService.class.getName());

        module.loginWithPhonePassword("49", "15100000002", "Greta#77", NO_ANSWER);
        shadowOf(page.getMainLooper()).idle();
        // RegionBean is compared with equals: code 49 and the picker's zh name for that code.
        assertEquals(new RegionBean("49", "德国"), security.getRegion());
    }
}
