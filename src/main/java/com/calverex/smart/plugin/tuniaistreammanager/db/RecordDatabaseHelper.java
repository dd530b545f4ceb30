package com.calverex.smart.plugin.tuniaistreammanager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.plugin.tuniaistreammanager.bean.RecordBody;
import com.calverex.smart.plugin.tuniaistreammanager.bean.RecordListParams;
import com.calverex.smart.plugin.tuniaistreammanager.bean.RecordListResponse;
import com.calverex.smart.sdk.api.IThingUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance is bound to one table name for its lifetime; the CREATE statements for that table
 * are built once in the constructor and reused by onCreate, onUpgrade and insertRecord.
 */
public class RecordDatabaseHelper extends SQLiteOpenHelper {
    public static final String TAG = "ai_stream_RecordDatabaseHelper";
    /**
     * Combined with the user id in getDbName, so each signed-in user gets a separate database
     * file; for example uid u1 gives thing_stream_u1.
     */
    private static final String DATABASE_NAME_PREFIX = "thing_stream_";
    /**
     * Raising this above the version stored in an existing file makes SQLiteOpenHelper call
     * onUpgrade, which drops and recreates only this instance's table and loses its rows.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_BIZ_CODE = "biz_code";
    private static final String COLUMN_SOLUTION_CODE = "solution_code";
    private static final String COLUMN_DEV_ID = "dev_id";
    private static final String COLUMN_HOME_ID = "home_id";
    private static final String COLUMN_TYPE = "type";
    /**
     * The Java name INDEX maps to the column idx; the schema, the search index, the filters and
     * the cursor reads all go through these constants, so changing a value here changes the schema
     * that existing files do not have.
     */
    private static final String COLUMN_INDEX = "idx";
    private static final String COLUMN_INDEX1 = "index1";
    private static final String COLUMN_INDEX2 = "index2";
    private static final String COLUMN_DATA = "data";
    private static final String COLUMN_VALUE = "value";
    private static final String COLUMN_VALUE1 = "value1";
    private static final String COLUMN_VALUE2 = "value2";
    /**
     * Built per instance because the table name is only known in the constructor; both statements
     * use IF NOT EXISTS, so running them again on an existing table does nothing.
     */
    private String SQL_CREATE_TABLE;
    private String SQL_CREATE_INDEX;
    /**
     * Kept when the constructor receives null or an empty name; the name is concatenated into SQL
     * text rather than bound as a parameter.
     */
    private String mTableName = "records"; // 默认表名

