package com.calverex.smart.camera.uiview.adapter.item;

/** A section header: its text. */
public class TitleItem extends TextItem<String> {

    public TitleItem(String id, String title) {
        super(id, title, title);
    }
}
