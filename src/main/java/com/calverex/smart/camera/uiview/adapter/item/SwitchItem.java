package com.calverex.smart.camera.uiview.adapter.item;

/** A row with a switch: its title and whether the switch is on. */
public class SwitchItem extends TextItem<Boolean> {

    public SwitchItem(String id, String title, boolean checked) {
        super(id, title, checked);
    }
}
