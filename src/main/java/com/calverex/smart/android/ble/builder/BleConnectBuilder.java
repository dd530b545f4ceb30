package com.calverex.smart.android.ble.builder;

/** One device to connect or disconnect, and how. */
public class BleConnectBuilder {

    public enum Level { NORMAL, FORCE }

    private String devId;
    private boolean directConnect;
    private Level level = Level.NORMAL;

    public BleConnectBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public BleConnectBuilder setDirectConnect(boolean directConnect) {
        this.directConnect = directConnect;
        return this;
    }

    public BleConnectBuilder setLevel(Level level) {
        this.level = level;
        return this;
    }

    public String getDevId() {
        return devId;
    }

    public boolean isDirectConnect() {
        return directConnect;
    }

    public Level getLevel() {
        return level;
    }
}
