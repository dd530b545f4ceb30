/*
 * Holds one list card as an id, an expansion flag and a thread-safe map of named properties; the
 * property setters go through updateProperty, and the getters read the map back with type checks
 * and fallbacks (null, false, 0 or INVISIBLE). Parceling writes the id, the flag and then a copy
 * of the map, and the Parcel constructor reads them back in that same order. isSameObject,
 * hasSameContent and diff compare two cards at rising depth: by id only, then by id, flag and
 * properties, then by the set of property names that changed.
 */
package com.calverex.smart.device.list.api.bean.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.calverex.smart.device.list.api.bean.BleOnlineStatus;
import com.calverex.smart.device.list.api.bean.DeviceCardHint;
import com.calverex.smart.device.list.api.bean.MonitorUIBean;
import com.calverex.smart.device.list.api.bean.RoomUIBean;
import com.calverex.smart.device.list.api.bean.SceneRecommendUIBean;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A device or group card of the device list. The mappers fill it by property name ("_name_",
 * "_online_", "_room_belong_", …); the getters read those properties.
 */
public class HomeItemUIBean implements IHomeUIItem, Parcelable {

    private String id;
    /**
     * ConcurrentHashMap holds no null keys or values, so an absent entry stands for an unset
     * property.
     */
    private final Map<String, Object> properties = new ConcurrentHashMap<>();
    /**
     * volatile so that a change made on one thread is seen by reads on other threads.
     */
    private volatile boolean showAllSubItems;

    public HomeItemUIBean() {
    }

    /**
     * The reads must follow writeToParcel's order exactly; swapping any two of them misaligns
     * every later field.
     */
    protected HomeItemUIBean(Parcel in) {
        id = in.readString();
        // Written as 1 or 0; any other int reads as false.
        showAllSubItems = in.readInt() == 1;
        Map<String, Object> read = new HashMap<>();
        // The map's values are loaded with this class's class loader, so custom property types
        // must be visible to it.
        in.readMap(read, HomeItemUIBean.class.getClassLoader());
        properties.putAll(read);
    }

