package com.calverex.smart.sdk.bean;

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

    public boolean hasWifi() {
        return (capability & CAPABILITY_WIFI) != 0;
    }

    // The product's category code ("tzc", "xyj" …) and its DP schema (h15).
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
}
