/*
 * Manages the SQLite file that holds file events, with one table per module named file_event_
 * followed by the module id. The constructor fixes schema version 6. onUpgrade walks an older file
 * forward through the versioned steps, each of which adds columns to every existing file_event_
 * table, while onDowngrade drops those tables. The database getters log an SQLException and return
 * null instead of throwing it.
 */
package app;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.util.LinkedHashMap;
import java.util.List;

import db.DbOpenHelper;

class FileDbHelper extends DbOpenHelper {
    private static final String TAG = RuleUtil.genTag(FileDbHelper.class);

    FileDbHelper() {
        // The database name is derived per process from the base name VCodeFileEvent.db, and
        // version 6 must match the last step that onUpgrade runs.
        super(SystemUtil.getProcessDBName(TrackerConfigImpl.getInstance().getContext(), "VCodeFileEvent.db"), 6);
        LogUtil.d(TAG, "FileDBHelper 6");
    }

    /**
     * 升级到 版本 4
     */
    private void upgradeToVersion4(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion4");
        // Only tables carrying the file_event_ prefix are touched, and a null or empty list makes
        // the step do nothing.
        List<String> tableNames = getTableNames(db, "file_event_");
        if (tableNames != null && tableNames.size() != 0) {
            for (String tableName : tableNames) {
                addColumn(db, tableName, "deleted", "INTEGER");
            }
        }
    }

    /**
     * 升级到 版本 5
     */
    private void upgradeToVersion5(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion5");
        List<String> tableNames = getTableNames(db, "file_event_");
        if (tableNames != null && tableNames.size() != 0) {
            for (String tableName : tableNames) {
                // The default of 0 lets older rows pass the delay check in
                // FileEventDao.queryPending at once.
                addColumnWithDefault(db, tableName, "delay_time", "INTEGER", "0");
                addColumn(db, tableName, "params", "TEXT");
            }
        }
    }

    /**
     * 增加rid 版本6
     */
    private void upgradeToVersion6(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion6");
        List<String> tableNames = getTableNames(db, "file_event_");
        if (tableNames != null && tableNames.size() != 0) {
            for (String tableName : tableNames) {
                addColumn(db, tableName, "rid", "TEXT");
            }
        }
    }


    @Override
    public SQLiteDatabase getReadableDatabase() {
        try {
            // Callers must handle null, because an SQLException while opening is logged and null
            // is returned.
            return super.getReadableDatabase();
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException: " + e);
        }
        return null;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        try {
            return super.getWritableDatabase();
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException: " + e);
        }
        return null;
    }


    @Override
    protected String getTableName(String moduleId) {
        // Example: module id 42 gives file_event_42, which matches the prefix that the upgrade and
        // downgrade steps search for.
        return "file_event_" + moduleId;
    }

    @Override
    protected LinkedHashMap<String, String> getColumns() {
        // 配置表名对应的字段，与数据库的字段类型和名称保持一致。
        LinkedHashMap<String, String> columns = new LinkedHashMap<>(8);
        columns.put("event_id", "TEXT");
        columns.put("url", "TEXT");
        columns.put("start_time", "LONG");
        columns.put("file_retry", "INTEGER DEFAULT 0");
        // The UNIQUE constraint lets FileEventDao.updateRecord match a single row by file_id.
        columns.put("file_id", "TEXT UNIQUE");
        columns.put("delay_time", "INTEGER DEFAULT 0");
        columns.put("params", "TEXT");
        columns.put("rid", "TEXT");
        columns.put("deleted", "INTEGER DEFAULT 0");

        return columns;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        LogUtil.d(TAG, "create new File DB");
    }

    /**
     * 删除已存在的表，再调用 onCreate
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        List<String> tableNames = getTableNames(db, "file_event_");
        if (tableNames != null && tableNames.size() != 0) {
            for (String tableName : tableNames) {
                dropTable(db, tableName);
            }
            // onCreate runs only when at least one table was dropped, and since it only logs, no
            // module table remains afterwards.
            onCreate(db);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase sqLiteDatabase) {
        super.onOpen(sqLiteDatabase);
        LogUtil.d(TAG, "onOpen");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d(TAG, StringUtil.concat("onUpgrade oldVersion :", oldVersion, ", newVersion: " + newVersion));

        // 从旧版本开始逐级向下执行升级，最后统一升级到版本 6
        switch (oldVersion) {
            // The cases fall through. For example, oldVersion 3 runs the version 4 and 5 steps,
            // reaches break, and then runs the version 6 step below. oldVersion 1 also runs the
            // version 2 step first. Any other value, such as 6, returns before the version 6 step.
            case 1:
                upgradeToVersion2(db);
            case 2:
            case 3:
                upgradeToVersion4(db);
            case 4:
                upgradeToVersion5(db);
            case 5:
                break;
            default:
                return;
        }
        // Reached only for old versions 1 through 5.
        upgradeToVersion6(db);
    }
}
