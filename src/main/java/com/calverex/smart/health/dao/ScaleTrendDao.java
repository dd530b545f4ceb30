package com.calverex.smart.health.dao;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface ScaleTrendDao {

    @Query("DELETE FROM scale_trend WHERE userId = :userId")
    void deleteUser(String userId);
}
