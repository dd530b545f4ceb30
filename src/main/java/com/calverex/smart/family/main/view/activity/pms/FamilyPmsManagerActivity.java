package com.calverex.smart.family.main.view.activity.pms;

import com.calverex.smart.family.base.FamilyPageActivity;

/**
 * Role permissions of a home ("homeId").
 */
public class FamilyPmsManagerActivity extends FamilyPageActivity {
}
