package com.calverex.smart.personal.setting.plug.cell.base;

/**
 * What a switch row shows: its text, the line under it and the switch's state.
 */
public class SwitchSubTitleTextBean {

    private CharSequence text;
    private CharSequence subTitle;
    private boolean open;

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public CharSequence getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
