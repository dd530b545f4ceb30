package com.calverex.smart.activator.core.kit.bean;

/**
 * A third-level product category the user picked to add a device of: its category code and how
 * its pairing is shown (the device hotspot names, "|"-separated).
 */
public class CategoryLevelThirdBean {

    private String category;
    private Display display;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Display getDisplay() {
        return display;
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    public static class Display {

        private String hotspotName;

        public String getHotspotName() {
            return hotspotName;
        }

        public void setHotspotName(String hotspotName) {
            this.hotspotName = hotspotName;
        }
    }
}
