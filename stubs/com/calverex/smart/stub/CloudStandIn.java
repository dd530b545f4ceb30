/*
 * Stand-in for the cloud server that the home SDK reaches over the network (accounts, sessions,
 * homes with rooms and devices, products, pairing tokens, A/B experiments); the server can't be
 * had here. It
 * answers from the JSON data file named by the system property "jopark.cloud" (default
 * stubs/data/cloud.json, relative to the working directory). It is the cloud as seen from this
 * device, so it holds this client's session. What changes (registered accounts, sessions, tokens,
 * bound devices) is kept in memory only; the data file is never written. reload() starts again
 * from the file.
 */
package com.calverex.smart.stub;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.calverex.smart.android.camera.sdk.DoorBellStandIn;
import com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public final class CloudStandIn {

    public static final String PROPERTY = "jopark.cloud";
    public static final String DEFAULT_PATH = "stubs/data/cloud.json";

    public static final String USER_NOT_EXISTS = "USER_NOT_EXISTS";
    public static final String USER_PASSWD_WRONG = "USER_PASSWD_WRONG";
    public static final String USER_SESSION_INVALID = "USER_SESSION_INVALID";
    public static final String HOME_NOT_EXISTS = "HOME_NOT_EXISTS";
    public static final String NO_HOME_PERMISSION = "NO_HOME_PERMISSION";
    public static final String PRODUCT_NOT_EXISTS = "PRODUCT_NOT_EXISTS";

    /** Reasons given to the session listener. */
    public static final String END_LOGIN_ELSEWHERE = "LOGIN_ELSEWHERE";
    public static final String END_EXPIRED = "SESSION_EXPIRED";

    private static final long DEFAULT_SESSION_TTL_MS = 7L * 24 * 3600 * 1000;

    private static CloudStandIn instance;

    private final JSONArray accounts;
    private final JSONArray homes;
    private final JSONObject products;
    private final JSONObject defaultDomain;
    private final JSONObject data;
    private final long sessionTtlMs;

    /** Newest session id of each account uid; an older session of the account is no longer valid. */
    private final Map<String, String> latestSession = new HashMap<>();
    private final Map<String, Long> activatorTokens = new HashMap<>();

    private String clientUid;
    private String clientSid;
    private long clientExpiresAt;
    private CloudSessionListener sessionListener;

    private CloudStandIn(JSONObject data) {
        accounts = data.containsKey("accounts") ? data.getJSONArray("accounts") : new JSONArray();
        homes = data.containsKey("homes") ? data.getJSONArray("homes") : new JSONArray();
        products = data.containsKey("products") ? data.getJSONObject("products") : new JSONObject();
        defaultDomain = data.getJSONObject("defaultDomain");
        this.data = data;
        sessionTtlMs = data.containsKey("sessionTtlMs") ? data.getLongValue("sessionTtlMs") : DEFAULT_SESSION_TTL_MS;
    }

    public static synchronized CloudStandIn get() {
        if (instance == null) {
            String path = System.getProperty(PROPERTY, DEFAULT_PATH);
            try {
                String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
                instance = new CloudStandIn(JSON.parseObject(text, Feature.OrderedField));
            } catch (IOException e) {
                throw new IllegalStateException("cloud data file " + path + " can't be read", e);
            }
        }
        return instance;
    }

    /**
     * Drops all state; the next get() reads the data file again.
     */
    public static synchronized void reload() {
        instance = null;
    }

    private static long now() {
        return SystemClock.elapsedRealtime();
    }

    // ------------------------------------------------------------------ accounts and sessions

    /**
     * Logs this client in with phone code, phone number and password; returns the account
     * (without its password).
     */
    public synchronized JSONObject loginWithPhone(String countryCode, String phone, String password) {
        JSONObject account = findAccount("mobile", countryCode, phone);
        if (account == null) {
            throw new CloudException(USER_NOT_EXISTS, "user does not exist");
        }
        return openClientSession(account, password);
    }

    /**
     * Logs this client in with a uid; an unknown uid of that phone code is registered first with
     * the given password.
     */
    public synchronized JSONObject loginOrRegisterWithUid(String countryCode, String uid, String password) {
        JSONObject account = findAccount("uid", countryCode, uid);
        if (account == null) {
            account = new JSONObject(true);
            account.put("uid", uid);
            account.put("phoneCode", countryCode);
            account.put("password", password);
            if (defaultDomain != null) {
                account.put("domain", defaultDomain);
            }
            accounts.add(account);
        }
        return openClientSession(account, password);
    }

    /**
     * Ends this client's session; no listener hears of it.
     */
    public synchronized void logout() {
        requireClientSession();
        latestSession.remove(clientUid);
        clearClientSession();
    }

    /**
     * Simulates the same account logging in on another device: this client's session of that
     * account ends and the session listener hears END_LOGIN_ELSEWHERE. Returns the new session id.
     */
    public synchronized String loginElsewhere(String uid) {
        if (findAccount("uid", null, uid) == null) {
            throw new CloudException(USER_NOT_EXISTS, "user does not exist");
        }
        String sid = newSessionId();
        latestSession.put(uid, sid);
        if (uid.equals(clientUid)) {
            endClientSession(END_LOGIN_ELSEWHERE);
        }
        return sid;
    }

    /**
     * The listener (the client's push channel) told when this client's session ends without a
     * logout; one at a time.
     */
    public synchronized void setSessionListener(CloudSessionListener listener) {
        sessionListener = listener;
    }

    /**
     * True while this client's session is valid. An expired session is ended here, and the
     * listener hears END_EXPIRED.
     */
    public synchronized boolean isLoggedIn() {
        return validClientSession();
    }

    /**
     * The account of this client's session, or null.
     */
    public synchronized JSONObject currentUser() {
        if (!validClientSession()) {
            return null;
        }
        return publicAccount(findAccount("uid", null, clientUid));
    }

    /**
     * When this client's session expires, on the SystemClock.elapsedRealtime() clock; 0 without
     * a session.
     */
    public synchronized long sessionExpiresAt() {
        return clientSid == null ? 0 : clientExpiresAt;
    }

    private JSONObject openClientSession(JSONObject account, String password) {
        if (!Objects.equals(account.getString("password"), password)) {
            throw new CloudException(USER_PASSWD_WRONG, "password is wrong");
        }
        String uid = account.getString("uid");
        String sid = newSessionId();
        latestSession.put(uid, sid);
        clientUid = uid;
        clientSid = sid;
        clientExpiresAt = now() + sessionTtlMs;
        return publicAccount(account);
    }

    private boolean validClientSession() {
        if (clientSid == null) {
            return false;
        }
        if (!clientSid.equals(latestSession.get(clientUid))) {
            endClientSession(END_LOGIN_ELSEWHERE);
            return false;
        }
        if (now() >= clientExpiresAt) {
            latestSession.remove(clientUid);
            endClientSession(END_EXPIRED);
            return false;
        }
        return true;
    }

    private void requireClientSession() {
        if (!validClientSession()) {
            throw new CloudException(USER_SESSION_INVALID, "not logged in, or the session has ended");
        }
    }

    private void endClientSession(String reason) {
        String uid = clientUid;
        clearClientSession();
        if (sessionListener != null) {
            sessionListener.onSessionEnded(uid, reason);
        }
    }

    private void clearClientSession() {
        clientUid = null;
        clientSid = null;
        clientExpiresAt = 0;
    }

    private static String newSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The account with the given key value, and with the given phone code when that is not null.
     */
    private JSONObject findAccount(String key, String phoneCode, String value) {
        for (int i = 0; i < accounts.size(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (Objects.equals(account.getString(key), value)
                    && (phoneCode == null || Objects.equals(account.getString("phoneCode"), phoneCode))) {
                return account;
            }
        }
        return null;
    }

    private static JSONObject publicAccount(JSONObject account) {
        JSONObject copy = JSON.parseObject(account.toJSONString(), Feature.OrderedField);
        copy.remove("password");
        JSONObject domain = copy.getJSONObject("domain");
        if (domain != null && domain.containsKey("thingImagesUrl")) {
            domain.put("thingImagesUrl", com.calverex.smart.stub.storage.ObjectStorageStandIn.resolve(domain.getString("thingImagesUrl")));
        }
        return copy;
    }

    // ------------------------------------------------------------------ homes

    /**
     * The homes of this client's user, each with its rooms and devices.
     */
    public synchronized List<JSONObject> homes() {
        requireClientSession();
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; i < homes.size(); i++) {
            JSONObject home = homes.getJSONObject(i);
            if (isMember(home, clientUid)) {
                result.add(homeAnswer(home));
            }
        }
        return result;
    }

    /**
     * One home of this client's user, with its rooms and devices.
     */
    public synchronized JSONObject home(long homeId) {
        requireClientSession();
        return homeAnswer(requireOwnHome(homeId));
    }

    private JSONObject requireOwnHome(long homeId) {
        JSONObject home = findHome(homeId);
        if (home == null) {
            throw new CloudException(HOME_NOT_EXISTS, "home " + homeId + " does not exist");
        }
        if (!isMember(home, clientUid)) {
            throw new CloudException(NO_HOME_PERMISSION, "home " + homeId + " is not the user's");
        }
        return home;
    }

    private JSONObject findHome(long homeId) {
        for (int i = 0; i < homes.size(); i++) {
            JSONObject home = homes.getJSONObject(i);
            if (home.getLongValue("homeId") == homeId) {
                return home;
            }
        }
        return null;
    }

    private static boolean isMember(JSONObject home, String uid) {
        JSONArray members = home.getJSONArray("members");
        return members != null && members.contains(uid);
    }

    private JSONObject homeAnswer(JSONObject home) {
        JSONArray devices = home.getJSONArray("devices");
        JSONArray deviceList = new JSONArray();
        if (devices != null) {
            for (int i = 0; i < devices.size(); i++) {
                deviceList.add(deviceAnswer(devices.getJSONObject(i)));
            }
        }
        JSONArray rooms = new JSONArray();
        JSONArray homeRooms = home.getJSONArray("rooms");
        if (homeRooms != null) {
            for (int i = 0; i < homeRooms.size(); i++) {
                JSONObject room = homeRooms.getJSONObject(i);
                JSONArray roomDevices = new JSONArray();
                for (int j = 0; j < deviceList.size(); j++) {
                    JSONObject device = deviceList.getJSONObject(j);
                    if (device.containsKey("roomId") && device.getLongValue("roomId") == room.getLongValue("roomId")) {
                        roomDevices.add(device);
                    }
                }
                JSONObject roomAnswer = new JSONObject(true);
                roomAnswer.put("roomId", room.getLongValue("roomId"));
                roomAnswer.put("name", room.getString("name"));
                roomAnswer.put("deviceList", roomDevices);
                rooms.add(roomAnswer);
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("homeId", home.getLongValue("homeId"));
        answer.put("name", home.getString("name"));
        answer.put("homeMode", home.getIntValue("homeMode"));
        answer.put("rooms", rooms);
        answer.put("deviceList", deviceList);
        if (home.containsKey("hidden")) {
            answer.put("hidden", home.getJSONArray("hidden"));
        }
        if (home.containsKey("lon")) {
            answer.put("lon", home.getDoubleValue("lon"));
            answer.put("lat", home.getDoubleValue("lat"));
            answer.put("geoName", home.getString("geoName"));
        }
        return answer;
    }

    /**
     * A stored device as the cloud sends it: its icon comes from its product when it has none.
     */
    private JSONObject deviceAnswer(JSONObject device) {
        JSONObject answer = JSON.parseObject(device.toJSONString(), Feature.OrderedField);
        JSONObject product = products.getJSONObject(device.getString("productId"));
        if (!answer.containsKey("iconUrl") && product != null) {
            answer.put("iconUrl", product.getString("icon"));
        }
        if (product != null) {
            JSONObject productBean = new JSONObject(true);
            productBean.put("capability", product.getIntValue("capability"));
            productBean.put("category", product.getString("category"));
            if (product.containsKey("schemaInfo")) {
                productBean.put("schemaInfo", product.getJSONObject("schemaInfo"));
            }
            answer.put("productBean", productBean);
        }
        // the data points the device reported last
        JSONObject dps = DeviceStandIn.get().dps(device.getString("devId"));
        if (!dps.isEmpty()) {
            answer.put("dps", dps);
        }
        return answer;
    }

    // ------------------------------------------------------------------ pairing and products

    /**
     * A pairing token for a home of this client's user.
     */
    public synchronized String createActivatorToken(long homeId) {
        requireClientSession();
        requireOwnHome(homeId);
        String token = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        activatorTokens.put(token, homeId);
        return token;
    }

    /**
     * The home that a pairing token was made for, or null for an unknown token.
     */
    public synchronized Long homeIdForToken(String token) {
        return activatorTokens.get(token);
    }

    /**
     * Adds a device to a home (moving it out of any other home) and answers it as bound. A device
     * without a name gets its product's name.
     */
    public synchronized DeviceBean bindDevice(long homeId, String devId, String name, String productId, String uuid, String mac) {
        JSONObject home = findHome(homeId);
        if (home == null) {
            throw new CloudException(HOME_NOT_EXISTS, "home " + homeId + " does not exist");
        }
        for (int i = 0; i < homes.size(); i++) {
            JSONArray devices = homes.getJSONObject(i).getJSONArray("devices");
            if (devices != null) {
                devices.removeIf(d -> devId.equals(((JSONObject) d).getString("devId")));
            }
        }
        JSONObject product = products.getJSONObject(productId);
        JSONObject device = new JSONObject(true);
        device.put("devId", devId);
        device.put("name", (name == null || name.isEmpty()) && product != null ? product.getString("name") : name);
        device.put("productId", productId);
        device.put("uuid", uuid);
        device.put("mac", mac);
        device.put("isOnline", true);
        JSONArray devices = home.getJSONArray("devices");
        if (devices == null) {
            devices = new JSONArray();
            home.put("devices", devices);
        }
        devices.add(device);
        DeviceBean bound = deviceAnswer(device).toJavaObject(DeviceBean.class);
        MqttStandIn.get().publishDeviceAdded(homeId, deviceAnswer(device).toJavaObject(DeviceBean.class));
        return bound;
    }

    /**
     * The A/B experiments this client's user is in ("abFlowStorey" of the data file), each with
     * its experimentId, flowStoreyId and params (a JSON array of {value}).
     */
    public synchronized JSONArray abFlowStorey() {
        requireClientSession();
        JSONObject all = data.getJSONObject("abFlowStorey");
        JSONArray flows = all == null ? null : all.getJSONArray(clientUid);
        return flows == null ? new JSONArray() : JSON.parseArray(flows.toJSONString());
    }

    /**
     * Product info by product id (name, icon, category and what else the data file gives it).
     */
    public synchronized JSONObject product(String pid) {
        JSONObject product = products.getJSONObject(pid);
        if (product == null) {
            throw new CloudException(PRODUCT_NOT_EXISTS, "product " + pid + " does not exist");
        }
        JSONObject answer = JSON.parseObject(product.toJSONString(), Feature.OrderedField);
        answer.put("productId", pid);
        return answer;
    }

    // ------------------------------------------------------------------ firmware

    public static final String DEVICE_NOT_EXISTS = "DEVICE_NOT_EXISTS";
    public static final String API_NOT_FOUND = "API_NOT_FOUND";

    /**
     * The firmware record of a device in one of this client's user's homes ("firmwares" of the
     * data file, by devId): its channels ("list": type, currentVersion, version, upgradeStatus …),
     * "autoUpgrade" and "secureVersion". It is the kept record itself, so upgrades stay in memory.
     */
    public synchronized JSONObject firmware(String devId) {
        requireClientSession();
        if (findOwnDevice(devId) == null) {
            throw new CloudException(DEVICE_NOT_EXISTS, "device " + devId + " is not in the user's homes");
        }
        JSONObject all = data.getJSONObject("firmwares");
        if (all == null) {
            all = new JSONObject(true);
            data.put("firmwares", all);
        }
        JSONObject record = all.getJSONObject(devId);
        if (record == null) {
            record = new JSONObject(true);
            record.put("list", new JSONArray());
            all.put(devId, record);
        }
        return record;
    }

    /**
     * Answers the cloud APIs that have no call of their own here: "thing.m.device.get" (the device
     * with "meta" holding its secureVersion); for doorbells "thing.m.ipc.doorbell.call.status.get"
     * (the state of the device's latest call in DoorBellStandIn), "thing.m.ipc.doorbell.reply.list"
     * (the product's "camera"."replies") and "thing.m.ipc.doorbell.lock.bind.get" (the device's
     * "boundLockId").
     */
    /**
     * A highway (RESTful) request: the data file's "highway" section holds the paths the
     * server knows, each under "METHOD /path" with the query keys it needs ("query") and its
     * "answer"; a body's entries come back under "body". An unknown path or method gives
     * API_NOT_FOUND, a missing query key PARAM_ILLEGAL.
     */
    public synchronized JSONObject highway(String method, String path, JSONObject query, JSONObject body) {
        JSONObject section = data.getJSONObject("highway");
        JSONObject route = section == null ? null : section.getJSONObject(method + " " + path);
        if (route == null) {
            throw new CloudException(API_NOT_FOUND, "no path " + method + " " + path);
        }
        JSONArray needed = route.getJSONArray("query");
        for (int i = 0; needed != null && i < needed.size(); i++) {
            if (query == null || !query.containsKey(needed.getString(i))) {
                throw new CloudException(PARAM_ILLEGAL, "query " + needed.getString(i) + " is missing");
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.putAll(route.getJSONObject("answer"));
        if (body != null && !body.isEmpty()) {
            answer.put("body", body);
        }
        return answer;
    }

    public static final String PARAM_ILLEGAL = "PARAM_ILLEGAL";

    public synchronized JSONObject api(String name, String version, JSONObject params) {
        if ("thing.m.ipc.wonderful.model.list".equals(name) || "thing.m.ipc.wonderful.music.list".equals(name)) {
            // the video edit screen's lists
            requireClientSession();
            JSONObject answer = new JSONObject(true);
            answer.put("list", data.getJSONObject("videoEdit").getJSONArray(name.endsWith("model.list") ? "models" : "musics"));
            return answer;
        }
        if ("thing.m.ipc.cloud.records".equals(name)) {
            // a device's cloud "pieces" or "motions" that start within [startTime, endTime]
            String devId = requireOwnDevice(params.getString("devId")).getString("devId");
            JSONObject records = data.getJSONObject("cloudRecords").getJSONObject(devId);
            JSONArray all = records == null ? null : records.getJSONArray(params.getString("kind"));
            JSONArray list = new JSONArray();
            for (int i = 0; all != null && i < all.size(); i++) {
                long start = all.getJSONObject(i).getLongValue("startTime");
                if (start >= params.getLongValue("startTime") && start <= params.getLongValue("endTime")) {
                    list.add(all.getJSONObject(i));
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("list", list);
            return answer;
        }
        if ("thing.m.ipc.cloud.banner.get".equals(name)) {
            // the cloud storage banner of an own device
            requireOwnDevice(params.getString("devId"));
            return new JSONObject(true);
        }
        if ("m.ecm.cvas.service.push.recommend.get".equals(name)) {
            // the push recommendations of an own device: its entries in the data's "pushRecommend"
            String devId = requireOwnDevice(params.getString("deviceId")).getString("devId");
            JSONObject all = data.getJSONObject("pushRecommend");
            JSONArray list = all == null ? null : all.getJSONArray(devId);
            JSONObject answer = new JSONObject(true);
            answer.put("list", list == null ? new JSONArray() : list);
            return answer;
        }
        if ("thing.m.ipc.recommend.miniapp.get".equals(name)) {
            // the mini-app recommended to the camera part: "recommendForCamera" of the data's "miniApps"
            requireClientSession();
            JSONObject answer = new JSONObject(true);
            answer.put("miniAppId", data.getJSONObject("miniApps").getString("recommendForCamera"));
            return answer;
        }
        if (name.startsWith("thing.m.miniapp.")) {
            return miniApp(name, params);
        }
        if ("thing.m.device.get".equals(name)) {
            String devId = params.getString("devId");
            JSONObject record = firmware(devId);
            JSONObject answer = deviceAnswer(findOwnDevice(devId));
            JSONObject meta = new JSONObject(true);
            if (record.containsKey("secureVersion")) {
                meta.put("secureVersion", record.getString("secureVersion"));
            }
            answer.put("meta", meta);
            return answer;
        }
        if ("thing.m.ipc.doorbell.call.status.get".equals(name)) {
            // 0 ringing, 3 answered by a member, 1 ended (refused, missed, hung up or never rang)
            JSONObject device = requireOwnDevice(params.getString("devId"));
            ThingDoorBellCallModel call = DoorBellStandIn.get().latestCall(device.getString("devId"));
            int status = 1;
            if (call != null && (call.isAnsweredBySelf() || call.isAnsweredByOther()) && !call.isHungUp()) {
                status = 3;
            } else if (call != null && !call.isRefused() && !call.isHungUp() && !call.isMissed()) {
                status = 0;
            }
            JSONObject answer = new JSONObject(true);
            answer.put("callStatus", status);
            return answer;
        }
        if ("thing.m.ipc.doorbell.reply.list".equals(name)) {
            JSONObject camera = product(requireOwnDevice(params.getString("devId")).getString("productId")).getJSONObject("camera");
            JSONObject answer = new JSONObject(true);
            answer.put("list", camera == null || camera.getJSONArray("replies") == null ? new JSONArray() : camera.getJSONArray("replies"));
            return answer;
        }
        if ("thing.m.ipc.doorbell.lock.bind.get".equals(name)) {
            JSONObject device = requireOwnDevice(params.getString("devId"));
            JSONObject answer = new JSONObject(true);
            answer.put("lockId", device.getString("boundLockId"));
            return answer;
        }
        if (AppVersionStandIn.API.equals(name)) {
            requireClientSession();
            return AppVersionStandIn.api(params);
        }
        JSONObject languageAnswer = LanguagePatchStandIn.api(name, params);
        if (languageAnswer != null) {
            return languageAnswer;
        }
        JSONObject aiModelAnswer = AiModelStandIn.api(name, params);
        if (aiModelAnswer != null) {
            return aiModelAnswer;
        }
        JSONObject helpDeskAnswer = HelpDeskStandIn.api(name, params);
        if (helpDeskAnswer != null) {
            return helpDeskAnswer;
        }
        JSONObject ipcMessageAnswer = IpcMessageStandIn.api(this, name, params);
        if (ipcMessageAnswer != null) {
            return ipcMessageAnswer;
        }
        JSONObject fileTransferAnswer = fileTransferApi(name, version, params);
        if (fileTransferAnswer != null) {
            return fileTransferAnswer;
        }
        JSONObject homeMenuAnswer = homeMenuApi(name, params);
        if (homeMenuAnswer != null) {
            return homeMenuAnswer;
        }
        if ("thing.m.app.domain.audit.list".equals(name)) {
            // the web domains the app audits: the data's "domainAudit" entries ({"domain", "type":
            // 1 black, 2 grey}) as "list"
            requireClientSession();
            JSONArray audit = data.getJSONArray("domainAudit");
            JSONObject answer = new JSONObject(true);
            answer.put("list", audit == null ? new JSONArray() : audit);
            return answer;
        }
        JSONObject healthAnswer = healthApi(name, params);
        if (healthAnswer != null) {
            return healthAnswer;
        }
        throw new CloudException(API_NOT_FOUND, "no api " + name + " " + version);
    }

    /**
     * The health data centre's APIs, from the data file's "health", or null for another
     * name: "thing.m.health.local.category.get" (the phone codes of the countries and the device
     * categories whose data stay local), "thing.m.health.local.config.get" and
     * "thing.m.health.local.validate.list" (a product's "configs" entry and "validate" rules),
     * "thing.m.health.local.pid.white.list" (those of the "productIds" that are on "whiteList").
     */
    private JSONObject healthApi(String name, JSONObject params) {
        if (!name.startsWith("thing.m.health.local.")) {
            return null;
        }
        requireClientSession();
        JSONObject health = data.getJSONObject("health");
        if (health == null) {
            health = new JSONObject();
        }
        JSONObject answer = new JSONObject(true);
        if ("thing.m.health.local.category.get".equals(name)) {
            answer.put("countryList", health.getJSONArray("countries"));
            answer.put("categoryList", health.getJSONArray("categories"));
            return answer;
        }
        if ("thing.m.health.local.config.get".equals(name)) {
            JSONObject configs = health.getJSONObject("configs");
            JSONObject config = configs == null ? null : configs.getJSONObject(params.getString("productId"));
            if (config != null) {
                answer.putAll(config);
            }
            return answer;
        }
        if ("thing.m.health.local.validate.list".equals(name)) {
            JSONObject validate = health.getJSONObject("validate");
            JSONArray rules = validate == null ? null : validate.getJSONArray(params.getString("productId"));
            answer.put("list", rules == null ? new JSONArray() : rules);
            return answer;
        }
        if ("thing.m.health.local.pid.white.list".equals(name)) {
            JSONArray whiteList = health.getJSONArray("whiteList");
            JSONArray list = new JSONArray();
            for (Object pid : JSON.parseArray(params.getString("productIds"))) {
                if (whiteList != null && whiteList.contains(pid)) {
                    list.add(pid);
                }
            }
            answer.put("list", list);
            return answer;
        }
        return null;
    }

    /**
     * The home menus' APIs, or null for another name: "thing.m.smartenergy.common.isOpen"
     * (the home's "energy": flag and pid), "thing.m.device.ref.info.list" (the products of the
     * "productIds" JSON array, as "list"), "thing.m.health.center.show.get" and
     * "thing.m.health.center.pid.get" (the account's "healthCenter": show and pid).
     */
    private JSONObject homeMenuApi(String name, JSONObject params) {
        JSONObject answer = new JSONObject(true);
        if ("thing.m.smartenergy.common.isOpen".equals(name)) {
            requireClientSession();
            JSONObject energy = requireOwnHome(params.getLongValue("ownerId")).getJSONObject("energy");
            answer.put("flag", energy != null && energy.getBooleanValue("flag"));
            answer.put("pid", energy == null ? "" : energy.getString("pid"));
            return answer;
        }
        if ("thing.m.device.ref.info.list".equals(name)) {
            requireClientSession();
            JSONArray list = new JSONArray();
            for (Object pid : JSON.parseArray(params.getString("productIds"))) {
                list.add(product(String.valueOf(pid)));
            }
            answer.put("list", list);
            return answer;
        }
        if ("thing.m.health.center.show.get".equals(name) || "thing.m.health.center.pid.get".equals(name)) {
            requireClientSession();
            JSONObject health = findAccount("uid", null, clientUid).getJSONObject("healthCenter");
            if (name.endsWith("show.get")) {
                answer.put("show", health != null && health.getBooleanValue("show"));
            } else if (health != null && health.getString("pid") != null) {
                answer.put("pid", health.getString("pid"));
            }
            return answer;
        }
        return null;
    }

    private int uploadSaves;

    /**
     * The encrypted file transfer's APIs, or null for another name: the keys of a device of
     * the user's homes (its "fileKey": "tckey" and "secret", Base64 AES keys; the "fileStorage"
     * section's "skill"), the upload config of a session ("fileStorage": bucket and encryption
     * level; the object path is the device's, the name prefix the session id), a signed upload URL
     * of the object storage stand-in, and the record of a saved upload.
     */
    private JSONObject fileTransferApi(String name, String version, JSONObject params) {
        if (!name.startsWith("m.tc.") && !name.startsWith("m.km.")) {
            return null;
        }
        JSONObject storage = data.getJSONObject("fileStorage");
        JSONObject answer = new JSONObject(true);
        switch (name) {
            case "m.tc.key.get":
            case "m.tc.key.init.get":
            case "m.km.device.secret.get": {
                JSONObject key = requireOwnDevice(params.getString("devId")).getJSONObject("fileKey");
                if (key == null) {
                    throw new CloudException(PARAM_ILLEGAL, "device " + params.getString("devId") + " keeps no files");
                }
                if (name.startsWith("m.km.")) {
                    answer.put("secretValue", key.getString("secret"));
                    return answer;
                }
                answer.put("tckey", key.getString("tckey"));
                if (!"2.0".equals(version)) {
                    answer.put("skill", storage.getJSONObject("skill"));
                }
                return answer;
            }
            case "m.tc.config.get": {
                String devId = params.getString("devId");
                requireOwnDevice(devId);
                String sid = params.getString("sid");
                if (sid == null || sid.isEmpty()) {
                    throw new CloudException(PARAM_ILLEGAL, "sid is missing");
                }
                JSONObject credentials = new JSONObject(true);
                credentials.put("bucket", storage.getString("bucket"));
                credentials.put("path", devId + "/");
                credentials.put("token", sid);
                answer.put("credentials", credentials);
                answer.put("prefix", sid);
                answer.put("level", storage.getIntValue("level"));
                return answer;
            }
            case "m.tc.upload.url.sign": {
                requireClientSession();
                JSONObject credentials = JSON.parseObject(params.getString("credentials"));
                String fileName = params.getString("fileName");
                if (credentials == null || fileName == null || credentials.getString("bucket") == null) {
                    throw new CloudException(PARAM_ILLEGAL, "credentials or fileName is missing");
                }
                answer.put("url", com.calverex.smart.stub.storage.ObjectStorageStandIn.get()
                        .signUpload(credentials.getString("bucket"), credentials.getString("path") + fileName));
                return answer;
            }
            case "m.tc.upload.url.save":
                requireOwnDevice(params.getString("devId"));
                answer.put("picId", ++uploadSaves);
                return answer;
            default:
                throw new CloudException(API_NOT_FOUND, "no api " + name + " " + version);
        }
    }

    private JSONObject requireOwnDevice(String devId) {
        requireClientSession();
        JSONObject device = devId == null ? null : findOwnDevice(devId);
        if (device == null) {
            throw new CloudException(DEVICE_NOT_EXISTS, "device " + devId + " is not in the user's homes");
        }
        return device;
    }

    private JSONObject findOwnDevice(String devId) {
        for (int i = 0; i < homes.size(); i++) {
            JSONObject home = homes.getJSONObject(i);
            JSONArray devices = home.getJSONArray("devices");
            if (!isMember(home, clientUid) || devices == null) {
                continue;
            }
            for (int j = 0; j < devices.size(); j++) {
                if (devices.getJSONObject(j).getString("devId").equals(devId)) {
                    return devices.getJSONObject(j);
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ homes and members

    public static final String MEMBER_NOT_EXISTS = "MEMBER_NOT_EXISTS";

    /**
     * Renames and moves a home of this client's user; the record is kept in memory. Answers the
     * home with "lon", "lat" and "geoName".
     */
    public synchronized JSONObject updateHome(long homeId, String name, double lon, double lat, String geoName) {
        requireClientSession();
        JSONObject home = requireOwnHome(homeId);
        if (name != null) {
            home.put("name", name);
        }
        home.put("lon", lon);
        home.put("lat", lat);
        home.put("geoName", geoName);
        return homeAnswer(home);
    }

    /**
     * A member of a home of this client's user, from "homeMembers" of the data file (homeId,
     * memberId, uid, role, admin, dealStatus); its name is the account's nickName.
     */
    public synchronized JSONObject member(long homeId, long memberId) {
        requireClientSession();
        requireOwnHome(homeId);
        JSONArray all = data.getJSONArray("homeMembers");
        for (int i = 0; all != null && i < all.size(); i++) {
            JSONObject member = all.getJSONObject(i);
            if (member.getLongValue("homeId") == homeId && member.getLongValue("memberId") == memberId) {
                JSONObject answer = JSON.parseObject(member.toJSONString(), Feature.OrderedField);
                for (int j = 0; j < accounts.size(); j++) {
                    JSONObject account = accounts.getJSONObject(j);
                    if (account.getString("uid").equals(member.getString("uid"))) {
                        answer.put("name", account.getString("nickName"));
                    }
                }
                return answer;
            }
        }
        throw new CloudException(MEMBER_NOT_EXISTS, "no member " + memberId + " in home " + homeId);
    }

    /**
     * The role of this client's user in one of their homes ("role" of their entry in
     * "homeMembers"; 2 owner, 1 admin, 0 member), -999 when the data file lists no entry.
     */
    public synchronized int homeRole(long homeId) {
        requireClientSession();
        requireOwnHome(homeId);
        JSONArray all = data.getJSONArray("homeMembers");
        for (int i = 0; all != null && i < all.size(); i++) {
            JSONObject member = all.getJSONObject(i);
            if (member.getLongValue("homeId") == homeId && clientUid.equals(member.getString("uid"))) {
                return member.getIntValue("role");
            }
        }
        return -999;
    }

    /**
     * A device of the user's homes comes online or goes offline: the cloud keeps the state
     * and pushes it over MQTT. Unknown devices change nothing (false).
     */
    public synchronized boolean setDeviceOnline(String devId, boolean online) {
        for (int i = 0; i < homes.size(); i++) {
            JSONArray devices = homes.getJSONObject(i).getJSONArray("devices");
            for (int j = 0; devices != null && j < devices.size(); j++) {
                JSONObject device = devices.getJSONObject(j);
                if (devId.equals(device.getString("devId"))) {
                    device.put("isOnline", online);
                    MqttStandIn.get().publishDeviceStatus(devId, online);
                    return true;
                }
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ mini-apps

    public static final String MINIAPP_NOT_EXISTS = "MINIAPP_NOT_EXISTS";

    /**
     * The mini-app APIs, from the data's "miniApps" section: "thing.m.miniapp.framework.get" (the
     * JS framework: jssdkVersion and its files), "thing.m.miniapp.info.get" (a mini-app's info by
     * miniAppId, and version when given), "thing.m.miniapp.i18n.get" (its texts in "lang", else
     * English) and "thing.m.miniapp.package.get" (its package files, path to text).
     */
    private JSONObject miniApp(String name, JSONObject params) {
        JSONObject section = data.getJSONObject("miniApps");
        if (section == null) {
            throw new CloudException(API_NOT_FOUND, "no api " + name);
        }
        if ("thing.m.miniapp.framework.get".equals(name)) {
            return (JSONObject) section.getJSONObject("framework").clone();
        }
        String id = params.getString("miniAppId");
        String version = params.getString("version");
        JSONObject app = null;
        JSONArray apps = section.getJSONArray("apps");
        for (int i = 0; apps != null && i < apps.size(); i++) {
            JSONObject candidate = apps.getJSONObject(i);
            if (candidate.getString("miniProgramId").equals(id)
                    && (version == null || version.isEmpty() || version.equals(candidate.getString("versionCode")))) {
                app = candidate;
            }
        }
        if (app == null) {
            throw new CloudException(MINIAPP_NOT_EXISTS, "mini-app " + id + (version == null ? "" : "@" + version) + " does not exist");
        }
        JSONObject answer = new JSONObject(true);
        switch (name) {
            case "thing.m.miniapp.info.get":
                for (String key : app.keySet()) {
                    if (!"files".equals(key) && !"i18n".equals(key)) {
                        answer.put(key, app.get(key));
                    }
                }
                return answer;
            case "thing.m.miniapp.i18n.get":
                JSONObject i18n = app.getJSONObject("i18n");
                String lang = params.getString("lang");
                if (i18n != null) {
                    answer.putAll(i18n.containsKey(lang) ? i18n.getJSONObject(lang) : i18n.getJSONObject("en"));
                }
                return answer;
            case "thing.m.miniapp.platform.config.get":
            case "thing.m.miniapp.panel.platform.config.get":
                // the mini-app's platform config: its "platformConfig", the same for each channel and product
                if (app.getJSONObject("platformConfig") != null) {
                    answer.putAll(app.getJSONObject("platformConfig"));
                }
                return answer;
            case "thing.m.miniapp.package.get":
                answer.put("files", app.getJSONObject("files"));
                return answer;
            default:
                throw new CloudException(API_NOT_FOUND, "no api " + name);
        }
    }

    /**
     * A device of one of the user's homes is moved to another room of that home; the cloud
     * pushes the move over MQTT.
     */
    public synchronized void moveDevice(long homeId, String devId, long roomId) {
        requireClientSession();
        JSONObject home = requireOwnHome(homeId);
        JSONArray devices = home.getJSONArray("devices");
        for (int i = 0; devices != null && i < devices.size(); i++) {
            JSONObject device = devices.getJSONObject(i);
            if (devId.equals(device.getString("devId"))) {
                device.put("roomId", roomId);
                MqttStandIn.get().publishRoomChange(homeId, devId, roomId);
                return;
            }
        }
        throw new CloudException(DEVICE_NOT_EXISTS, "device " + devId + " is not in home " + homeId);
    }
}
