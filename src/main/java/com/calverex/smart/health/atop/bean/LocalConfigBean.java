package com.calverex.smart.health.atop.bean;

/**
 * A product's local-processing config from the cloud (the models its category supports), kept as
 * the cloud sends it.
 */
public class LocalConfigBean {
}
