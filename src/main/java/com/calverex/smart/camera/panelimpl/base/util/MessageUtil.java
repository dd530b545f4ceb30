package com.calverex.smart.camera.panelimpl.base.util;

/**
 * The panel implementation's name for the camera models' handler messages (what, arg1, payload):
 * the same builders as the base package's MessageUtil.
 */
public class MessageUtil extends com.calverex.smart.camera.base.utils.MessageUtil {
}
