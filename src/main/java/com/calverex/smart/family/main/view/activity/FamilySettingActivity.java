package com.calverex.smart.family.main.view.activity;

import com.calverex.smart.family.base.FamilyPageActivity;

/**
 * The settings of one home ("familybean").
 */
public class FamilySettingActivity extends FamilyPageActivity {
}
