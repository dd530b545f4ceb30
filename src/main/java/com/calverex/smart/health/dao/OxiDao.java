/*
 * Room access to the oxi table: inserts one OxiData row per call, or deletes every row stored
 * under a userId.
 */
package com.calverex.smart.health.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.calverex.smart.health.bean.data.OxiData;

@Dao
public interface OxiDao {

    @Query("DELETE FROM oxi WHERE userId = :userId")
    void deleteUser(String userId);

    @Insert
    void insert(OxiData record);
}
