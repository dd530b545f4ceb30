/*
 * Holds the product details shown on a mall recommendation card: tags, subtitle, original and
 * current price, currency text and symbol, and buy and detail links. Prices are kept as strings,
 * so nothing here parses, formats or compares them as numbers. equals and hashCode cover the same
 * eight fields, which keeps equal objects hashing alike when the bean is used in hash-based
 * collections.
 */
package com.calverex.smart.home.adv.api.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The class is not final, so the instanceof check in equals also accepts subclasses.
 */
public class PitProdCardInfo implements Serializable {
    // tag，是数组
    private List<Map<String, Object>> tags;

    // 标题副文
    private String subTitle;

    //原价
    private String orinPrice;

    //现价
    private String cutPrice;

    //货币文案
    private String currency;

    //货币符号，$
    private String currencySymbol;

    //购买链接
    private String buyLink;

    //详情页链接
    private String detailLink;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public List<Map<String, Object>> getTags() {
        return tags;
    }

    public void setTags(List<Map<String, Object>> tags) {
        this.tags = tags;
    }

    public String getOrinPrice() {
        return orinPrice;
    }

    public void setOrinPrice(String orinPrice) {
        this.orinPrice = orinPrice;
    }

    public String getCutPrice() {
        return cutPrice;
    }

    public void setCutPrice(String cutPrice) {
        this.cutPrice = cutPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getBuyLink() {
        return buyLink;
    }

    public void setBuyLink(String buyLink) {
        this.buyLink = buyLink;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without reaching the cast.
        if (!(o instanceof PitProdCardInfo)) {
            return false;
        }
        PitProdCardInfo data = (PitProdCardInfo) o;
        // Each field is compared with Objects.equals, so two nulls match. Tags compare as lists,
        // so the same maps in a different order are not equal.
        return Objects.equals(this.getSubTitle(), data.getSubTitle())
                && Objects.equals(this.getTags(), data.getTags())
                && Objects.equals(this.getOrinPrice(), data.getOrinPrice())
                && Objects.equals(this.getCutPrice(), data.getCutPrice())
                && Objects.equals(this.getCurrency(), data.getCurrency())
                && Objects.equals(this.getCurrencySymbol(), data.getCurrencySymbol())
                && Objects.equals(this.getBuyLink(), data.getBuyLink())
                && Objects.equals(this.getDetailLink(), data.getDetailLink());
    }

    @Override
    public int hashCode() {
        // Objects.hash runs over the same eight getters as equals, in the same order, and a null
        // field contributes 0.
        return Objects.hash(this.getSubTitle(), this.getTags(), this.getOrinPrice(), this.getCutPrice(),
                this.getCurrency(), this.getCurrencySymbol(), this.getBuyLink(), this.getDetailLink());
    }

    @Override
    public String toString() {
        // The printed label is PitProdCardData, not the class name, which matters when searching
        // logs for this type.
        return "PitProdCardData{" +
                "subTitle='" + subTitle + '\'' +
                ", tags=" + tags +
                ", orinPrice='" + orinPrice + '\'' +
                ", cutPrice='" + cutPrice + '\'' +
                ", currency='" + currency + '\'' +
                ", currencySymbol='" + currencySymbol + '\'' +
                ", buyLink='" + buyLink + '\'' +
                ", detailLink='" + detailLink + '\'' +
                '}';
    }
}
