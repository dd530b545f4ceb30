/*
 * Holds the recommendation slot setup for the home screen: a refresh interval, a list of slot
 * templates, and two lists of card data, one for services and one for commodities. Every field is
 * boxed or a list and none is defaulted, so each getter may return null when its value was never
 * set. No ordering, matching or validation happens here; the sort and pitId values in each
 * Template are only stored.
 */
package com.calverex.smart.home.adv.api.bean;

import com.calverex.smart.home.adv.api.ui.HomeCardData;

import java.util.List;

/**
 * Unlike the other card beans, it does not implement Serializable.
 */
public class HomeRecoSoltsCardInfo {

    /**
     * Stays null when absent, so callers must null-check it before unboxing to an int.
     */
    private Integer templateRefreshInterval;

    private List<Template> templateConfig;

    private List<HomeCardData> serviceData;

    private List<HomeCardData> commodityData;

    public Integer getTemplateRefreshInterval() {
        return templateRefreshInterval;
    }

    public void setTemplateRefreshInterval(Integer templateRefreshInterval) {
        this.templateRefreshInterval = templateRefreshInterval;
    }

    public List<Template> getTemplateConfig() {
        return templateConfig;
    }

    public void setTemplateConfig(List<Template> templateConfig) {
        this.templateConfig = templateConfig;
    }

    public List<HomeCardData> getServiceData() {
        return serviceData;
    }

    public void setServiceData(List<HomeCardData> serviceData) {
        this.serviceData = serviceData;
    }

    public List<HomeCardData> getCommodityData() {
        return commodityData;
    }

    public void setCommodityData(List<HomeCardData> commodityData) {
        this.commodityData = commodityData;
    }

    @Override
    public String toString() {
        return "HomeRecoSoltsCardInfo{" +
                "templateRefreshInterval=" + templateRefreshInterval +
                ", templateConfig=" + templateConfig +
                ", serviceData=" + serviceData +
                ", commodityData=" + commodityData +
                '}';
    }

    /**
     * Describes one slot. All four fields are nullable and are only carried for callers to read.
     */
    public static class Template {

        private Integer slotType;

        private Integer slotSize;

        private Integer sort;

        private String pitId;

        public String getPitId() {
            return pitId;
        }

        public void setPitId(String pitId) {
            this.pitId = pitId;
        }

        public Integer getSlotType() {
            return slotType;
        }

        public void setSlotType(Integer slotType) {
            this.slotType = slotType;
        }

        public Integer getSlotSize() {
            return slotSize;
        }

        public void setSlotSize(Integer slotSize) {
            this.slotSize = slotSize;
        }

        public Integer getSort() {
            return sort;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        @Override
        public String toString() {
            // Prints pitId in quotes and the Integer fields as numbers or null. The outer toString
            // prints the template list through this method.
            return "Template{" +
                    "slotType=" + slotType +
                    ", slotSize=" + slotSize +
                    ", sort=" + sort +
                    ", pitId='" + pitId + '\'' +
                    '}';
        }
    }
}
