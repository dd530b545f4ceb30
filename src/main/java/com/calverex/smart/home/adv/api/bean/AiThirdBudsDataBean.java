package com.calverex.smart.home.adv.api.bean;

import java.io.Serializable;

/**
 * The AI audio accessory a card shows (its server JSON).
 */
public class AiThirdBudsDataBean implements Serializable {
}
