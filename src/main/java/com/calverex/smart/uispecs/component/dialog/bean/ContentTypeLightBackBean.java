package com.calverex.smart.uispecs.component.dialog.bean;

/**
 * A colour picked in a light dialog: hue and saturation (pointHSV) and brightness (valueHSV,
 * 0-1000).
 */
public class ContentTypeLightBackBean {

    private final float[] pointHSV;
    private final int valueHSV;

    public ContentTypeLightBackBean(float[] pointHSV, int valueHSV) {
        this.pointHSV = pointHSV;
        this.valueHSV = valueHSV;
    }

    public float[] getPointHSV() {
        return pointHSV;
    }

    public int getValueHSV() {
        return valueHSV;
    }
}
