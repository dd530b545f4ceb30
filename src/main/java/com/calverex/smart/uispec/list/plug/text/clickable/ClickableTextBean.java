package com.calverex.smart.uispec.list.plug.text.clickable;

/**
 * What a clickable text row shows: its text and whether it carries the "new" badge.
 */
public class ClickableTextBean {

    private CharSequence text;
    private boolean hasNew;

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }
}
