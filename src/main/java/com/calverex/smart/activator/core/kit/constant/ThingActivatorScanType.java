package com.calverex.smart.activator.core.kit.constant;

import com.calverex.smart.android.ble.api.ScanType;

/**
 * What a core-kit search listens for: Bluetooth advertisements of a kind, or EZ-mode Wi-Fi
 * devices, which announce themselves to the cloud rather than over Bluetooth.
 */
public enum ThingActivatorScanType {
    SINGLE(ScanType.SINGLE),
    SIG_MESH(ScanType.SIG_MESH),
    MESH(ScanType.MESH),
    EZ(null);

    private final ScanType bleScanType;

    ThingActivatorScanType(ScanType bleScanType) {
        this.bleScanType = bleScanType;
    }

    /**
     * The Bluetooth advertisement kind, or null for EZ.
     */
    public ScanType getBleScanType() {
        return bleScanType;
    }
}
