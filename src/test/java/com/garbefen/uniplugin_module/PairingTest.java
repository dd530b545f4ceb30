/*
 * Drives TuYaModule's device scan and pairing calls under Robolectric and checks what each
 * JsCallback hears. setUp builds a module on a fresh Activity, initialises it and logs in, so
 * every test starts signed in. idle moves the main looper's clock forward, which is how timed work
 * such as scans and activator runs reaches its end inside a test. token fetches the home's pairing
 * token, found collects scan answers by uuid or uniqueId, and scanned runs a short search to get
 * one device's JSON. The tests pass that JSON and the token on to startActivator, so a scan always
 * comes before pairing.
 */
package com.garbefen.uniplugin_module;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import io.dcloud.feature.uniapp.UniSDKInstance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PairingTest {

    /**
     * The home id is a long for the scan, activator and home calls; token narrows it to int for
     * getToken, which holds because the value fits in an int.
     */
    private static final long HOME = 41001L;
    /**
     * Device ids as the scans report them under uuid or uniqueId; found keys its map by these
     * strings.
     */
    private static final String PLUG = "b7e2f40a9c310011";
    private static final String LOCK = "b7e2f40a9c310012";
    private static final String LIGHT = "b7e2f40a9c310013";

    private TuYaModule module;

    @Before
    public void setUp() {
        CloudStandIn.reload();
        DeviceStandIn.reload();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        module = new TuYaModule();
        // init takes its Application from this instance's context, so the instance must be set
        // before init.
        module.mUniSDKInstance = new UniSDKInstance(page);
        module.init(new JsCallback());
        JsCallback login = new JsCallback();
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", login);
        // Runs the looper work that is already due, so the login has answered before any test
        // starts.
        idle(Duration.ZERO);
    }

    private static void idle(Duration time) {
        // idleMainLooper advances the main looper's clock by the given time and runs the tasks due
        // by then; Duration.ZERO runs only what is already due.
        ShadowLooper.idleMainLooper(time.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private String token() {
        JsCallback token = new JsCallback();
        module.getToken((int) HOME, token);
        idle(Duration.ZERO);
        // The token is the string under "data" in the last answer getToken sent.
        return token.last().getString("data");
    }

    /** The devices a scan reported, by their uuid (or uniqueId) key. */
    private static Map<String, JSONObject> found(JsCallback scan, String key) {
        Map<String, JSONObject> devices = new HashMap<>();
        for (JSONObject answer : scan.answers) {
            // Answers whose data is not a JSON object are skipped, so only device reports enter
            // the map; a device reported twice keeps its latest JSON.
            if (answer.get("data") instanceof JSONObject) {
                devices.put(answer.getJSONObject("data").getString(key), answer.getJSONObject("data"));
            }
        }
        return devices;
    }

    @Test
    public void theCoreKitSearchReportsCat1AndStops() {
        JsCallback scan = new JsCallback();
        module.startBlueToothDeviceSearch(HOME, scan);
        idle(Duration.ofSeconds(5));
        Map<String, JSONObject> devices = found(scan, "uniqueId");
        // getBooleanValue reads a missing key as false, so the plug check passes whether the plug
        // reports false or leaves the key out.
        assertTrue(devices.get(LOCK).getBooleanValue("supportCat1"));
        assertFalse(devices.get(PLUG).getBooleanValue("supportCat1"));

        module.stopBlueToothDeviceSearch();
        // Counting right after the stop and then running the looper 200 seconds more shows that no
        // timed report arrives once the search is stopped.
        int heard = scan.answers.size();
        idle(Duration.ofSeconds(200));
        assertEquals(heard, scan.answers.size());
    }

    @Test
    public void theLeScanReportsCapabilitiesAndEndsAfterSixtySeconds() {
        JsCallback scan = new JsCallback();
        module.startLeScan(scan);
        idle(Duration.ofSeconds(5));
        Map<String, JSONObject> devices = found(scan, "uuid");
        // Four distinct uuids; the map already folds repeat reports of one device into one entry.
        assertEquals(4, devices.size());
        assertTrue(devices.get(PLUG).getBooleanValue("supportPreWifiList"));
        assertTrue(devices.get(LOCK).getBooleanValue("supportCat1"));

        // The clock now stands at 5 + 56 = 61 seconds, past sixty, so a further 60 seconds must
        // add no answer.
        idle(Duration.ofSeconds(56));
        int heard = scan.answers.size();
        idle(Duration.ofSeconds(60));
        assertEquals(heard, scan.answers.size());
    }

    @Test
    public void tokenProductInfoAndWifiList() {
        String token = token();
        JsCallback info = new JsCallback();
        module.getActivatorDeviceInfo("sp2hn6ty", PLUG, token, info);
        idle(Duration.ZERO);
        // The product info call answers code "200", just as pluginVersion does.
        assertEquals("200", info.last().getString("code"));

        JsCallback wifi = new JsCallback();
        module.requestWifiList(2, 5000, PLUG, HOME, "{\"uniqueId\":\"" + PLUG + "\"}", wifi);
        idle(Duration.ofSeconds(2));
        JSONArray networks = wifi.last().getJSONArray("data");
        // Two seconds of looper time let the list arrive; the first network in it is the home
        // network.
        assertEquals(2, networks.size());
        assertEquals("Lin-Home", networks.getJSONObject(0).getString("ssid"));
    }

    /**
     * A five-second search, stopped before returning, gives the device's JSON under its uniqueId,
     * or null if the device was not heard.
     */
    private JSONObject scanned(String uuid) {
        JsCallback scan = new JsCallback();
        module.startBlueToothDeviceSearch(HOME, scan);
        idle(Duration.ofSeconds(5));
        module.stopBlueToothDeviceSearch();
        return found(scan, "uniqueId").get(uuid);
    }

    @Test
    public void theCoreKitRouteJoinsTheHomeAndAWrongPasswordIsRefused() {
        String token = token();
        String plug = scanned(PLUG).toJSONString();

        JsCallback wrong = new JsCallback();
        module.startActivator(plug, token, HOME, "Lin-Home", "not-it", wrong);
        // 130 seconds lets an activator run reach its end; the run with the wrong password ends
        // with code "1006".
        idle(Duration.ofSeconds(130));
        assertEquals("1006", wrong.last().getString("code"));

        JsCallback right = new JsCallback();
        // The same scanned JSON serves a second run after the refused one.
        module.startActivator(plug, token, HOME, "Lin-Home", "garden-7781", right);
        idle(Duration.ofSeconds(130));
        assertEquals("6c1a9f00c0ffee11", right.last().getJSONObject("data").getString("devId"));
        JsCallback home = new JsCallback();
        module.getHomeDetail(HOME, home);
        idle(Duration.ZERO);
        // The new devId must appear in the home's deviceList, so pairing also joined the device to
        // the home.
        assertTrue(home.last().getJSONObject("data").getJSONArray("deviceList").toJSONString().contains("6c1a9f00c0ffee11"));
    }

    @Test
    public void theCat1AndDualModeRoutesPairAndStopActivatorEndsARun() {
        String token = token();
        JsCallback scan = new JsCallback();
        module.startLeScan(scan);
        idle(Duration.ofSeconds(5));
        Map<String, JSONObject> devices = found(scan, "uuid");

        JsCallback lock = new JsCallback();
        // The lock, reported with supportCat1, is given null network name and password.
        module.startActivator(devices.get(LOCK).toJSONString(), token, HOME, null, null, lock);
        idle(Duration.ofSeconds(130));
        assertEquals("6c1a9f00c0ffee12", lock.last().getJSONObject("data").getString("devId"));

        JsCallback plug = new JsCallback();
        module.startActivator(devices.get(PLUG).toJSONString(), token, HOME, "Lin-Home", "garden-7781", plug);
        idle(Duration.ofSeconds(130));
        assertEquals("6c1a9f00c0ffee11", plug.last().getJSONObject("data").getString("devId"));

        JsCallback light = new JsCallback();
        module.startActivator(devices.get(LIGHT).toJSONString(), token, HOME, "Lin-Home", "garden-7781", light);
        // stopActivator follows the light's start with no idle in between; one second later the
        // light's last answer has code "114".
        module.stopActivator(token);
        idle(Duration.ofSeconds(1));
        assertEquals("114", light.last().getString("code"));
    }
}
