package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.Map;

/**
 * The onSubFunctionDataChange event: the sub-function, whether it is hidden, and its new data.
 */
public class SubFunctionParams {
    public String id;
    public boolean isHide;
    public Map<String, Object> data;
}
