package com.calverex.smart.android.ble.api;

import com.calverex.sdk.ble.core.protocol.entity.ChannelDataDps;

import java.util.List;

/** Also hears the records' DPs and their upload to the cloud (percent). */
public interface DataCustom2ChannelListener extends DataCustomChannelListener {
    void onUploadProgress(int progress);

    void onDpsReceived(List<ChannelDataDps> uploadData);
}
