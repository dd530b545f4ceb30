/*
 * Stand-in for the DCloud uni-app runtime's Application (the runtime itself can't be had here):
 * a plain Application, so that the app's own start code runs.
 */
package io.dcloud.application;

import android.app.Application;

public class DCloudApplication extends Application {
}
