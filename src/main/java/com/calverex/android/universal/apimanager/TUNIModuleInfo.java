package com.calverex.android.universal.apimanager;

/**
 * One plugin of assets/thing_plugin_config.json ("thing_plugins"): the class that serves the
 * module name.
 */
public class TUNIModuleInfo {

    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
