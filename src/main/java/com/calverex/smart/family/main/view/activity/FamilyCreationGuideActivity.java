package com.calverex.smart.family.main.view.activity;

import com.calverex.smart.family.base.FamilyPageActivity;

/**
 * Guides a user without a home to create one.
 */
public class FamilyCreationGuideActivity extends FamilyPageActivity {
}
