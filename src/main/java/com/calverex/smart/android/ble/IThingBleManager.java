package com.calverex.smart.android.ble;

import com.calverex.smart.android.ble.api.OnDataLocalProcessingListener;

/**
 * The BLE SDK's manager, as far as the app reaches it.
 */
public interface IThingBleManager {

    /**
     * The listener decides, per device, whether its reports are handled in the app instead of
     * being sent on.
     */
    void registerDataLocalProcessingListener(OnDataLocalProcessingListener listener);
}
