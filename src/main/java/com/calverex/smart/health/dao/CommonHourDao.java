/*
 * Deletes all common_hour rows of one user; an unknown id deletes nothing.
 */
package com.calverex.smart.health.dao;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface CommonHourDao {

    @Query("DELETE FROM common_hour WHERE userId = :userId")
    void deleteUser(String userId);
}
