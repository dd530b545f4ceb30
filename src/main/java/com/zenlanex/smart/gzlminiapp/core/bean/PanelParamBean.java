/*
 * Plain mutable holder for a panel config request, with no checks on its values. options and
 * productId start as null, and the two timestamps start as 0 until their setters run.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

/**
 * A panel mini-app's platform config request: the sections asked, the product, and the
 * timestamps of the cached sections.
 */
public class PanelParamBean {
    private String options;
    private String productId;
    private long productPanelPowerTimestamp;
    private long productConfigTimestamp;

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public long getProductPanelPowerTimestamp() {
        return productPanelPowerTimestamp;
    }

    public void setProductPanelPowerTimestamp(long productPanelPowerTimestamp) {
        this.productPanelPowerTimestamp = productPanelPowerTimestamp;
    }

    public long getProductConfigTimestamp() {
        return productConfigTimestamp;
    }

    public void setProductConfigTimestamp(long productConfigTimestamp) {
        this.productConfigTimestamp = productConfigTimestamp;
    }

    @Override
    public String toString() {
        // Builds a one-line text of all four fields. String concatenation prints an unset field as
        // "null", so the method works even before any setter runs.
        return "PanelParamBean{options=" + options + ", productId=" + productId
                + ", productPanelPowerTimestamp=" + productPanelPowerTimestamp
                + ", productConfigTimestamp=" + productConfigTimestamp + "}";
    }
}
