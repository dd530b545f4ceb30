package com.calverex.smart.sdk.bean;

/**
 * A group of devices in a home, as the cloud describes it.
 */
public class GroupBean {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
