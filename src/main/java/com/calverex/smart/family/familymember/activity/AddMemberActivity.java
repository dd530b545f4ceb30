package com.calverex.smart.family.familymember.activity;

import com.calverex.smart.family.base.FamilyPageActivity;

/**
 * Adds a member to a home ("homeId", "memberRole", "rn").
 */
public class AddMemberActivity extends FamilyPageActivity {
}
