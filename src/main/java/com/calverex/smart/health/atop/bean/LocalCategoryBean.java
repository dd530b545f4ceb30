package com.calverex.smart.health.atop.bean;

import java.util.List;

/**
 * The countries (phone codes) and the device categories whose health data the app keeps locally.
 */
public class LocalCategoryBean {
    public List<String> countryList;
    public List<String> categoryList;

    public List<String> getCountryList() {
        return countryList;
    }

    public void setCountryList(List<String> countryList) {
        this.countryList = countryList;
    }

    public List<String> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<String> categoryList) {
        this.categoryList = categoryList;
    }
}
