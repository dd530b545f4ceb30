package com.calverex.smart.family.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;

/**
 * A family page as far as the routes reach it: its title (the manifest label) and the home that
 * the route names ("homeId" or "home_id" extra), looked up in the home SDK.
 */
public class FamilyPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getTitle());
        root.addView(title);
        long homeId = homeId();
        if (homeId != 0) {
            HomeBean home = ThingHomeSdk.getDataInstance().getHomeBean(homeId);
            TextView homeView = new TextView(this);
            homeView.setText(home == null ? String.valueOf(homeId) : home.getName());
            root.addView(homeView);
        }
        setContentView(root);
    }

    protected long homeId() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return 0;
        }
        for (String key : new String[]{"homeId", "home_id"}) {
            Object value = extras.get(key);
            if (value instanceof Long) {
                return (Long) value;
            }
            if (value instanceof String) {
                try {
                    return Long.parseLong((String) value);
                } catch (NumberFormatException ignored) {
                    // not a home id
                }
            }
        }
        return 0;
    }
}
