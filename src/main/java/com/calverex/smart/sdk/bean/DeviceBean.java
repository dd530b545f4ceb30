package com.calverex.smart.sdk.bean;

import com.calverex.smart.interior.device.bean.CommunicationEnum;

import java.util.Map;

/**
 * A device bound to a home, as the cloud describes it.
 */
public class DeviceBean {

    public String devId;
    public String name;
    public String productId;
    public String uuid;
    public String mac;
    public String iconUrl;
    public Boolean isOnline;
    public String nodeId;
    /** 1 while a plug-and-play device is bound but has no Wi-Fi yet. */
    public int wifiEnableState;
    public boolean isInfraredSubDev;
    private ProductBean productBean;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean isOnline() {
        return Boolean.TRUE.equals(isOnline);
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public int getWifiEnableState() {
        return wifiEnableState;
    }

    public void setWifiEnableState(int wifiEnableState) {
        this.wifiEnableState = wifiEnableState;
    }

    public boolean getIsInfraredSubDev() {
        return isInfraredSubDev;
    }

    public void setIsInfraredSubDev(boolean isInfraredSubDev) {
        this.isInfraredSubDev = isInfraredSubDev;
    }

    /**
     * The device's product; an empty one when the cloud sent none.
     */
    public ProductBean getProductBean() {
        if (productBean == null) {
            productBean = new ProductBean();
        }
        return productBean;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }

    /** When each DP (by id) last reported, in ms. */
    private Map<String, Long> dpsTime = new java.util.HashMap<>();

    public Map<String, Long> getDpsTime() {
        return dpsTime;
    }

    public void setDpsTime(Map<String, Long> dpsTime) {
        this.dpsTime = dpsTime;
    }

    // Upgrade-related facts: how the phone reaches the device and what else the cloud says.
    public Map<String, Object> meta;
    public int ability;
    public String communicationId;
    public int protocolAttribute;
    public boolean bleMesh;
    public boolean sigMesh;
    public boolean sigMeshWifi;
    public boolean singleBle;
    public boolean beacon;
    public boolean localOnline;

    public Map<String, Object> getMeta() {
        return meta;
    }

    public int getAbility() {
        return ability;
    }

    public String getCommunicationId() {
        return communicationId;
    }

    public int getProtocolAttribute() {
        return protocolAttribute;
    }

    public boolean isBleMesh() {
        return bleMesh;
    }

    public boolean isBlueMesh() {
        return bleMesh;
    }

    public boolean isSigMesh() {
        return sigMesh;
    }

    public boolean isSigMeshWifi() {
        return sigMeshWifi;
    }

    public boolean isSingleBle() {
        return singleBle;
    }

    public boolean isBeacon() {
        return beacon;
    }

    public boolean isLocalOnline() {
        return localOnline;
    }

    // Device-list facts: sharing, order, channels and what the card shows.
    public boolean isShare;
    // the sharing flag as the camera models read it; the gateway or base station holding it
    public String parentDevId;

    public boolean getIsShare() {
        return isShare;
    }

    public String getParentDevId() {
        return parentDevId;
    }

    public String getParentId() {
        return parentDevId;
    }

    public boolean isInfraredSubDev() {
        return isInfraredSubDev;
    }

    // Low-power cameras: whether the device can be woken, and the attribute bits the cloud sets.
    public boolean supportLowPowerWakeUp;
    public long attribute;

    public boolean isSupportLowPowerWakeUp() {
        return supportLowPowerWakeUp;
    }

    public long getAttribute() {
        return attribute;
    }

    /** The product's references from the cloud (its config metas), or null for an unknown product. */
    public com.calverex.smart.interior.api.IThingDevicePlugin.ProductRefBean getProductRefBean() {
        return com.calverex.sdk.core.PluginManager.service(com.calverex.smart.interior.api.IThingDevicePlugin.class)
                .getThingSmartDeviceInstance().getProductRefBean(productId);
    }

    public Map<String, Object> skills;
    public String uiName;

    public Map<String, Object> getSkills() {
        return skills;
    }

    public String getUiName() {
        return uiName;
    }
    public boolean cloudOnline;
    public boolean bleOnline;
    public boolean virtual;
    public boolean matter;
    public boolean tripartiteMatter;
    public long errorCode;
    public int homeDisplayOrder;
    public int displayOrder;
    public Map<String, String> dpName;
    public Map<String, Object> dps;
    public DeviceBizPropBean deviceBizPropBean;

    /** Whether another home shares the device with this one. */
    public boolean isShare() {
        return isShare;
    }

    /** Whether the cloud reaches the device (as opposed to only a local channel). */
    public boolean isCloudOnline() {
        return cloudOnline;
    }

    /** Whether the device has a Bluetooth radio: a BLE device, a mesh node or product bit 8. */
    public boolean isBluetooth() {
        return singleBle || bleMesh || sigMesh || beacon || (getProductBean().getCapability() & 0x100) != 0;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public boolean isMatter() {
        return matter;
    }

    /** A Matter device that belongs to another ecosystem. */
    public boolean isTripartiteMatter() {
        return tripartiteMatter;
    }

    /** Whether the device is reachable over the channel: BLE by its Bluetooth state, the rest by isOnline. */
    public boolean getCommunicationOnline(CommunicationEnum type) {
        return type == CommunicationEnum.BLE ? bleOnline : isOnline();
    }

    public long getErrorCode() {
        return errorCode;
    }

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    /** The names the user gave to data points, by dp id. */
    public Map<String, String> getDpName() {
        return dpName;
    }

    /** The data points the device reported last, by dp id. */
    public Map<String, Object> getDps() {
        return dps;
    }

    // The device on the local network, null when it is not there.
    private com.calverex.smart.android.hardware.bean.HgwBean hgwBean;

    public com.calverex.smart.android.hardware.bean.HgwBean getHgwBean() {
        return hgwBean;
    }

    public void setHgwBean(com.calverex.smart.android.hardware.bean.HgwBean hgwBean) {
        this.hgwBean = hgwBean;
    }

    public DeviceBizPropBean getDeviceBizPropBean() {
        return deviceBizPropBean;
    }
}
