package com.calverex.smart.panel.base.event;

/**
 * Posted on the SDK event bus when the user removes the open device from its own panel.
 */
public class SelfRemove {
}
