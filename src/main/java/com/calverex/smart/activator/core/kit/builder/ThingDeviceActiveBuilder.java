/*
 * Collects everything one core-kit activation starts with, as a mutable object whose setters
 * return this so calls can be chained. No field is checked or defaulted: unset references stay
 * null, and relationId and timeOut stay 0. The listener travels with the parameters, so whoever
 * reads the builder also gets the place to report progress to.
 */
package com.calverex.smart.activator.core.kit.builder;

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener;

import java.util.List;
import java.util.Map;

/**
 * What one core-kit activation needs: the device, the home (relationId), the token, the mode, the
 * timeout in seconds and, for Wi-Fi modes, the network.
 */
public class ThingDeviceActiveBuilder {

    private ThingActivatorScanDeviceBean activatorScanDeviceBean;
    /**
     * The home the device is bound to; an unset builder carries 0.
     */
    private long relationId;
    private String token;
    private String uuid;
    /**
     * Read as seconds, as getTimeOut says; 0 until set.
     */
    private long timeOut;
    private ThingDeviceActiveModeEnum activeModel;
    private String ssid;
    private String password;
    /**
     * Null until set; the activation reports its stages and final result here.
     */
    private IThingDeviceActiveListener listener;
    private Map<String, Object> extensions;
    private List<ThingActivatorScanDeviceBean> meshSearchBeans;

    public ThingActivatorScanDeviceBean getActivatorScanDeviceBean() {
        return activatorScanDeviceBean;
    }

    public ThingDeviceActiveBuilder setActivatorScanDeviceBean(ThingActivatorScanDeviceBean activatorScanDeviceBean) {
        this.activatorScanDeviceBean = activatorScanDeviceBean;
        return this;
    }

    public long getRelationId() {
        return relationId;
    }

    public ThingDeviceActiveBuilder setRelationId(long relationId) {
        this.relationId = relationId;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ThingDeviceActiveBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public ThingDeviceActiveBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    /**
     * Seconds.
     */
    public long getTimeOut() {
        return timeOut;
    }

    public ThingDeviceActiveBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public ThingDeviceActiveModeEnum getActiveModel() {
        return activeModel;
    }

    public ThingDeviceActiveBuilder setActiveModel(ThingDeviceActiveModeEnum activeModel) {
        this.activeModel = activeModel;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public ThingDeviceActiveBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public ThingDeviceActiveBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public IThingDeviceActiveListener getListener() {
        return listener;
    }

    public ThingDeviceActiveBuilder setListener(IThingDeviceActiveListener listener) {
        this.listener = listener;
        return this;
    }

    public Map<String, Object> getExtensions() {
        return extensions;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit inside a setter chain and has
     * to be called on its own.
     */
    public void setExtensions(Map<String, Object> extensions) {
        this.extensions = extensions;
    }

    /**
     * The devices of a batch activation (mesh, multi-BLE); when set, they are activated instead
     * of the single uuid.
     */
    public List<ThingActivatorScanDeviceBean> getMeshSearchBeans() {
        return meshSearchBeans;
    }

    public ThingDeviceActiveBuilder setMeshSearchBeans(List<ThingActivatorScanDeviceBean> meshSearchBeans) {
        this.meshSearchBeans = meshSearchBeans;
        return this;
    }

    @Override
    public String toString() {
        // Leaves the token, password, listener, extensions and batch list out of the text, so
        // logging a builder prints only the ids, mode, timeout and SSID.
        return "ThingDeviceActiveBuilder{uuid=" + uuid + ", relationId=" + relationId + ", activeModel="
                + activeModel + ", timeOut=" + timeOut + ", ssid=" + ssid + "}";
    }
}
