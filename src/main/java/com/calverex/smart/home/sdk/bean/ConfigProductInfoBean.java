/*
 * Mutable holder of a product's id, name, icon and category.
 * ThingActivatorInstanceImpl.getActivatorDeviceInfo fills it from the product's cloud JSON by
 * property name and posts it to the caller's onSuccess; fields without a JSON key stay null.
 */
package com.calverex.smart.home.sdk.bean;

/**
 * Product info shown while pairing a device.
 */
public class ConfigProductInfoBean {

    private String productId;
    private String name;
    private String icon;
    private String category;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
