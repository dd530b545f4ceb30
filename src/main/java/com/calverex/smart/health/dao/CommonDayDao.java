/*
 * Deletes all common_day rows of one user; an unknown id deletes nothing.
 */
package com.calverex.smart.health.dao;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface CommonDayDao {

    @Query("DELETE FROM common_day WHERE userId = :userId")
    void deleteUser(String userId);
}
