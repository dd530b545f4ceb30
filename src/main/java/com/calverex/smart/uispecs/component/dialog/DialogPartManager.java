package com.calverex.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

/**
 * One part of a {@link FamilyDialog} (its title or its footer): makes the part's view.
 */
public interface DialogPartManager {

    View createView(Dialog dialog, ViewGroup parent);
}
