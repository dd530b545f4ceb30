package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.PauseStateData;

/**
 * Multi-mode listener that also hears when an activation pauses.
 */
public interface IExtMultiModeActivatorListener extends IMultiModeActivatorListener {

    void onActivatorStatePauseCallback(PauseStateData pauseStateData);
}
