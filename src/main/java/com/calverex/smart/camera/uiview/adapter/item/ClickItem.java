package com.calverex.smart.camera.uiview.adapter.item;

/** A row that opens a choice or another page: its title and the value it shows. */
public class ClickItem extends TextItem<String> {

    public ClickItem(String id, String title, String value) {
        super(id, title, value);
    }
}
