/*
 * Holds the outcome of a batch firmware upgrade request as three lists of device ids: confirmed,
 * not supported and failed. Each list is set and read as a whole through plain accessors.
 */
package com.calverex.smart.device.bean;

import java.util.List;

/**
 * Outcome of a batch upgrade request, by device id.
 */
public class BatchFirmwareConfirmInfo {

    /**
     * Each list stays null until its setter runs, so readers must allow null as well as empty.
     */
    private List<String> confirmSuccessDevIds;
    private List<String> unSupportDevIds;
    private List<String> confirmFailureDevIds;

    /**
     * The list itself is returned, not a copy, so changes made through it show in this bean.
     */
    public List<String> getConfirmSuccessDevIds() {
        return confirmSuccessDevIds;
    }

    public void setConfirmSuccessDevIds(List<String> confirmSuccessDevIds) {
        this.confirmSuccessDevIds = confirmSuccessDevIds;
    }

    public List<String> getUnSupportDevIds() {
        return unSupportDevIds;
    }

    public void setUnSupportDevIds(List<String> unSupportDevIds) {
        this.unSupportDevIds = unSupportDevIds;
    }

    public List<String> getConfirmFailureDevIds() {
        return confirmFailureDevIds;
    }

    public void setConfirmFailureDevIds(List<String> confirmFailureDevIds) {
        this.confirmFailureDevIds = confirmFailureDevIds;
    }
}
