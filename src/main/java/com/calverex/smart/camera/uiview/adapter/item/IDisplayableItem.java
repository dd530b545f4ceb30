package com.calverex.smart.camera.uiview.adapter.item;

/**
 * One row of a camera settings list: its id (what the row's func answers to) and its data.
 */
public interface IDisplayableItem<T> {

    String getId();

    T getData();
}
