package com.calverex.smart.home.adv.api.bean;

import java.io.Serializable;

/**
 * The scene a scene card shows (its server JSON).
 */
public class SceneInfo implements Serializable {
}
