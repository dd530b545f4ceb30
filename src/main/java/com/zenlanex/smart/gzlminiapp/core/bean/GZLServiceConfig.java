package com.zenlanex.smart.gzlminiapp.core.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A package's app-service.json: the service scripts to load, in order.
 */
public class GZLServiceConfig {

    private List<String> scripts = new ArrayList<>();

    public List<String> getScripts() {
        return scripts;
    }

    public void setScripts(List<String> scripts) {
        this.scripts = scripts;
    }
}
