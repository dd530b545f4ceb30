/*
 * Maps each standard toolbar icon to its drawable resource id. The public resId field and getResId
 * give the same value.
 */
package com.calverex.smart.uispecs.component.toolbar;

import com.calverex.smart.uispecs.R;

/**
 * The standard toolbar icons.
 */
public enum ToolbarIcon {
    VOICE(R.drawable.uispecs_toolbar_ic_voice),
    IPC(R.drawable.uispecs_toolbar_ic_ipc),
    ELECTION_GATEWAY(R.drawable.uispecs_toolbar_ic_gateway),
    SECURITY(R.drawable.uispecs_toolbar_ic_security),
    ENERGY(R.drawable.uispecs_toolbar_ic_energy);

    public final int resId;

    ToolbarIcon(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
