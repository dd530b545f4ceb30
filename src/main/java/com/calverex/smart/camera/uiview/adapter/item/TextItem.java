/*
 * Base row that stores an id, a title and typed data, all fixed in the constructor; subclasses
 * pick the data type, e.g. Boolean for switch rows.
 */
package com.calverex.smart.camera.uiview.adapter.item;

/** A row with a title and its data. */
public abstract class TextItem<T> implements IDisplayableItem<T> {

    private final String id;
    private final String title;
    private final T data;

    protected TextItem(String id, String title, T data) {
        this.id = id;
        this.title = title;
        this.data = data;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public T getData() {
        return data;
    }
}
