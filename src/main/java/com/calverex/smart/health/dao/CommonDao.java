package com.calverex.smart.health.dao;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface CommonDao {

    @Query("DELETE FROM common WHERE userId = :userId")
    void deleteUser(String userId);
}
