/*
 * Holds three int statuses for image enhancement and resolves one clash between two of them.
 */
package com.calverex.smart.camera.ipccamerasdk.bean.siq;

public class SmartImageQualityEnhancementBean {
    public int srModelStatus;
    public int lightModelStatus;
    public int filterStatus;

    /**
     * When both statuses are 1 it clears the light one, so (1, 1) becomes (1, 0), while (1, 0) and
     * (0, 1) are left alone; filterStatus is never touched.
     */
    public void normalize() {
        if (srModelStatus == 1 && lightModelStatus == 1) {
            lightModelStatus = 0;
        }
    }

    @Override
    public String toString() {
        return "SmartImageQualityEnhancementBean{" +
                "srModelStatus=" + srModelStatus +
                ", lightModelStatus=" + lightModelStatus +
                ", filterStatus=" + filterStatus +
                '}';
    }
}
