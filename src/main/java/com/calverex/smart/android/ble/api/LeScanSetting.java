package com.calverex.smart.android.ble.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Bluetooth LE scan: how long it runs (ms) and which advertisement kinds it reports.
 */
public class LeScanSetting {

    private final long timeout;
    private final List<ScanType> scanTypes;

    private LeScanSetting(Builder builder) {
        this.timeout = builder.timeout;
        this.scanTypes = Collections.unmodifiableList(new ArrayList<>(builder.scanTypes));
    }

    public long getTimeout() {
        return timeout;
    }

    public List<ScanType> getScanTypes() {
        return scanTypes;
    }

    public static class Builder {

        private long timeout;
        private final List<ScanType> scanTypes = new ArrayList<>();

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder addScanType(ScanType scanType) {
            if (!scanTypes.contains(scanType)) {
                scanTypes.add(scanType);
            }
            return this;
        }

        public LeScanSetting build() {
            return new LeScanSetting(this);
        }
    }
}
