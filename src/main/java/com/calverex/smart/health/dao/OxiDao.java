package com.calverex.smart.health.dao;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface OxiDao {

    @Query("DELETE FROM oxi WHERE userId = :userId")
    void deleteUser(String userId);
}
