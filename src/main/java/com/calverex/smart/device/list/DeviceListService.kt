/*
 * Holds the device list's shared state: the config built from a builder, the UI updater, the
 * selected room, the item view listeners, and the grid or list style stored in the app's
 * "device_list" preferences. Config, updater and selected room are volatile, so a value set on one
 * thread is seen on others. The style is not cached: each read goes to preferences, and
 * changeStyle flips the stored value.
 */
package com.calverex.smart.device.list

import com.calverex.smart.api.MicroContext
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.bean.IRoomUIBean
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.api.ui.IDevListViewChangeListener
import com.calverex.smart.device.list.api.ui.IUIUpdater
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The device list service: the config built from DeviceInitializeService's builder, the item
 * view listeners, the UI updater and the grid/list style (kept in preferences).
 */
class DeviceListService : AbsDeviceListService() {

    @Volatile
    private var config: DeviceListConfig? = null

    @Volatile
    private var updater: IUIUpdater? = null

    /**
     * Copy-on-write, so the list can be walked while listeners are added or removed.
     */
    private val viewListeners = CopyOnWriteArrayList<IDevListViewChangeListener>()

    /**
     * Null until setDeviceConfigBuilder runs; ThrottleDataListener's null-safe reads rely on that.
     */
    override fun getDeviceListConfig(): DeviceListConfig? = config

    override fun setDeviceConfigBuilder(builder: DeviceListConfig.Builder) {
        logDevList("DeviceListService => config set")
        // Each call builds a new config and replaces the old one for every later reader.
        config = builder.build()
    }

    override fun getUiUpdater(): IUIUpdater? = updater

    override fun setUiUpdater(updater: IUIUpdater?) {
        this.updater = updater
    }

    override fun addDevItemViewChangeListener(listener: IDevListViewChangeListener) {
        // The contains check keeps one entry per listener.
        if (!viewListeners.contains(listener)) {
            viewListeners.add(listener)
        }
    }

    override fun removeDevItemViewChangeListener(listener: IDevListViewChangeListener) {
        viewListeners.remove(listener)
    }

    /**
     * Null means no room has been chosen.
     */
    @Volatile
    private var selectedRoom: IRoomUIBean? = null

    override fun getSelectedRoom(): IRoomUIBean? = selectedRoom

    override fun setSelectedRoom(room: IRoomUIBean?) {
        selectedRoom = room
    }

    /**
     * With nothing stored yet, the grid style is reported (default true).
     */
    override fun isGridStyle(): Boolean = prefs().getBoolean(KEY_GRID, true)

    override fun changeStyle() {
        // Reads the current style and stores its opposite, so each call toggles it: true becomes
        // false, and the next call makes it true again. apply writes to disk later, but the new
        // value is readable at once.
        prefs().edit().putBoolean(KEY_GRID, !isGridStyle()).apply()
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, so only this app reads the file.
     */
    private fun prefs() = MicroContext.getApplication().getSharedPreferences(PREFS, 0)

    companion object {
        private const val PREFS = "device_list"
        private const val KEY_GRID = "grid_style"
    }
}
