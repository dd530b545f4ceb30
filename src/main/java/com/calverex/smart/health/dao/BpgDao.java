package com.calverex.smart.health.dao;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface BpgDao {

    @Query("DELETE FROM bpg WHERE userId = :userId")
    void deleteUser(String userId);
}
