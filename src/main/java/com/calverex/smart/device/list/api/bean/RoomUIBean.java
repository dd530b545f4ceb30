/*
 * Describes one room of the current home for the device list, with its id, name, home id as text,
 * and a flag for showing hidden devices. Equality compares all four fields, while the hash uses
 * only the id.
 */
package com.calverex.smart.device.list.api.bean;

/**
 * A room of the current home as the device list shows it.
 */
public class RoomUIBean implements IRoomUIBean, java.io.Serializable {

    private long id;
    /**
     * A fixed value keeps Java serialization from computing one from the class shape, so small
     * class changes do not make stored forms unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    private String relationId;
    private boolean devOpen;

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        // Null or any other type gives false; subclasses pass the instanceof test and are compared
        // field by field.
        if (!(o instanceof RoomUIBean)) {
            return false;
        }
        RoomUIBean other = (RoomUIBean) o;
        // Two rooms with id 5 but different names are not equal, yet they share a hash code, which
        // still keeps equals and hashCode consistent.
        return id == other.id && devOpen == other.devOpen && java.util.Objects.equals(name, other.name)
                && java.util.Objects.equals(relationId, other.relationId);
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the high and low 32 bits with XOR. For id -1 the two halves are both
        // all ones, so the hash is 0.
        return Long.hashCode(id);
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Changing the name of a room held in a hash set changes its equality but not its bucket.
     */
    public void setName(String name) {
        this.name = name;
    }

    /** The home id as text. */
    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    /** Whether the room's hidden devices are shown. */
    public boolean getDevOpen() {
        return devOpen;
    }

    public void setDevOpen(boolean devOpen) {
        this.devOpen = devOpen;
    }
}
