package com.calverex.smart.dpcore.provider.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.dpcore.bean.ExtParam;
import com.calverex.smart.dpcore.container.base.IContainer;

/**
 * A part of a container's list: it gives an adapter and binds its data to it, and follows the
 * container's lifecycle.
 */
public abstract class AbstractDPCProvider {

    protected Context mContext;
    protected IContainer mIContainer;
    protected ExtParam mExtParam;

    public void onCreate(Context context, IContainer iContainer, ExtParam extParam) {
        mContext = context;
        mIContainer = iContainer;
        mExtParam = extParam;
    }

    public abstract RecyclerView.Adapter<?> getAdapter();

    public abstract void bindData(RecyclerView.Adapter<?> adapter);

    public void reloadProvider() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
