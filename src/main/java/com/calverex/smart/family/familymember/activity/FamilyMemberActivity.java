package com.calverex.smart.family.familymember.activity;

import com.calverex.smart.family.base.FamilyPageActivity;

/**
 * One member of a home ("member": MemberBean, "role").
 */
public class FamilyMemberActivity extends FamilyPageActivity {
}
