package com.zenlanex.smart.gzlminiapp.widget.api;

import android.content.Intent;

/**
 * The host activity's results that a widget's plugins wait for.
 */
public interface IWidgetActivityEventLifeCycle {

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
