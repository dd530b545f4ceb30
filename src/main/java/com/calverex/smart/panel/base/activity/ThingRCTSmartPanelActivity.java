package com.calverex.smart.panel.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.panel.base.R;
import com.calverex.smart.reactnative.view.ThingReactRootView;

/**
 * A device's panel (extra "devId"): the device's name and state. The panel's React Native page
 * would fill the area below (its ThingReactRootView); no RN engine runs here (see README).
 */
public class ThingRCTSmartPanelActivity extends Activity {

    protected String devId;
    protected DeviceBean deviceBean;
    protected LinearLayout panelRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        devId = getIntent().getStringExtra("devId");
        deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        panelRoot = new LinearLayout(this);
        panelRoot.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText(deviceBean == null ? devId : deviceBean.getName());
        panelRoot.addView(title);
        TextView state = new TextView(this);
        state.setText(deviceBean != null && Boolean.TRUE.equals(deviceBean.getIsOnline())
                ? R.string.panel_device_online : R.string.panel_caller_device_offline);
        panelRoot.addView(state);
        // the React Native page's root (empty: no RN engine runs here); RNPageMonitor finds it
        ThingReactRootView reactRoot = new ThingReactRootView(this);
        reactRoot.setId(R.id.thing_fragment_reactroot);
        panelRoot.addView(reactRoot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(panelRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
