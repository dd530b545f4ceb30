package com.calverex.smart.family.room;

import com.calverex.smart.family.base.FamilyPageActivity;

/**
 * The rooms of a home.
 */
public class RoomSettingActivity extends FamilyPageActivity {
}
