/*
 * Reads and writes user_info rows; count and loadUserForDevice cover one device's users under one
 * bound account, and loadUserInfo finds a user only within the given account.
 */
package com.calverex.smart.health.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.calverex.smart.health.bean.user.UserInfo;

import java.util.List;

@Dao
public interface UserDao {

    @Query("SELECT COUNT(*) FROM user_info WHERE devId = :devId AND bindUser = :bindUser")
    int count(String devId, String bindUser);

    /**
     * REPLACE: inserting a user whose id already exists overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUsers(UserInfo... users);

    @Update
    void updateUsers(UserInfo... users);

    @Query("SELECT * FROM user_info WHERE id = :id AND bindUser = :bindUser")
    UserInfo loadUserInfo(String id, String bindUser);

    @Query("SELECT * FROM user_info WHERE devId = :devId AND bindUser = :bindUser")
    List<UserInfo> loadUserForDevice(String devId, String bindUser);

    /**
     * Deletes by id alone, whatever the bound account.
     */
    @Query("DELETE FROM user_info WHERE id = :id")
    void deleteUsers(String id);
}
