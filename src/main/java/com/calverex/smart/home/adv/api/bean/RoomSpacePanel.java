package com.calverex.smart.home.adv.api.bean;

import java.io.Serializable;

/**
 * The room-space panel a card shows (its server JSON).
 */
public class RoomSpacePanel implements Serializable {
}
