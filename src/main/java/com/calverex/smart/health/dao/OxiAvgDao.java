/*
 * Deletes all oxi_avg rows of one user; an unknown id deletes nothing.
 */
package com.calverex.smart.health.dao;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface OxiAvgDao {

    @Query("DELETE FROM oxi_avg WHERE userId = :userId")
    void deleteUser(String userId);
}
