/*
 * Room access to the bpg table: inserts one BpgData row per call, or deletes every row stored
 * under a userId.
 */
package com.calverex.smart.health.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.calverex.smart.health.bean.data.BpgData;

@Dao
public interface BpgDao {

    @Query("DELETE FROM bpg WHERE userId = :userId")
    void deleteUser(String userId);

    @Insert
    void insert(BpgData record);
}
