/*
 * Room access to the scale_trend table: inserts one ScaleTrendData row per call, or deletes every
 * row stored under a userId.
 */
package com.calverex.smart.health.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.calverex.smart.health.bean.data.ScaleTrendData;

@Dao
public interface ScaleTrendDao {

    @Query("DELETE FROM scale_trend WHERE userId = :userId")
    void deleteUser(String userId);

    @Insert
    void insert(ScaleTrendData record);
}
