package com.calverex.smart.family.main.view.activity;

import com.calverex.smart.family.base.FamilyPageActivity;

/**
 * Shown when the user has no home.
 */
public class NoFamilyActivity extends FamilyPageActivity {
}
