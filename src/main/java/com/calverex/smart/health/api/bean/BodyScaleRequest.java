/*
 * Plain holder for body-scale inputs (sex, weight, imp, height, birthday, time) with a getter and
 * setter for each field. No setter checks ranges, and any field never set stays zero.
 */
package com.calverex.smart.health.api.bean;

public class BodyScaleRequest {

    private int sex;
    private float weight;
    private float imp;
    private float height;
    private long birthday;
    private long time;

    public void setTime(long time) {
        this.time = time;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setImp(float imp) {
        this.imp = imp;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getHeight() {
        return height;
    }

    public float getImp() {
        return imp;
    }

    public float getWeight() {
        return weight;
    }

    public long getBirthday() {
        return birthday;
    }

    public int getSex() {
        return sex;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        // Prints all six fields in declaration order, for example BodyScaleRequest{sex=1,
        // weight=70.5, imp=0.0, height=0.0, birthday=0, time=0}.
        return "BodyScaleRequest{" +
                "sex=" + sex +
                ", weight=" + weight +
                ", imp=" + imp +
                ", height=" + height +
                ", birthday=" + birthday +
                ", time=" + time +
                '}';
    }
}
