/*
 * Checks three kinds of URL checks: UrlSafetyUtils cleaning and allowing URLs,
 * ThingWebUtils.canUseWebView, and ThingWebUtils.isSafeUrlWithType, which sends hosts to the
 * AbsCheckDomainService and file URLs to a traversal check. The third test registers anonymous
 * services in MicroContext's shared service manager, and they record their calls into the audited
 * and events lists. tearDown swaps in no-op services and clears the unsafe-host cache, so later
 * tests see neither these lists nor cached verdicts.
 */
package com.calverex.smart.jsbridge;

import android.content.pm.PackageInfo;
import android.util.Pair;

import com.calverex.smart.android.network.audit.api.AbsCheckDomainService;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.jsbridge.utils.ThingWebUtils;
import com.calverex.smart.jsbridge.utils.UrlSafetyUtils;
import com.calverex.smart.statapi.StatService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The WebView's URL checks: the scheme whitelist and dangerous prefixes, the domain audit service
 * with its cache, and the path traversal check of file URLs, which reports a stat event.
 */
@RunWith(RobolectricTestRunner.class)
public class WebUrlSafetyTest {

    /**
     * Hosts passed to checkDomain, in call order; the cache test counts them.
     */
    private final List<String> audited = new ArrayList<>();
    /**
     * The "url" value of each stat event the traversal check reports.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Runs after every test, because registrations and the host cache outlive the test instance
     * that made them.
     */
    @After
    public void tearDown() {
        // the registry keeps a service per name: leave ones that audit and report nothing
        MicroContext.getServiceManager().registerService(AbsCheckDomainService.class.getName(), new AbsCheckDomainService() {
            @Override
            public int checkDomain(String host) {
                // Every host gets verdict 0, the same verdict the audit map below gives an
                // unlisted host.
                return 0;
            }
        });
        MicroContext.getServiceManager().registerService(StatService.class.getName(), new StatService() {
            @Override
            public void event(String eventId, Map<String, String> values) {
            }
        });
        // A host cached as listed in one test would otherwise skip the audit service in the next.
        ThingWebUtils.clearUnSafeHostListWhenLogout();
    }

    @Test
    public void webTargetsKeepOnlyHttpWithAHost() {
        // Surrounding whitespace is trimmed, and the path and query are kept as they are.
        assertEquals("https://example.org/a?b=1", UrlSafetyUtils.sanitizeWebTargetUrl("  https://example.org/a?b=1 "));
        // A script scheme still yields null in mixed case with its colon percent-encoded.
        assertNull(UrlSafetyUtils.sanitizeWebTargetUrl("JavaScript%3Aalert(1)"));
        assertNull(UrlSafetyUtils.sanitizeWebTargetUrl("ftp://example.org/"));
        // An https URL with an empty authority has no host, so it yields null.
        assertNull(UrlSafetyUtils.sanitizeWebTargetUrl("https:///nohost"));
        assertTrue(UrlSafetyUtils.isSafeToLoad("about:blank"));
        // Leading blanks and a tab do not get a data: URL past isSafeToLoad.
        assertFalse(UrlSafetyUtils.isSafeToLoad(" \tdata:text/html,x"));
    }

    @Test
    public void theWebViewIsUsableOnlyWithAWebViewPackage() {
        // Robolectric reports no current WebView package until one is set, so this is false.
        assertFalse(ThingWebUtils.canUseWebView(RuntimeEnvironment.getApplication()));
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webView);
        assertTrue(ThingWebUtils.canUseWebView(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void hostsGoThroughTheAuditServiceAndFileUrlsThroughTheTraversalCheck() {
        // Unlisted hosts fall through to 0 in checkDomain.
        final Map<String, Integer> verdicts = new HashMap<>();
        verdicts.put("blocked.example", 1);
        MicroContext.getServiceManager().registerService(AbsCheckDomainService.class.getName(), new AbsCheckDomainService() {
            @Override
            public int checkDomain(String host) {
                audited.add(host);
                Integer v = verdicts.get(host);
                return v == null ? 0 : v;
            }
        });
        MicroContext.getServiceManager().registerService(StatService.class.getName(), new StatService() {
            @Override
            public void event(String eventId, Map<String, String> values) {
                events.add(values.get("url"));
            }
        });

        // blocked.example gets verdict 1 from the map, and that value is returned as the pair's
        // second.
        Pair<Boolean, Integer> blocked = ThingWebUtils.isSafeUrlWithType("https://blocked.example/x");
        assertEquals(Integer.valueOf(1), blocked.second);
        // Same host, other path: answered from the cache, so audited does not grow.
        ThingWebUtils.isSafeUrlWithType("https://blocked.example/y");
        ThingWebUtils.isSafeUrlWithType("http://fine.example/");
        // fine.example is audited on both calls; with the single blocked.example call this makes 3
        // entries.
        ThingWebUtils.isSafeUrlWithType("http://fine.example/");
        // a listed host is asked once and cached; a fine host each time
        assertEquals(3, audited.size());

        // A file URL with a plain path passes, and it adds no stat event, as the count of 1 below
        // shows.
        assertTrue(ThingWebUtils.isSafeUrlWithType("file:///data/app/index.html").first);
        Pair<Boolean, Integer> traversal = ThingWebUtils.isSafeUrlWithType("file:///data/app/%252e%252e/secret");
        assertFalse(traversal.first);
        // -1 marks a traversal rejection, apart from the audit verdicts 0, 1 and 2.
        assertEquals(Integer.valueOf(-1), traversal.second);
        assertEquals(1, events.size());
        // The reported url is the exact string passed in, not a decoded form.
        assertEquals("file:///data/app/%252e%252e/secret", events.get(0));
    }
}
