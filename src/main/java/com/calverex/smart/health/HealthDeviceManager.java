/*
 * Keeps a Bluetooth health-device data path running while started: it watches device-list updates
 * from the combine-device service, picks devices that pass Utils.isLocalDataCategory and whose
 * product id is not in the list LocalPidManager returns, and registers a DP listener on each. DP
 * updates from those devices go to HealthDataManager.onDpUpdate together with a per-product config
 * fetched through LocalCategoryUtils. The processing listener given to the BLE manager reports
 * which devices currently have a listener, using the same map that registration fills.
 * startService must run first: it sets running, subscribes to the combine service and loads the
 * category list, after which init does the first scan. stopService unregisters every device
 * listener and clears the state.
 */
package com.calverex.smart.health;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.ble.api.OnDataLocalProcessingListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.bluet.api.BlueCommonService;
import com.calverex.smart.bluet.api.ThingCombineDeviceUpdateListener;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.health.atop.bean.LocalCategoryBean;
import com.calverex.smart.health.atop.bean.LocalConfigBean;
import com.calverex.smart.health.utils.LocalCategoryUtils;
import com.calverex.smart.health.utils.LocalPidManager;
import com.calverex.smart.health.utils.RopeDpManager;
import com.calverex.smart.health.utils.Utils;
import com.calverex.smart.health.utils.WatchDpManager;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IExtDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.DpsInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthDeviceManager {
    private static final String TAG = "health_data_center";

    private static HealthDeviceManager instance;

    /**
     * devId to the device whose listener is registered. Presence here is what
     * registerTransferListener checks to skip repeats and what localProcessingListener reports, so
     * an entry must be removed whenever its listener is unregistered.
     */
    private final HashMap<String, IThingDevice> listenerMap = new HashMap<>();

    /**
     * productId to config, filled only by a successful getCategoryConfig callback and read on
     * every DP update.
     */
    private final HashMap<String, LocalConfigBean> localConfigList = new HashMap<>();
    /**
     * productId to the string returned by getLocalValidate. A non-null entry stops that product
     * from being requested again.
     */
    private final HashMap<String, String> localValidateList = new HashMap<>();

    /**
     * Matching devices from the most recent list given to bleDeviceAddListener. The map is rebuilt
     * on each call, so it never holds devices from an earlier list.
     */
    private final HashMap<String, DeviceBean> bleList = new HashMap<>();

    /**
     * Checked in registerTransferListener, so whitelist callbacks that arrive after stopService
     * register nothing. volatile so a write from one thread is seen by callbacks on another.
     */
    private volatile boolean running;

    private final ThingCombineDeviceUpdateListener blueServiceListener = new ThingCombineDeviceUpdateListener() {
        @Override
        public void onFamilyDeviceListUpdate(long homeId, List<DeviceBean> list) {
            L.i(TAG, "blueServiceListener onFamilyDeviceListUpdate size: " + list.size());
            bleDeviceAddListener(list);
        }

        @Override
        public void onDeviceAdd(DeviceBean bean) {
            L.d(TAG, "onDeviceAdd:" + bean.getName() + ", devID:" + bean.devId + ", pid:" + bean.productId);
            // Works on a single added device: the whitelist query holds only its product id, and
            // the device is registered only when that id is absent from the result. Unlike the
            // full-list path, no delayed DP read follows.
            if (Utils.isLocalDataCategory(bean)){
                List<String> list = new ArrayList<>();
                list.add(bean.productId);
                LocalPidManager.getInstance().getWhiteList(list, whiteList -> {
                    if (!whiteList.contains(bean.productId)) {
                        registerTransferListener(bean);
                    }
                });
            }
        }

        @Override
        public void onDeviceDelete(String devId) {

        }
    };

    private final OnDataLocalProcessingListener localProcessingListener = new OnDataLocalProcessingListener() {
        @Override
        public String filterLocalProcessingData(String devId, String dps) {
            // Devices with a registered listener get null, and all others get their dps back
            // unchanged. For example, a registered devId "A" yields null, and an unregistered "B"
            // with dps "{1:true}" returns "{1:true}".
            return listenerMap.containsKey(devId) ? null : dps;
        }

        @Override
        public boolean isBigDataLocalProcess(String devId) {
            return listenerMap.containsKey(devId);
        }
    };

    private final IExtDevListener iDevListener = new IExtDevListener() {
        @Override
        public void onDpUpdate(String devId, DpsInfoBean bean) {
            if (bean == null){
                return;
            }
            L.i(TAG, "onDpUpdate" + JSONObject.toJSONString(bean));
            if (Utils.getDataInstance() == null) {
                return;
            }
            DeviceBean deviceBean = Utils.getDataInstance().getDeviceBean(devId);
            if (deviceBean == null){
                return;
            }
            // The config may still be null if its fetch has not finished or has failed. It is
            // passed on as is, and a missing config is requested again.
            LocalConfigBean config = localConfigList.get(deviceBean.productId);
            if (config == null) {
                getCategoryConfig(deviceBean.productId);
            }
            HealthDataManager.onDpUpdate(devId, deviceBean.getProductBean().getCategory(), bean, config);
        }

        // Unregistering and removing the entry lets the device register again later and stops
        // localProcessingListener from claiming it.
        @Override
        public void onRemoved(String devId) {
            if (listenerMap.get(devId) != null){
                IThingDevice device = listenerMap.get(devId);
                if (device != null){
                    device.unRegisterDevListener();
                }
                listenerMap.remove(devId);
            }
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            L.i(TAG, "online: " + online);
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
            L.i(TAG, "onNetworkStatusChanged status: " + status);
        }

        @Override
        public void onDevInfoUpdate(String devId) {
            L.i(TAG, "onDevInfoUpdate: " + devId);
        }
    };

    private HealthDeviceManager() {
        L.i(TAG, "HealthDeviceManager");
    }

    /**
     * Lazy singleton. synchronized so concurrent first calls share one instance.
     */
    public synchronized static HealthDeviceManager getInstance() {
        if (instance == null) {
            instance = new HealthDeviceManager();
        }
        return instance;
    }

    public void startService() {
        L.i(TAG, "startService");
        running = true;
        BlueCommonService blueCommonService = (BlueCommonService) MicroContext.getServiceManager().findServiceByInterface(BlueCommonService.class.getName());
        blueCommonService.registerCombineDeviceListener(blueServiceListener);

        // init runs once the category list request finishes, whether it succeeds or fails, so
        // setup never waits on that result.
        getLocalCategoryList();
    }

    public void stopService(){
        L.i(TAG, "stopService");
        running = false;
        // Unregisters each stored device. Clearing the map afterwards makes
        // registerTransferListener accept these devices again after a restart.
        for (Map.Entry<String, IThingDevice> entry : listenerMap.entrySet()) {
            if (entry == null || entry.getValue() == null){
                continue;
            }
            entry.getValue().unRegisterDevListener();
        }
        listenerMap.clear();
        bleList.clear();
        LocalPidManager.getInstance().clear();
    }

    private void getLocalCategoryList(){
        LocalCategoryUtils.getLocalCategoryList(new LocalCategoryUtils.LocalCategoryCallback() {
            @Override
            public void onSuccess(LocalCategoryBean bizResult) {
                init();
            }

            @Override
            public void onFailure(String msg) {
                init();
            }
        });
    }

    private void init(){
        // Nothing is set up unless Utils.isLocalCountry() returns true. This covers the processing
        // listener and the first scan of the current home's devices.
        if (Utils.isLocalCountry()){
            setDataLocalProcessing();

            HealthDataManager.deleteVisitor();

            AbsFamilyService service = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
            if (service != null && service.getCurrentHomeBean() != null){
                bleDeviceAddListener(service.getCurrentHomeBean().getDeviceList());
            }
        }
    }

    private void bleDeviceAddListener(List<DeviceBean> beanList){
        L.i(TAG, "bleDeviceAddListener beanList:" + beanList.size());
        if (!Utils.isLocalCountry()){
            L.w(TAG, "===>>>> no LocalCountry");
            return;
        }
        // Only bleList is reset here. listenerMap keeps earlier registrations, and
        // registerTransferListener skips those devices, so a repeated list does not register
        // twice.
        bleList.clear();
        List<String> list = new ArrayList<>();
        // The first bean wins for each devId, and product ids are collected once each. For
        // example, two devices of product P and one of Q give the query list [P, Q].
        for (DeviceBean bean: beanList){
            if (Utils.isLocalDataCategory(bean)) {
                if (!bleList.containsKey(bean.devId)) {
                    bleList.put(bean.devId, bean);
                }
                if (!list.contains(bean.productId)) {
                    list.add(bean.productId);
                }
            }
        }

        // When no device matches, no whitelist query is made.
        if (bleList.isEmpty()){
            L.w(TAG, "bleList is 0");
            return;
        }

        // The callback reads bleList as it stands when the callback runs, which is not always the
        // list built above if another update has rebuilt it in between.
        LocalPidManager.getInstance().getWhiteList(list, whiteList -> {
            for (Map.Entry<String, DeviceBean> entry : bleList.entrySet()) {
                DeviceBean bean = entry.getValue();
                if (!whiteList.contains(bean.productId)) {
                    registerTransferListener(bean);

                    // Only categories "sb" and "ts" get a DP read, run on the io scheduler 300 ms
                    // after registration. Any other category gets none.
                    if (bean.getProductBean().getCategory().equals("sb")){
                        ThreadEnv.io().executeDelay(() -> WatchDpManager.getDp(bean.devId),300L);
                    } else if (bean.getProductBean().getCategory().equals("ts")){
                        ThreadEnv.io().executeDelay(() -> RopeDpManager.getDp(bean.devId),300L);
                    }
                }
            }
        });
    }

    private void registerTransferListener(DeviceBean bean){
        if (bean == null || !running){
            return;
        }
        String devId = bean.devId;
        if (listenerMap.get(devId) != null){
            L.w(TAG, "listenerMap devId already exists");
            return;
        }
        L.i(TAG, "registerTransferListener name:" + bean.getName() + ", devId: " + devId + ", pid:" + bean.productId);
        IThingDevice device = ThingOSDevice.newDeviceInstance(devId);
        // The entry is stored before the listener is registered. From then on,
        // localProcessingListener treats the device as handled.
        listenerMap.put(devId, device);
        device.registerDevListener(iDevListener);

        //获取本地类目配置
        getCategoryConfig(bean.productId);

        //获取本地校验配置
        getLocalValidate(bean.productId);
    }

    private void getCategoryConfig(String productId){
        // A request goes out only when no config is cached. On failure nothing is stored, so a
        // later call retries. Calls made before the first reply each send their own request.
        if (localConfigList.get(productId) == null) {
            LocalCategoryUtils.getCategoryConfig(productId, new LocalCategoryUtils.LocalCategoryConfigCallback() {
                @Override
                public void onSuccess(LocalConfigBean bizResult) {
                    localConfigList.put(productId, bizResult);
                    L.w(TAG, "localConfigList size:" + localConfigList.size());
                }

                @Override
                public void onFailure(String msg) {

                }
            });
        }
    }

    private void getLocalValidate(final String productId){
        if (localValidateList.get(productId) == null) {
            LocalCategoryUtils.getLocalValidate(productId, new IThingResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    localValidateList.put(productId, result);
                    L.w(TAG, "getLocalValidate size:" + localValidateList.size());
                }

                @Override
                public void onError(String errorCode, String errorMessage) {

                }
            });
        }
    }

    private void setDataLocalProcessing(){
        L.i(TAG, "setDataLocalProcessing");
        // With no BLE manager, the method returns without registering, and
        // filterLocalProcessingData is never consulted.
        if (Utils.getBleManager() == null){
            return;
        }
        Utils.getBleManager().registerDataLocalProcessingListener(localProcessingListener);
    }
}
