package com.calverex.smart.android.device.bean;

/**
 * One DP of a product's schema: its id, its code and its property (a JSON string with type,
 * scale, range …).
 */
public class SchemaBean {
    public String id;
    public String code;
    public String property;

    public String getId() {
        return id;
    }
}
