package com.calverex.smart.camera.base.business;

import com.calverex.smart.android.network.Business;

/**
 * The camera panels' cloud calls (the API requests of Business).
 */
public class PanelBusiness extends Business {
}
