/*
 * Stand-in for the camera SDK's bean of a month's playback days, as the camera's month query
 * answers it (CameraP2PStandIn.queryRecordDaysByMonth): {"DataDays": ["03", "15"]}.
 */
package com.calverex.smart.camera.ipccamerasdk.bean;

import java.util.List;

public class MonthDays {

    private List<String> DataDays;

    public List<String> getDataDays() {
        return DataDays;
    }

    public void setDataDays(List<String> dataDays) {
        DataDays = dataDays;
    }
}
