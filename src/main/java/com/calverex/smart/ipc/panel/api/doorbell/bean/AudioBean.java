package com.calverex.smart.ipc.panel.api.doorbell.bean;

/**
 * A quick-reply audio of a doorbell: its id, name, length (s) and whether it is one of the
 * product's preset replies.
 */
public class AudioBean {

    private int id;
    private String name;
    private int duration;
    private boolean preset;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isPreset() {
        return preset;
    }

    public void setPreset(boolean preset) {
        this.preset = preset;
    }
}
