package com.calverex.smart.family.main.view.activity;

import com.calverex.smart.family.base.FamilyPageActivity;

/**
 * The user's homes.
 */
public class FamilyManageActivity extends FamilyPageActivity {
}
