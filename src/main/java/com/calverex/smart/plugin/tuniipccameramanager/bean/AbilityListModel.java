/*
 * Carries a list of strings, abilityList, which stays null until set.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

import java.util.List;

public class AbilityListModel {
    public List<String> abilityList;
}
