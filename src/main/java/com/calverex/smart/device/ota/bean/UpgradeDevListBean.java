/*
 * A plain bean holding a list of devices, each with an id, a name, an icon url and a list of
 * UpgradeInfoBean entries. The getters return the stored lists themselves, not copies.
 */
package com.calverex.smart.device.ota.bean;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

/**
 * The devices of a home that have newer firmware, each with its firmware channels.
 */
public class UpgradeDevListBean {

    /**
     * Null until setList is called.
     */
    private List<UpgradeDeviceBean> list;

    public List<UpgradeDeviceBean> getList() {
        return list;
    }

    public void setList(List<UpgradeDeviceBean> list) {
        this.list = list;
    }

    /**
     * Static, so entries can be built without an outer UpgradeDevListBean.
     */
    public static class UpgradeDeviceBean {

        /**
         * All four fields stay null until their setters run.
         */
        private String devId;
        private String name;
        private String iconUrl;
        private List<UpgradeInfoBean> upgradeList;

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

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public List<UpgradeInfoBean> getUpgradeList() {
            return upgradeList;
        }

        public void setUpgradeList(List<UpgradeInfoBean> upgradeList) {
            this.upgradeList = upgradeList;
        }
    }
}
