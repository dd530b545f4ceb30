package com.calverex.smart.activator.core.kit.bean;

/**
 * What the success page shows of a newly added device's product beyond the device itself.
 */
public class SuccessDeviceMoreInfoBean {

    private String productId;
    private String category;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public String toString() {
        return "SuccessDeviceMoreInfoBean{productId=" + productId + ", category=" + category + "}";
    }
}
