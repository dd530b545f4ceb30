package com.calverex.smart.family.main.view.activity;

import com.calverex.smart.family.base.FamilyPageActivity;

/**
 * Creates a home, or completes one (action complete_family, "home_id").
 */
public class AddFamilyActivity extends FamilyPageActivity {
}
