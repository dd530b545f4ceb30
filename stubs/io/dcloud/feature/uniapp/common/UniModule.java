/*
 * Stand-in for the DCloud uni-app runtime: base of a native module whose @UniJSMethod methods
 * JS calls. The host sets the instance that the module runs in.
 */
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public abstract class UniModule {

    public UniSDKInstance mUniSDKInstance;
}
