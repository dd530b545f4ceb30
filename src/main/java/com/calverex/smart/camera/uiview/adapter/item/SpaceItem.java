/*
 * A spacer row with the fixed id "space" and no data.
 */
package com.calverex.smart.camera.uiview.adapter.item;

/** A blank gap between rows. */
public class SpaceItem implements IDisplayableItem<Void> {

    @Override
    public String getId() {
        return "space";
    }

    @Override
    public Void getData() {
        return null;
    }
}
