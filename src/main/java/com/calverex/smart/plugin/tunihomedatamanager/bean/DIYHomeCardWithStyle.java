package com.calverex.smart.plugin.tunihomedatamanager.bean;

/**
 * A card of AddDIYHomeDeviceCardsParams with its style; no file of the tree reads a member of it.
 */
public class DIYHomeCardWithStyle {
}
