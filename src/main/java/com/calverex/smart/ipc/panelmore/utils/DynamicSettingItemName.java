package com.calverex.smart.ipc.panelmore.utils;

/** Ids of the settings rows that are made from a DP code alone. */
public enum DynamicSettingItemName {
    IPC_AUTO_SIREN("camerasetting_auto_siren"),
    IPC_LOCAL_LINK_LIGHT("camerasetting_local_link_light");

    private final String name;

    DynamicSettingItemName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
