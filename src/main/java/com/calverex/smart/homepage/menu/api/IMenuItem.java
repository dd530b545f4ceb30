package com.calverex.smart.homepage.menu.api;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

/**
 * A home toolbar menu entry, known by its name: its visibility comes from its data source.
 */
public interface IMenuItem {

    String name();

    void setDataSource(IMenuDataSource dataSource);

    void checkVisibility(Bundle bundle);

    void checkVisibilityV2(Bundle bundle);

    boolean able2Show();

    /** A null owner observes until removeObserver. */
    void observe(LifecycleOwner owner, Observer<Boolean> observer);

    void removeObserver(Observer<Boolean> observer);

    void openDetailPage(Context context);

    boolean isEnabled();
}
