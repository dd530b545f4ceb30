package com.calverex.smart.homepage;

import android.content.Context;
import android.view.View;

import com.calverex.smart.api.service.MicroService;

/**
 * The home page's hubs: named lists of entries that pop up under an anchor view.
 */
public abstract class AbsHomeHubService extends MicroService {

    public abstract void registerHubItem(String hubName, IHomeHubItem item);

    public abstract void showHub(Context context, String hubName, View anchor);
}
