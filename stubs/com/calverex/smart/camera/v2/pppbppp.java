/*
 * Stands in for the camera SDK's default stat-event sink: the SDK reports nothing on these
 * machines.
 */
package com.calverex.smart.camera.v2;

import com.calverex.smart.camera.toolkit.api.IStatEvent;

public class pppbppp implements IStatEvent {
}
