/*
 * A Room database with ten entity tables: panel users plus the measurement tables of scales,
 * blood-pressure meters, oximeters and other health devices. getInstance builds one shared
 * instance from the application that MicroContext gives, and each DAO getter is reached through
 * that instance, so callers first call getInstance and then pick the DAO of the table they need.
 * The schema is version 1 and is not exported.
 */
package com.calverex.smart.health;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.health.bean.data.BpgAvgData;
import com.calverex.smart.health.bean.data.BpgData;
import com.calverex.smart.health.bean.data.CommonData;
import com.calverex.smart.health.bean.data.CommonDayData;
import com.calverex.smart.health.bean.data.CommonHourData;
import com.calverex.smart.health.bean.data.OxiAvgData;
import com.calverex.smart.health.bean.data.OxiData;
import com.calverex.smart.health.bean.data.ScaleDayData;
import com.calverex.smart.health.bean.data.ScaleTrendData;
import com.calverex.smart.health.bean.user.UserInfo;
import com.calverex.smart.health.dao.BpgAvgDao;
import com.calverex.smart.health.dao.BpgDao;
import com.calverex.smart.health.dao.CommonDao;
import com.calverex.smart.health.dao.CommonDayDao;
import com.calverex.smart.health.dao.CommonHourDao;
import com.calverex.smart.health.dao.OxiAvgDao;
import com.calverex.smart.health.dao.OxiDao;
import com.calverex.smart.health.dao.ScaleDayDao;
import com.calverex.smart.health.dao.ScaleTrendDao;
import com.calverex.smart.health.dao.UserDao;

/**
 * The health data centre's Room database in the app's databases folder: panel users and the
 * measurements of scales, blood pressure and oxygen meters and other health devices.
 */
@Database(entities = {UserInfo.class, ScaleDayData.class, ScaleTrendData.class, BpgData.class, BpgAvgData.class,
        OxiAvgData.class, OxiData.class, CommonData.class, CommonDayData.class, CommonHourData.class},
        version = 1, exportSchema = false)
public abstract class HealthDataBase extends RoomDatabase {

    private static final String NAME = "thing_health_data.db";

    // Volatile, so a thread that sees a non-null instance outside the lock also sees it fully
    // built; the double check in getInstance depends on this.
    private static volatile HealthDataBase instance;

    // The unlocked null test keeps the common path free of the lock; the second test inside the
    // lock stops two threads that both saw null from each building a database.
    public static HealthDataBase getInstance() {
        if (instance == null) {
            synchronized (HealthDataBase.class) {
                if (instance == null) {
                    // Main-thread queries are allowed, so the DAOs may be called from the UI
                    // thread; every call opens the same file, NAME.
                    instance = Room.databaseBuilder(MicroContext.getApplication(), HealthDataBase.class, NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract UserDao getUserDao();

    public abstract ScaleDayDao getScaleDayDao();

    public abstract ScaleTrendDao getScaleTrendDao();

    public abstract BpgDao getBpgDao();

    public abstract BpgAvgDao getBpgAvgDao();

    public abstract OxiAvgDao getOxiAvgDao();

    public abstract OxiDao getOxiDao();

    public abstract CommonDao getCommonDao();

    public abstract CommonDayDao getCommonDayDao();

    public abstract CommonHourDao getCommonHourDao();
}
