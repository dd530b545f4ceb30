package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.Map;

/**
 * A device-detail sub-function (its id) and the data shown with it.
 */
public class SubFunctionExtShowData {
    public String id;
    public Map<String, Object> data;
}
