/*
 * Room access to the common table: inserts one CommonData row per call, or deletes every row
 * stored under a userId.
 */
package com.calverex.smart.health.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.calverex.smart.health.bean.data.CommonData;

@Dao
public interface CommonDao {

    @Query("DELETE FROM common WHERE userId = :userId")
    void deleteUser(String userId);

    @Insert
    void insert(CommonData record);
}
