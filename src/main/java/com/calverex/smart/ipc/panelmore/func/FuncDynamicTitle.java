/*
 * Shows a single title row; its visibility is whatever the caller passed, and it ignores every
 * operation.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.TitleItem;

import java.util.ArrayList;
import java.util.List;

/** A section header, shown when the section has a row to show. */
public class FuncDynamicTitle implements ICameraFunc {

    private final String id;
    private final int titleRes;
    /**
     * Fixed at construction, so the caller must work out whether the section has rows before
     * building the header.
     */
    private final boolean support;

    public FuncDynamicTitle(String id, int titleRes, boolean support) {
        this.id = id;
        this.titleRes = titleRes;
        this.support = support;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isSupport() {
        return support;
    }

    @Override
    public List<IDisplayableItem<?>> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem<?>> items = new ArrayList<>();
        // The header's id doubles as the title row's id.
        items.add(new TitleItem(id, context.getString(titleRes)));
        return items;
    }

    /**
     * Headers have nothing to publish, so operations are dropped.
     */
    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean status, Handler handler) {
    }
}