    /**
     * 生成数据库名称
     */
    private static String getDbName() {
        // The plugin service or its user may be missing, for example before sign-in; each such
        // case falls through to the shared name thing_stream_0.
        IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);
        if (userPlugin != null) {
            IThingUser userInstance = userPlugin.getUserInstance();
            if (userInstance != null && userInstance.getUser() != null) {
                return DATABASE_NAME_PREFIX + userInstance.getUser().getUid();
            }
        }
        return DATABASE_NAME_PREFIX + "0";
    }


    /**
     * The database name is fixed from the current user when the helper is built, so a helper
     * created before sign-in keeps using thing_stream_0 even after a user signs in.
     */
    public RecordDatabaseHelper(Context context, String tableName) {
        super(context, getDbName(), null, DATABASE_VERSION);
        if (tableName != null && !tableName.isEmpty()) {
            this.mTableName = tableName;
        }
        // Every column except id is nullable; id is an AUTOINCREMENT key, so rows inserted through
        // getContentValues, which never sets id, get increasing ids that both queries sort on.
        this.SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + mTableName + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                COLUMN_BIZ_CODE + " INTEGER," +
                COLUMN_SOLUTION_CODE + " TEXT," +
                COLUMN_DEV_ID + " TEXT," +
                COLUMN_HOME_ID + " INTEGER," +
                COLUMN_TYPE + " TEXT," +
                COLUMN_INDEX + " TEXT," +
                COLUMN_INDEX1 + " TEXT," +
                COLUMN_INDEX2 + " TEXT," +
                COLUMN_DATA + " TEXT," +
                COLUMN_VALUE + " TEXT," +
                COLUMN_VALUE1 + " TEXT," +
                COLUMN_VALUE2 + " TEXT" +
                ")";

        // Composite index over idx, index1, index2, biz_code and solution_code in that order, so
        // it serves filters that constrain idx first.
        this.SQL_CREATE_INDEX = "CREATE INDEX IF NOT EXISTS idx_record_search ON " + mTableName +
                "(" + COLUMN_INDEX + "," + COLUMN_INDEX1 + "," + COLUMN_INDEX2 + "," + COLUMN_BIZ_CODE + "," + COLUMN_SOLUTION_CODE + ")";
    }

    /**
     * SQLiteOpenHelper calls this only when the database file is first created, so it builds just
     * this instance's table; tables of other instances sharing the file are created later by
     * insertRecord.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        L.i(TAG, "onCreate: creating database with table name: " + mTableName);

        db.execSQL("PRAGMA foreign_keys=ON");
        db.execSQL("PRAGMA disable_load_extension=ON");
        L.i(TAG, "onCreate: security PRAGMAs applied");

        try {
            db.execSQL(SQL_CREATE_TABLE);
            L.i(TAG, "onCreate: table created successfully: " + mTableName);

            db.execSQL(SQL_CREATE_INDEX);
            L.i(TAG, "onCreate: index created successfully for table: " + mTableName);
        } catch (Exception e) {
            L.e(TAG, "onCreate: failed to create table or index: " + e.getMessage() + ", SQL: " + SQL_CREATE_TABLE);
            L.e(TAG, "onCreate: stack trace: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Drops only mTableName before rebuilding it through onCreate, so the rows of this table are
     * lost and other tables in the same file are left as they were.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        L.i(TAG, "onUpgrade: upgrading database from version " + oldVersion + " to " + newVersion + " for table: " + mTableName);

        try {
            db.execSQL("DROP TABLE IF EXISTS " + mTableName);
            L.i(TAG, "onUpgrade: dropped table: " + mTableName);

            onCreate(db);
            L.i(TAG, "onUpgrade: recreated table: " + mTableName);
        } catch (Exception e) {
            L.e(TAG, "onUpgrade: error during database upgrade: " + e.getMessage());
            L.e(TAG, "onUpgrade: stack trace: " + Log.getStackTraceString(e));
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        L.i(TAG, "getWritableDatabase: getting writable database for table: " + mTableName);
        try {
            SQLiteDatabase db = super.getWritableDatabase();

            db.execSQL("PRAGMA foreign_keys=ON");
            db.execSQL("PRAGMA disable_load_extension=ON");
            L.i(TAG, "getWritableDatabase: security PRAGMAs applied");

            return db;
        } catch (Exception e) {
            L.e(TAG, "getWritableDatabase: failed to get writable database: " + e.getMessage());
            L.e(TAG, "getWritableDatabase: stack trace: " + Log.getStackTraceString(e));
            throw e;
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        L.i(TAG, "getReadableDatabase: getting readable database for table: " + mTableName);
        try {
            SQLiteDatabase db = super.getReadableDatabase();

            db.execSQL("PRAGMA foreign_keys=ON");
            db.execSQL("PRAGMA disable_load_extension=ON");
            L.i(TAG, "getReadableDatabase: security PRAGMAs applied");

            return db;
        } catch (Exception e) {
            L.e(TAG, "getReadableDatabase: failed to get readable database: " + e.getMessage());
            L.e(TAG, "getReadableDatabase: stack trace: " + Log.getStackTraceString(e));
            throw e;
        }
    }


    /**
     * Returns the new row id, 0 when every field of bodyInner is null so nothing is written, and
     * -1 when opening, creating the table or inserting throws; SQLiteDatabase.insert also returns
     * -1 itself when an insert fails.
     */
    public long insertRecord(RecordBody bodyInner) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            L.i(TAG, "insertRecord: attempting to insert with table name: " + mTableName);

            // The table may be missing even though the file exists, because onCreate only ran for
            // the instance that created the file; checking sqlite_master here creates it on the
            // first insert.
            Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{mTableName});
            boolean tableExists = cursor != null && cursor.getCount() > 0;
            L.i(TAG, "insertRecord: table exists check result: " + tableExists);

            if (cursor != null) {
                cursor.close();
            }

            if (!tableExists) {
                L.i(TAG, "insertRecord: table doesn't exist, creating now with SQL: " + SQL_CREATE_TABLE);
                // Runs the same two statements as onCreate, but here a failure throws into the
                // catch below and the insert returns -1.
                db.execSQL(SQL_CREATE_TABLE);
                db.execSQL(SQL_CREATE_INDEX);
                L.i(TAG, "insertRecord: table and index created successfully");
            }

            // Example: a body with only devId d1 and type t set yields two entries; every other
            // column of the new row is stored as NULL.
            ContentValues values = getContentValues(bodyInner);
            L.d(TAG, "insertRecord: prepared ContentValues with " + values.size() + " entries");

            if (values.size() == 0) {
                L.w(TAG, "insertRecord: no values to insert, returning 0");
                return 0;
            }

            long newRowId = db.insert(mTableName, null, values);
            L.i(TAG, "insertRecord: inserted row ID: " + newRowId + ", for table: " + mTableName);

            return newRowId;
        } catch (Exception e) {
            L.e(TAG, "insertRecord error: " + e.getMessage() + ", stack trace: " + Log.getStackTraceString(e));

            if (e instanceof SQLiteException) {
                L.e(TAG, "SQLiteException details: " + e.toString());
            }
            return -1;
        }
    }

    /**
     * Copies every non-null field except id, so the stored id always comes from AUTOINCREMENT and
     * a null field leaves its column NULL instead of writing an explicit value.
     */
    private static ContentValues getContentValues(RecordBody bodyInner) {
        ContentValues values = new ContentValues();

        if (bodyInner.bizCode != null) values.put(COLUMN_BIZ_CODE, bodyInner.bizCode);
        if (bodyInner.solutionCode != null) values.put(COLUMN_SOLUTION_CODE, bodyInner.solutionCode);
        if (bodyInner.devId != null) values.put(COLUMN_DEV_ID, bodyInner.devId);
        if (bodyInner.homeId != null) values.put(COLUMN_HOME_ID, bodyInner.homeId);
        if (bodyInner.type != null) values.put(COLUMN_TYPE, bodyInner.type);
        if (bodyInner.index != null) values.put(COLUMN_INDEX, bodyInner.index);
        if (bodyInner.index1 != null) values.put(COLUMN_INDEX1, bodyInner.index1);
        if (bodyInner.index2 != null) values.put(COLUMN_INDEX2, bodyInner.index2);
        if (bodyInner.data != null) values.put(COLUMN_DATA, bodyInner.data);
        if (bodyInner.value != null) values.put(COLUMN_VALUE, bodyInner.value);
        if (bodyInner.value1 != null) values.put(COLUMN_VALUE1, bodyInner.value1);
        if (bodyInner.value2 != null) values.put(COLUMN_VALUE2, bodyInner.value2);

        return values;
    }

    /**
     * 更新记录
     * 支持按ID更新单条记录
     *
     * @param bodyInner 包含记录ID和要更新字段的RecordBody对象
     * @return 受影响的行数，如果更新失败则返回-1
     */
    public int updateRecord(RecordBody bodyInner) {
        // Only non-null fields are written, so a field left null keeps its stored value; this
        // method cannot set a column back to NULL.
        L.i(TAG, "updateRecord: attempting to update record with ID: " + bodyInner.id + " in table: " + mTableName);
        // The database is opened outside the try, so a failure to open throws to the caller
        // instead of returning -1.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        if (bodyInner.data != null) values.put(COLUMN_DATA, bodyInner.data);
        if (bodyInner.value != null) values.put(COLUMN_VALUE, bodyInner.value);
        if (bodyInner.value1 != null) values.put(COLUMN_VALUE1, bodyInner.value1);
        if (bodyInner.value2 != null) values.put(COLUMN_VALUE2, bodyInner.value2);
        if (bodyInner.bizCode != null) values.put(COLUMN_BIZ_CODE, bodyInner.bizCode);
        if (bodyInner.solutionCode != null)
            values.put(COLUMN_SOLUTION_CODE, bodyInner.solutionCode);
        if (bodyInner.devId != null) values.put(COLUMN_DEV_ID, bodyInner.devId);
        if (bodyInner.homeId != null) values.put(COLUMN_HOME_ID, bodyInner.homeId);
        if (bodyInner.type != null) values.put(COLUMN_TYPE, bodyInner.type);
        if (bodyInner.index != null) values.put(COLUMN_INDEX, bodyInner.index);
        if (bodyInner.index1 != null) values.put(COLUMN_INDEX1, bodyInner.index1);
        if (bodyInner.index2 != null) values.put(COLUMN_INDEX2, bodyInner.index2);

        L.d(TAG, "updateRecord: prepared ContentValues with " + values.size() + " entries");

        // Returning 0 here means nothing was sent to the database, the same value as an update
        // whose id matched no row.
        if (values.size() == 0) {
            L.w(TAG, "updateRecord: no values to update, returning 0");
            return 0;
        }

        String selection = COLUMN_ID + " = ?";
        // The id is bound as text; the INTEGER affinity of the id column makes SQLite compare "42"
        // with row 42 as equal.
        String[] selectionArgs = {String.valueOf(bodyInner.id)};

        try {
            int rowsAffected = db.update(mTableName, values, selection, selectionArgs);
            L.i(TAG, "updateRecord: updated " + rowsAffected + " rows in table: " + mTableName);
            return rowsAffected;
        } catch (Exception e) {
            L.e(TAG, "updateRecord error: " + e.getMessage());
            if (e instanceof SQLiteException) {
                L.e(TAG, "SQLiteException details: " + e.toString());
            }
            L.e(TAG, "Stack trace: " + Log.getStackTraceString(e));
            return -1;
        }
    }

    /**
     * 删除单条记录
     * 根据ID删除特定记录
     *
     * @param bodyInner 包含记录ID的RecordBody对象
     * @return 受影响的行数，如果删除失败则返回-1
     */
    public int deleteRecord(RecordBody bodyInner) {
        L.i(TAG, "deleteRecord: attempting to delete record with ID: " + bodyInner.id + " from table: " + mTableName);

        // A null id returns 0 before the database is opened, the same value as an id that matched
        // no row; an open failure further down throws rather than returning -1.
        if (bodyInner.id == null) {
            L.e(TAG, "deleteRecord: cannot delete record, ID is null");
            return 0;
        }

        SQLiteDatabase db = this.getWritableDatabase();
        String selection = COLUMN_ID + " = ?";
        String[] selectionArgs = {String.valueOf(bodyInner.id)};

        try {
            int rowsAffected = db.delete(mTableName, selection, selectionArgs);
            L.i(TAG, "deleteRecord: deleted " + rowsAffected + " rows from table: " + mTableName);
            return rowsAffected;
        } catch (Exception e) {
            L.e(TAG, "deleteRecord error: " + e.getMessage());
            L.e(TAG, "Stack trace: " + Log.getStackTraceString(e));
            return -1;
        }
    }

    /**
     * 根据过滤条件删除符合条件的记录
     * 支持使用实体类过滤条件批量删除记录
     *
     * @param paramsInner 包含过滤条件的实体类对象
     * @return 删除的记录数量，如果删除失败则返回-1
     */
    public int deleteRecordList(RecordListParams paramsInner) {
        L.i(TAG, "deleteRecordList: attempting batch delete operation on table: " + mTableName);

        // Opening happens outside the try, so an open failure throws; an invalid column name
        // raised by the builders is caught below and reported as -1.
        SQLiteDatabase db = this.getWritableDatabase();
        StringBuilder selectionBuilder = new StringBuilder();
        List<String> selectionArgsList = new ArrayList<>();

        try {
            // Example: id [3, 5] and devId [d1] give id IN (?,?) AND dev_id IN (?) with arguments
            // 3, 5 and d1; null or empty lists count as absent filters.
            buildWhereClauseFromParams(paramsInner, selectionBuilder, selectionArgsList);

            String selection = null;
            if (selectionBuilder.length() > 0) {
                selection = selectionBuilder.toString();
            }

            String[] selectionArgs = null;
            if (selectionArgsList.size() > 0) {
                selectionArgs = selectionArgsList.toArray(new String[0]);
            }
            // With no usable filter the WHERE clause is empty, and delete with a null clause would
            // remove every row of the table, so the call stops here and reports 0.
            if (selection == null || selection.isEmpty()) {
                L.w(TAG, "deleteRecordList: empty WHERE clause would delete all records, operation aborted");
                return 0;
            }

            int rowsDeleted = db.delete(mTableName, selection, selectionArgs);
            L.i(TAG, "deleteRecordList: deleted " + rowsDeleted + " rows from table: " + mTableName);
            return rowsDeleted;
        } catch (Exception e) {
            L.e(TAG, "deleteRecordList error: " + e.getMessage());
            return -1;
        }
    }

    /**
     * 根据RecordBody条件查询记录
     *
     * @param params RecordBody对象，包含查询参数
     * @return RecordListResponse包含查询结果列表
     */
    public RecordListResponse queryRecord(RecordBody params) {
        // The response always carries a non-null list, empty when nothing matches or when an
        // exception occurs, since failures are only printed in the catch below.
        RecordListResponse response = new RecordListResponse();
        response.records = new ArrayList<>();

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();

            StringBuilder selectionBuilder = new StringBuilder();

            List<String> selectionArgsList = new ArrayList<>();

            // A non-null id takes precedence: every other field is ignored and at most one row can
            // match. The data and value fields are never used as filters.
            if (params.id != null) {
                selectionBuilder.append(COLUMN_ID).append(" = ?");
                selectionArgsList.add(String.valueOf(params.id));
            } else {

                addConditionIfNotNull(selectionBuilder, selectionArgsList, COLUMN_BIZ_CODE, params.bizCode);
                addConditionIfNotNull(selectionBuilder, selectionArgsList, COLUMN_SOLUTION_CODE, params.solutionCode);
                addConditionIfNotNull(selectionBuilder, selectionArgsList, COLUMN_DEV_ID, params.devId);
                addConditionIfNotNull(selectionBuilder, selectionArgsList, COLUMN_HOME_ID, params.homeId);
                addConditionIfNotNull(selectionBuilder, selectionArgsList, COLUMN_TYPE, params.type);
                addConditionIfNotNull(selectionBuilder, selectionArgsList, COLUMN_INDEX, params.index);
                addConditionIfNotNull(selectionBuilder, selectionArgsList, COLUMN_INDEX1, params.index1);
                addConditionIfNotNull(selectionBuilder, selectionArgsList, COLUMN_INDEX2, params.index2);
            }

            // With every filter field null the selection stays null, so the query returns all rows
            // of the table, newest id first.
            String selection = null;
            if (selectionBuilder.length() > 0) {
                selection = selectionBuilder.toString();
            }
            String[] selectionArgs = null;
            if (!selectionArgsList.isEmpty()) {
                selectionArgs = selectionArgsList.toArray(new String[0]);
            }

            // No limit is passed, so every matching row is loaded into the response list.
            cursor = db.query(
                    mTableName,  // 表名
                    null,        // 要返回的列（null表示所有列）
                    selection,   // WHERE子句
                    selectionArgs, // WHERE子句参数
                    null,        // groupBy
                    null,        // having
                    COLUMN_ID + " DESC" // 默认按ID降序排序
            );

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    RecordBody bodyInner = buildRecordFromCursor(cursor);
                    response.records.add(bodyInner);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // Any exception, including one from querying a table not yet created in this file, is
            // printed and swallowed; rows read before the failure stay in the list.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return response;
    }

    /**
     * 根据实体类查询记录
     * 支持通过实体类对象作为查询条件，返回分页的记录列表
     *
     * @param paramsInner 包含查询条件的实体类对象
     * @return RecordListResponse 包含查询结果
     */
    public RecordListResponse queryRecordList(RecordListParams paramsInner) {
        RecordListResponse response = new RecordListResponse();
        response.records = new ArrayList<>();

        // A null sortType is treated as 0; 0 sorts by id descending and any other value, such as 1
        // or -1, sorts ascending.
        int sortTypeValue = (paramsInner.sortType == null) ? 0 : paramsInner.sortType;

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();

            // A table that was never created in the shared file holds no rows.
            Cursor tableCursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{mTableName});
            boolean tableExists = tableCursor.getCount() > 0;
            tableCursor.close();
            if (!tableExists) {
                // Returns the empty response without building a filter or running the query.
                return response;
            }

            StringBuilder selectionBuilder = new StringBuilder();
            List<String> selectionArgsList = new ArrayList<>();

            // An empty filter is allowed here, so a params object with no non-empty lists returns
            // every row, subject to the limit below.
            buildWhereClauseFromParams(paramsInner, selectionBuilder, selectionArgsList);

            String selection = null;
            if (selectionBuilder.length() > 0) {
                selection = selectionBuilder.toString();
            }

            String[] selectionArgs = null;
            if (!selectionArgsList.isEmpty()) {
                selectionArgs = selectionArgsList.toArray(new String[0]);
            }

            String limit = null;
            // Both offset and limit must be set; offset 20 and limit 10 give the string 20,10,
            // which SQLite reads as skip 20 rows and return the next 10. If either is null no
            // LIMIT is applied.
            if (paramsInner.offset != null && paramsInner.limit != null) {
                limit = paramsInner.offset + "," + paramsInner.limit;
            }

            String sortOrder = COLUMN_ID + (sortTypeValue == 0 ? " DESC" : " ASC");

            cursor = db.query(
                    mTableName,     // 表名
                    null,           // 要返回的列（null表示所有列）
                    selection,      // WHERE子句
                    selectionArgs,  // WHERE子句参数
                    null,           // groupBy
                    null,           // having
                    sortOrder,      // orderBy
                    limit           // limit
            );

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    RecordBody bodyInner = buildRecordFromCursor(cursor);
                    response.records.add(bodyInner);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The exception is rethrown after printing, so callers must handle failures; the
            // finally block still closes the cursor first.
            throw e;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return response;
    }

    /**
     * 从Cursor构建RecordBody对象
     * 辅助方法，将数据库查询结果转换为业务实体
     *
     * @param cursor 包含记录数据的Cursor
     * @return 构建的RecordBody对象
     */
    private RecordBody buildRecordFromCursor(Cursor cursor) {
        // Columns are looked up by name, so column order in the result does not matter;
        // getColumnIndex returns -1 for a column missing from the result, which leaves that field
        // null.
        RecordBody bodyInner = new RecordBody();

        int idColumnIndex = cursor.getColumnIndex(COLUMN_ID);
        int bizCodeIndex = cursor.getColumnIndex(COLUMN_BIZ_CODE);
        int solutionCodeIndex = cursor.getColumnIndex(COLUMN_SOLUTION_CODE);
        int devIdIndex = cursor.getColumnIndex(COLUMN_DEV_ID);
        int homeIdIndex = cursor.getColumnIndex(COLUMN_HOME_ID);
        int typeIndex = cursor.getColumnIndex(COLUMN_TYPE);
        int indexCodeIndex = cursor.getColumnIndex(COLUMN_INDEX);
        int index1Index = cursor.getColumnIndex(COLUMN_INDEX1);
        int index2Index = cursor.getColumnIndex(COLUMN_INDEX2);
        int dataIndex = cursor.getColumnIndex(COLUMN_DATA);
        int valueIndex = cursor.getColumnIndex(COLUMN_VALUE);
        int value1Index = cursor.getColumnIndex(COLUMN_VALUE1);
        int value2Index = cursor.getColumnIndex(COLUMN_VALUE2);

        // The id is read without an isNull check; as an INTEGER PRIMARY KEY it always holds a
        // value in stored rows.
        if (idColumnIndex != -1) bodyInner.id = cursor.getLong(idColumnIndex);

        // bizCode and homeId are numeric, and getInt and getLong cannot return null, so the isNull
        // check keeps an unset column as a null field instead of a number; the text fields are
        // read with getString directly.
        if (bizCodeIndex != -1 && !cursor.isNull(bizCodeIndex))
            bodyInner.bizCode = cursor.getInt(bizCodeIndex);

        if (solutionCodeIndex != -1) bodyInner.solutionCode = cursor.getString(solutionCodeIndex);

        if (devIdIndex != -1) bodyInner.devId = cursor.getString(devIdIndex);

        if (homeIdIndex != -1 && !cursor.isNull(homeIdIndex))
            bodyInner.homeId = cursor.getLong(homeIdIndex);

        if (typeIndex != -1) bodyInner.type = cursor.getString(typeIndex);

        if (indexCodeIndex != -1) bodyInner.index = cursor.getString(indexCodeIndex);

        if (index1Index != -1) bodyInner.index1 = cursor.getString(index1Index);

        if (index2Index != -1) bodyInner.index2 = cursor.getString(index2Index);

        if (dataIndex != -1) bodyInner.data = cursor.getString(dataIndex);

        if (valueIndex != -1) bodyInner.value = cursor.getString(valueIndex);

        if (value1Index != -1) bodyInner.value1 = cursor.getString(value1Index);

        if (value2Index != -1) bodyInner.value2 = cursor.getString(value2Index);

        return bodyInner;
    }

    /**
     * 辅助方法：如果值不为null则添加条件
     *
     * @param selectionBuilder WHERE子句构建器
     * @param selectionArgsList WHERE子句参数列表
     * @param columnName 列名，必须是已知的安全列名
     * @param value 条件值
     */
    private void addConditionIfNotNull(StringBuilder selectionBuilder, List<String> selectionArgsList,
                                      String columnName, Object value) {
        // Nothing is appended for a null value, and the column name is only checked in that case;
        // each added condition joins earlier ones with AND, for example biz_code = ? AND dev_id =
        // ?.
        if (value != null) {
            if (!isValidColumnName(columnName)) {
                throw new IllegalArgumentException("invalid column name: " + columnName);
            }
            
            if (selectionBuilder.length() > 0) {
                selectionBuilder.append(" AND ");
            }
            selectionBuilder.append(columnName).append(" = ?");
            // Numbers are bound as text through String.valueOf; the INTEGER affinity of biz_code
            // and home_id makes SQLite compare 7 and "7" as equal.
            selectionArgsList.add(String.valueOf(value));
        }
    }

    /**
     * 根据过滤条件实体类构建WHERE子句和参数列表
     *
     * @param params 包含过滤条件的实体类对象
     * @param selectionBuilder WHERE子句构建器
     * @param selectionArgsList WHERE子句参数列表
     */
    private void buildWhereClauseFromParams(RecordListParams params, StringBuilder selectionBuilder, List<String> selectionArgsList) {

        // Applies each non-empty list as one IN condition in a fixed column order, so arguments
        // are appended in the same order as their placeholders. Only these nine columns can be
        // filtered; data and the value columns cannot.
        if (params.id != null && !params.id.isEmpty()) {
            appendInClause(selectionBuilder, selectionArgsList, COLUMN_ID, params.id);
        }

        if (params.bizCode != null && !params.bizCode.isEmpty()) {
            appendInClause(selectionBuilder, selectionArgsList, COLUMN_BIZ_CODE, params.bizCode);
        }

        if (params.solutionCode != null && !params.solutionCode.isEmpty()) {
            appendInClause(selectionBuilder, selectionArgsList, COLUMN_SOLUTION_CODE, params.solutionCode);
        }

        if (params.devId != null && !params.devId.isEmpty()) {
            appendInClause(selectionBuilder, selectionArgsList, COLUMN_DEV_ID, params.devId);
        }

        if (params.homeId != null && !params.homeId.isEmpty()) {
            appendInClause(selectionBuilder, selectionArgsList, COLUMN_HOME_ID, params.homeId);
        }
        if (params.type != null && !params.type.isEmpty()) {
            appendInClause(selectionBuilder, selectionArgsList, COLUMN_TYPE, params.type);
        }
        if (params.index != null && !params.index.isEmpty()) {
            appendInClause(selectionBuilder, selectionArgsList, COLUMN_INDEX, params.index);
        }
        if (params.index1 != null && !params.index1.isEmpty()) {
            appendInClause(selectionBuilder, selectionArgsList, COLUMN_INDEX1, params.index1);
        }
        if (params.index2 != null && !params.index2.isEmpty()) {
            appendInClause(selectionBuilder, selectionArgsList, COLUMN_INDEX2, params.index2);
        }
    }

    /**
     * 辅助方法：添加IN子句
     * 用于构建SQL IN查询条件，参数通过占位符绑定
     *
     * @param selectionBuilder WHERE子句构建器
     * @param selectionArgsList WHERE子句参数列表
     * @param columnName 列名，必须是已知的安全列名
     * @param values 值列表
     */
    private <T> void appendInClause(StringBuilder selectionBuilder, List<String> selectionArgsList,
                                   String columnName, List<T> values) {
        if (values == null || values.isEmpty()) {
            return;
        }

        // The AND separator is appended before the column check; if the check fails, the exception
        // ends the whole build and neither caller uses the partial clause.
        if (selectionBuilder.length() > 0) {
            selectionBuilder.append(" AND ");
        }
        if (!isValidColumnName(columnName)) {
            throw new IllegalArgumentException("invalid column name: " + columnName);
        }

        // One placeholder per element: values [1, 2, 3] for biz_code give biz_code IN (?,?,?) and
        // add 1, 2 and 3 to the arguments in that order. Duplicate values are bound as given.
        selectionBuilder.append(columnName).append(" IN (");
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                selectionBuilder.append(",");
            }
            selectionBuilder.append("?");

            selectionArgsList.add(String.valueOf(values.get(i)));
        }
        selectionBuilder.append(")");
    }

    /**
     * 检查列名是否有效
     * 防止SQL注入攻击
     *
     * @param columnName 要检查的列名
     * @return 如果列名有效则为true，否则为false
     */
    private boolean isValidColumnName(String columnName) {
        // 这个列表应该包含所有合法的列名
        String[] validColumns = {
            COLUMN_ID, COLUMN_BIZ_CODE, COLUMN_SOLUTION_CODE, COLUMN_DEV_ID, COLUMN_HOME_ID,
            COLUMN_TYPE, COLUMN_INDEX, COLUMN_INDEX1, COLUMN_INDEX2,
            COLUMN_DATA, COLUMN_VALUE, COLUMN_VALUE1, COLUMN_VALUE2
        };
        
        // Exact, case-sensitive match against the thirteen column constants; every call shown here
        // passes one of those constants, so the check passes for all of them.
        for (String validColumn : validColumns) {
            if (validColumn.equals(columnName)) {
                return true;
            }
        }
        return false;
    }
}
