/*
 * Reads an enum DP's allowed values from the device's product schema held by the home SDK's data
 * cache, parsing the schema's property JSON for its range array.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/** The values an enum DP of a device can take, from its product's DP schema. */
final class DpSchema {

    private DpSchema() {
    }

    /**
     * Returns an empty list, never null, when the device, product, schema info, DP schema or
     * property is missing, or when the property has no range.
     */
    static List<String> range(String devId, String dpCode) {
        List<String> range = new ArrayList<>();
        DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device == null || device.getProductBean() == null || device.getProductBean().getSchemaInfo() == null) {
            return range;
        }
        SchemaBean schema = device.getProductBean().getSchemaInfo().getDpCodeSchemaMap().get(dpCode);
        if (schema == null || schema.property == null) {
            return range;
        }
        JSONObject property = JSON.parseObject(schema.property);
        if (property.getJSONArray("range") != null) {
            range.addAll(property.getJSONArray("range").toJavaList(String.class));
        }
        return range;
    }
}
