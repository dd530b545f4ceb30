package com.calverex.smart.device.list.api.service;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.device.list.api.bean.DeviceListConfig;
import com.calverex.smart.device.list.api.bean.IRoomUIBean;
import com.calverex.smart.device.list.api.ui.IDevListViewChangeListener;
import com.calverex.smart.device.list.api.ui.IUIUpdater;

/**
 * The home page's device list: its config, its style and who redraws it.
 */
public abstract class AbsDeviceListService extends MicroService {

    /** The config built from the builder that DeviceInitializeService set up; null before. */
    public abstract DeviceListConfig getDeviceListConfig();

    public abstract void setDeviceConfigBuilder(DeviceListConfig.Builder builder);

    public abstract IUIUpdater getUiUpdater();

    public abstract void setUiUpdater(IUIUpdater updater);

    public abstract void addDevItemViewChangeListener(IDevListViewChangeListener listener);

    public abstract void removeDevItemViewChangeListener(IDevListViewChangeListener listener);

    public abstract boolean isGridStyle();

    /** Switches between grid and list. */
    public abstract void changeStyle();

    /** The room tab the list shows, or null before one is chosen. */
    public abstract IRoomUIBean getSelectedRoom();

    public abstract void setSelectedRoom(IRoomUIBean room);
}
