package com.calverex.smart.health.atop.bean;

/**
 * One validation rule of a product's local data, kept as the cloud sends it.
 */
public class LocalValidateVO {
}
