package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.WarnMessageBean;

/**
 * Hears a device of the home raise a warning.
 */
public interface IWarningMsgListener {

    void onWarningMsg(WarnMessageBean bean);
}
