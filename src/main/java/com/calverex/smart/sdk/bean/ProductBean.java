package com.calverex.smart.sdk.bean;

import java.util.List;
import java.util.Map;

/**
 * A device's product as the cloud describes it; capability holds one bit per radio and feature
 * (bit 0: Wi-Fi).
 */
public class ProductBean {

    private static final int CAPABILITY_WIFI = 1;

    private int capability;

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    // whether the product's infrared sub-devices show in the device list
    private boolean infraredSubDevDisplayInList;

    public boolean isInfraredSubDevDisplayInList() {
        return infraredSubDevDisplayInList;
    }

    public void setInfraredSubDevDisplayInList(boolean infraredSubDevDisplayInList) {
        this.infraredSubDevDisplayInList = infraredSubDevDisplayInList;
    }

    public boolean hasWifi() {
        return (capability & CAPABILITY_WIFI) != 0;
    }

    // The product's category code ("tzc", "xyj" …) and its DP schema.
    private String category;
    private SchemaInfo schemaInfo;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public SchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    public void setSchemaInfo(SchemaInfo schemaInfo) {
        this.schemaInfo = schemaInfo;
    }

    /**
     * The DPs of the product, by id and by code.
     */
    public static class SchemaInfo {
        private java.util.Map<String, com.calverex.smart.android.device.bean.SchemaBean> schemaMap = new java.util.HashMap<>();

        public java.util.Map<String, com.calverex.smart.android.device.bean.SchemaBean> getSchemaMap() {
            return schemaMap;
        }

        public void setSchemaMap(java.util.Map<String, com.calverex.smart.android.device.bean.SchemaBean> schemaMap) {
            this.schemaMap = schemaMap;
        }

        public java.util.Map<String, com.calverex.smart.android.device.bean.SchemaBean> getDpCodeSchemaMap() {
            java.util.Map<String, com.calverex.smart.android.device.bean.SchemaBean> byCode = new java.util.HashMap<>();
            for (com.calverex.smart.android.device.bean.SchemaBean bean : schemaMap.values()) {
                byCode.put(bean.code, bean);
            }
            return byCode;
        }
    }

    // The panel's language-pack time and how its panel is made.
    private Long i18nTime;
    private UiInfo uiInfo;

    public Long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(Long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public UiInfo getUiInfo() {
        return uiInfo;
    }

    public void setUiInfo(UiInfo uiInfo) {
        this.uiInfo = uiInfo;
    }

    // The product's data points: id, code, type, mode, name and the type's property.
    private List<Map<String, Object>> schema;

    public List<Map<String, Object>> getSchema() {
        return schema;
    }

    public void setSchema(List<Map<String, Object>> schema) {
        this.schema = schema;
    }

    // The product's id and its third-level category code (the home cards' analytics).
    private String id;
    private String categoryCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }
}
