/*
 * Robolectric tests that start the TuYaModule bridge against freshly reloaded CloudStandIn data
 * and then fetch personal-centre services from MicroContext by interface name. One test logs out
 * and back in and checks that the account security service's region follows the phone code of the
 * login. The other registers a panel tab service naming one pid, writes files of known size into
 * the cache directories, and checks the cache service's size text before and after clearing. Each
 * test builds its own activity and module through start, and idles the main looper before
 * asserting so that work queued by login or logout has run.
 */
package com.calverex.smart.personal;

import android.app.Activity;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.smart.clearcache.api.ClearCacheService;
import com.calverex.smart.personal.account.security.plug.api.IPlugPersonalAccountSecurityService;
import com.calverex.smart.personal_menu_config_api.bean.RegionBean;
import com.calverex.smart.rntab.api.AbsPanelTabService;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.stencil.utils.StorageUtil;
import com.garbefen.uniplugin_module.TuYaModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal centre's services as BizBundleInitializer registers them: the account's region from
 * its phone code, and the app's cache size and clearing (panel files kept).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalServicesTest {

    /**
     * Both callbacks ignore their data; outcomes are checked through the services instead of the
     * bridge's replies.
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
     * Reloads the cloud data first so each test begins from the same accounts, and binds the
     * module to an SDK instance for the page before init, which must come before any login or
     * logout.
     */
    private static TuYaModule start(Activity page) {
        CloudStandIn.reload();
        TuYaModule module = new TuYaModule();
        module.mUniSDKInstance = new UniSDKInstance(page);
        module.init(NO_ANSWER);
        return module;
    }

    /**
     * Creates missing parent directories, then writes that many zero bytes, so each file's size is
     * exact and the reported cache size can be predicted.
     */
    private static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
    }

    @Test
    public void theRegionIsNamedFromTheAccountsPhoneCode() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TuYaModule module = start(page);
        IPlugPersonalAccountSecurityService security = (IPlugPersonalAccountSecurityService)
                MicroContext.findServiceByInterface(IPlugPersonalAccountSecurityService.class.getName());
        module.logout(NO_ANSWER);
        shadowOf(page.getMainLooper()).idle();
        // With no account the region is an empty code and an empty name.
        assertEquals(new RegionBean("", ""), security.getRegion());

        // Phone code "86" must give the region ("86", "China").
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", NO_ANSWER);
        shadowOf(page.getMainLooper()).idle();
        assertEquals(new RegionBean("86", "China"), security.getRegion());
    }

    @Test
    public void clearingTheCacheKeepsThePanelTabsFiles() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        start(page);
        // The single pid "pid_lamp01" names the panel whose h5 subdirectory should survive
        // clearing; the uiid list is empty.
        BizBundleInitializer.registerService(AbsPanelTabService.class, new AbsPanelTabService() {
            @Override
            public List<String> getPanelPids() {
                return Collections.singletonList("pid_lamp01");
            }

            @Override
            public List<String> getPanelUiids() {
                return Collections.emptyList();
            }
        });
        File h5 = new File(StorageUtil.getThingCacheDirectory(), "h5");
        write(new File(h5, "page/index.html"), 1024 * 1024);
        write(new File(h5, "pid_lamp01/panel.js"), 512 * 1024);
        File deletable = new File(StorageUtil.getThingDeletableCacheDirectory(), "a.bin");
        write(deletable, 256 * 1024);
        ClearCacheService cache = (ClearCacheService) MicroContext.findServiceByInterface(ClearCacheService.class.getName());
        // 1024 KiB + 512 KiB + 256 KiB = 1792 KiB = 1.75 MiB, shown with two decimals and an M
        // suffix.
        assertEquals("1.75M", cache.getCacheSize(page));

        // The synchronous clear must remove the shared page file and the deletable file but keep
        // pid_lamp01/panel.js, leaving 512 KiB, shown as "0.50M".
        cache.clearCacheSync(page);
        assertFalse(new File(h5, "page/index.html").exists());
        assertFalse(deletable.exists());
        assertTrue(new File(h5, "pid_lamp01/panel.js").exists());
        assertEquals("0.50M", cache.getCacheSize(page));
    }
}
