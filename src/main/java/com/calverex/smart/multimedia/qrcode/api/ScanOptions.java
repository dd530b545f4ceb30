package com.calverex.smart.multimedia.qrcode.api;

import java.io.Serializable;

/**
 * What a capture screen is opened with (intent extra {@link #EXTRA}).
 */
public class ScanOptions implements Serializable {
    public static final String EXTRA = "scan_options";

    public ScanType supportType = ScanType.ALL;
}
