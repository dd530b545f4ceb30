package com.calverex.smart.camera.uiview.adapter.item;

/** One option of a choice: its text and whether it is the chosen one. */
public class CheckItem extends TextItem<Boolean> {

    public CheckItem(String id, String title, boolean checked) {
        super(id, title, checked);
    }
}
