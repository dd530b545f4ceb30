/*
 * Parameter holder pairing a Long gid with a list of DIYHomeDeviceCard entries typed
 * DIYHomeCardWithStyle; both are null until assigned.
 */
package com.calverex.smart.plugin.tunihomedatamanager.bean;

import java.util.List;

public class AddDIYHomeDeviceCardsParams {
    public Long gid;
    public List<DIYHomeCardWithStyle> cards;
}