    public static final Creator<HomeItemUIBean> CREATOR = new Creator<HomeItemUIBean>() {
        @Override
        public HomeItemUIBean createFromParcel(Parcel in) {
            return new HomeItemUIBean(in);
        }

        @Override
        public HomeItemUIBean[] newArray(int size) {
            return new HomeItemUIBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /** Property values must be parcelable or serializable. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(showAllSubItems ? 1 : 0);
        // A HashMap copy of the entries is written; the reading constructor copies it back into
        // the concurrent map.
        dest.writeMap(new HashMap<>(properties));
    }

    /** Whether the other item stands for the same device or group (same id). */
    public boolean isSameObject(Object o) {
        // Objects.equals makes two cards with null ids count as the same object.
        return o instanceof HomeItemUIBean && java.util.Objects.equals(id, ((HomeItemUIBean) o).id);
    }

    /** Whether the other item shows the same: same id, properties and expansion. */
    public boolean hasSameContent(Object o) {
        if (!(o instanceof HomeItemUIBean)) {
            return false;
        }
        HomeItemUIBean other = (HomeItemUIBean) o;
        // The property maps are compared entry by entry with each value's equals, so value types
        // need a meaningful equals for this to spot changes.
        return java.util.Objects.equals(id, other.id)
                && showAllSubItems == other.showAllSubItems && properties.equals(other.properties);
    }

    /** The names of the properties that differ from the other item's, or null when it is no item. */
    public Object diff(Object o) {
        if (!(o instanceof HomeItemUIBean)) {
            return null;
        }
        // Example: this card's {_name_=A, _online_=true} against {_name_=B, _hide_=true}: the
        // first loop adds _name_ (differs) and _online_ (missing there), and the second adds
        // _hide_, giving three names; identical maps give an empty set.
        java.util.Set<String> changed = new java.util.HashSet<>();
        Map<String, Object> others = ((HomeItemUIBean) o).properties;
        for (String name : properties.keySet()) {
            if (!java.util.Objects.equals(properties.get(name), others.get(name))) {
                changed.add(name);
            }
        }
        // Names present in both maps were already compared above; this loop only adds the ones
        // this card lacks.
        for (String name : others.keySet()) {
            if (!properties.containsKey(name)) {
                changed.add(name);
            }
        }
        return changed;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Sets a property; a null value removes it.
     */
    public void updateProperty(String name, Object value) {
        // The map rejects null, so a null value clears the property, and the getters then fall
        // back to their defaults.
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public String getName() {
        Object name = properties.get("_name_");
        return name == null ? null : name.toString();
    }

    /** The card's title: the device or group name. */
    public String getTitle() {
        return getName();
    }

    public void setTitle(String title) {
        updateProperty("_name_", title);
    }

    public boolean isOnline() {
        // An absent or non-Boolean value reads as false.
        return Boolean.TRUE.equals(properties.get("_online_"));
    }

    public void setOnline(boolean online) {
        // Boxed to a Boolean, so isOnline's TRUE check matches it.
        updateProperty("_online_", online);
    }

    public String getIconUrl() {
        Object icon = properties.get("_icon_");
        return icon == null ? null : icon.toString();
    }

    public void setIconUrl(String iconUrl) {
        updateProperty("_icon_", iconUrl);
    }

    public boolean isGroup() {
        // Decided by the id prefix alone: "group-7" is a group, while "dev-abc" or a null id is
        // not.
        return id != null && id.startsWith("group-");
    }

    /** How a BLE+X device's other channel is activated ("_blex_"), or null. */
    public Integer getBleXDeviceStatus() {
        Object status = properties.get("_blex_");
        // Any value that is not an Integer reads as null.
        return status instanceof Integer ? (Integer) status : null;
    }

    /** An item of a Google Home device (not one of the app's). */
    public boolean isGHADev() {
        return Boolean.TRUE.equals(properties.get("_gha_"));
    }

    public void setGHADev(boolean ghaDev) {
        updateProperty("_gha_", ghaDev);
    }

    public BleOnlineStatus getBleOnlineStatus() {
        Object status = properties.get("_ble_online_");
        // Absent or mistyped values read as INVISIBLE rather than null.
        return status instanceof BleOnlineStatus ? (BleOnlineStatus) status : BleOnlineStatus.INVISIBLE;
    }

    public void setBleOnlineStatus(BleOnlineStatus status) {
        updateProperty("_ble_online_", status);
    }

    public DeviceCardHint getDeviceCardHint() {
        Object hint = properties.get("_hint_");
        return hint instanceof DeviceCardHint ? (DeviceCardHint) hint : null;
    }

    public void setDeviceCardHint(DeviceCardHint hint) {
        updateProperty("_hint_", hint);
    }

    public SceneRecommendUIBean getSceneRecommendUIBean() {
        Object bean = properties.get("_scene_recommend_");
        return bean instanceof SceneRecommendUIBean ? (SceneRecommendUIBean) bean : null;
    }

    public void setSceneRecommendUIBean(SceneRecommendUIBean bean) {
        updateProperty("_scene_recommend_", bean);
    }

    public MonitorUIBean getMonitorUIBean() {
        Object bean = properties.get("_monitor_");
        return bean instanceof MonitorUIBean ? (MonitorUIBean) bean : null;
    }

    public void setMonitorUIBean(MonitorUIBean bean) {
        updateProperty("_monitor_", bean);
    }

    /** Whether the user hid the item from the list. */
    public boolean isHide() {
        return Boolean.TRUE.equals(properties.get("_hide_"));
    }

    public void setHide(boolean hide) {
        updateProperty("_hide_", hide);
    }

    public boolean isShared() {
        return Boolean.TRUE.equals(properties.get("_share_"));
    }

    public RoomUIBean getRoom() {
        Object room = properties.get("_room_belong_");
        return room instanceof RoomUIBean ? (RoomUIBean) room : null;
    }

    public boolean hasRoom() {
        return getRoom() != null;
    }

    public boolean isThisRoom(long roomId) {
        RoomUIBean room = getRoom();
        // False when the card has no room.
        return room != null && room.getId() == roomId;
    }

    /** The order in the "all devices" tab. */
    public int getClientSortId() {
        return intProperty("_all_sort_id_");
    }

    /** The order in the device's room tab. */
    public int getRoomSortId() {
        return intProperty("_room_sort_id_");
    }

    public boolean isShowAllSubItems() {
        return showAllSubItems;
    }

    public void setShowAllSubItems(boolean show) {
        showAllSubItems = show;
    }

    private int intProperty(String name) {
        Object value = properties.get(name);
        // Any Number type is accepted and narrowed with intValue; absent or non-numeric values
        // give 0.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
