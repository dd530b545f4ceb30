package com.calverex.smart.health.bean.user;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A panel user of a health device, kept per device and per bound account. userType 1 is the
 * owner, 2 a shared user; extInfo is a JSON string.
 */
@Entity(tableName = "user_info")
public class UserInfo {
    @PrimaryKey
    @NonNull
    public String id = "";
    public String devId;
    public String bindUser;
    public String userName;
    public int userType;
    public int sex;
    public int status;
    public String extInfo;
}
