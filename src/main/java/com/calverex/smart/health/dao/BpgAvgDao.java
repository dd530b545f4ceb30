/*
 * Deletes all bpg_avg rows of one user; an unknown id deletes nothing.
 */
package com.calverex.smart.health.dao;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface BpgAvgDao {

    @Query("DELETE FROM bpg_avg WHERE userId = :userId")
    void deleteUser(String userId);
}
