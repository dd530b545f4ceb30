package com.calverex.smart.home.sdk.api;

/**
 * Hears a home's rooms change and devices or groups move between them.
 */
public interface IThingHomeRoomInfoChangeExListener {

    void onDeviceRoomInfoUpdate(String devId);

    void onGroupRoomInfoUpdate(Long groupId);

    void onRoomAdd(String homeId, Long roomId);

    void onRoomDelete(String homeId, Long roomId);

    void onDeviceRoomInfoChanged(long roomId, String devId, boolean add);

    void onGroupRoomInfoChanged(long roomId, long groupId, boolean add);

    void onRoomNameChanged(long roomId, String name);

    void onRoomOrderChanged();
}
