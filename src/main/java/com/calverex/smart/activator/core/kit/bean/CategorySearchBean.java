package com.calverex.smart.activator.core.kit.bean;

/**
 * One result of the category search: a product type with its icon and the pairing protocol shown
 * beside its name (activatorDes, e.g. "Wi-Fi"). category is the type's code, blank when the
 * result has none.
 */
public class CategorySearchBean {

    private String name;
    private String activatorDes;
    private String icon;
    private String category;

    public CategorySearchBean() {
    }

    public CategorySearchBean(String name, String activatorDes, String icon, String category) {
        this.name = name;
        this.activatorDes = activatorDes;
        this.icon = icon;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActivatorDes() {
        return activatorDes;
    }

    public void setActivatorDes(String activatorDes) {
        this.activatorDes = activatorDes;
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
