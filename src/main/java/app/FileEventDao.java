/*
 * Stores pending file-upload events in the per-module tables of FileDbHelper and reacts to each
 * insert. A single shared instance, reached through getInstance, supplies the table callbacks of
 * DbTableHelper. insertRecord writes a row, and onRecordInserted reports the outcome and then
 * either triggers an upload or trims the table. queryPending reads the rows that are due, and
 * updateRecord stores retry counts. Trimming runs under lock and refreshes the count caches, and
 * the deleted event ids are reported afterwards outside the lock.
 */
package app;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.config.UploadSwitch;
import com.vivo.vcodeimpl.core.UploadConditionChecker;
import com.vivo.vcodeimpl.db.interf.DbEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import db.DbTableHelper;
import entity.FileDbEntity;
import quality.QualityMonitor;
import upload.FileUploader;
import util.ArrayUtil;
import util.JsonUtil2;

public class FileEventDao extends DbTableHelper<FileDbEntity, FileDbHelper> implements DbEventHandler<FileDbEntity> {
    protected FileEventDao(){}

    public static FileEventDao getInstance() {
        return FileEventDao.InstanceHolder.INSTANCE;
    }

    /**
     * Does nothing until the module's row count reaches its configured maximum. It first removes
     * rows older than 15 days, then, if the count is still at or above the maximum, removes the
     * oldest rows by _id, and finally reports the collected event ids. Any exception is logged and
     * swallowed.
     */
    private void maybeDeleteExpireData(SQLiteDatabase db, FileDbEntity entity) {
        ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(entity.getModuleId());
        if (config == null) {
            LogUtil.e(TAG, "may delete file data error, config is null");
            return;
        }
        Cursor cursor = null;
        try {
            String[] delEventIdArray = null;
            synchronized (lock) {
                int delCount;
                int curCount = getCount(entity.getModuleId());
                if (curCount < config.getStorageConfig().getMaxCount()) {
                    return;
                }
                final String tableName = dbHelper.getTableName(entity.getModuleId());

                // 要先删除过期数据，如果过期数据没有删除完，再根据文件个数删除
                // 过期时间为 15 天
                long compareTime = System.currentTimeMillis() - 1000L * 3600 * 24 * 15;
                // Event ids are read with the same condition just before the delete, so they
                // describe the rows about to go, and rows whose te is 1 are kept even when old.
                cursor = db.query(tableName, new String[]{"event_id"}, "start_time <= ? and te <> 1", new String[]{String.valueOf(compareTime)}, null, null, null);
                delEventIdArray = getEventIds(cursor);
                delCount = db.delete(tableName, "start_time <= ? and te <> 1", new String[]{String.valueOf(compareTime)});
                if (delCount > 0) {
                    curCount -= delCount;
                    LogUtil.d(TAG, "del expire count = " + delCount + ", curCount = " + curCount);
                } else {
                    // When nothing expired was deleted, the ids read above are discarded so that
                    // none are reported for this step.
                    delEventIdArray = null;
                }

                if (curCount >= config.getStorageConfig().getMaxCount()) {
                    // 超出上限时，额外多删除上限的 10%
                    int deleteItemCount = curCount - config.getStorageConfig().getMaxCount() + (int) (config.getStorageConfig().getMaxCount() * 0.1);

                    String whereClause = "_id in (select _id from " + tableName + " order by _id limit " + deleteItemCount + ")";
                    // The first cursor is closed before the variable is reused, because the
                    // finally block closes only the cursor held last.
                    IoUtil.closeQuietly(cursor);
                    cursor = db.query(tableName, new String[]{"event_id"}, whereClause, null, null, null, null);
                    String[] limitEventIdArray = getEventIds(cursor);

                    delCount = db.delete(tableName, whereClause, null);

                    if (delCount > 0) {
                        delEventIdArray = ArrayUtil.merge(delEventIdArray, limitEventIdArray);
                        curCount -= delCount;
                        LogUtil.d(TAG, "delCount = " + delCount + ", curCount = " + curCount);
                    }
                }
                // countCache takes the count computed from the delete results, while rowCountCache
                // takes a count freshly queried from the table, both while the lock is still held.
                countCache.put(entity.getModuleId(), curCount);
                rowCountCache.put(entity.getModuleId(), queryCount(db, entity.getModuleId()));
            }
            // 数据库操作结束后，将删除的数据 通知上报服务
            QualityMonitor.getInstance().reportEvents(entity.getModuleId(), 0, delEventIdArray);
        } catch (Exception e) {
            LogUtil.e(TAG, "maybeDeleteExpireData error " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    /**
     * The array is sized by the cursor's row count but filled only with non-empty ids, so skipped
     * rows leave null slots at the end, and a null cursor gives null.
     */
    private String[] getEventIds(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String[] eventIds = new String[cursor.getCount()];
        int index = 0;
        while (cursor.moveToNext()) {
            if (cursor.getColumnCount() > 0) {
                String eventId = cursor.getString(cursor.getColumnIndex("event_id"));
                if (!TextUtils.isEmpty(eventId)) {
                    eventIds[index++] = eventId;
                }
            }

        }
        return eventIds;
    }


    /**
     * Rows already uploading are subtracted first. Example: 120 stored, 30 uploading and an upload
     * count of 100 give 90, so no upload starts.
     */
    protected void maybeUploadFileData(String moduleId) {
        ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(moduleId);
        if (config == null) {
            LogUtil.e(TAG, "may upload file data error, config is null");
            return;
        }
        // 不足上报数量，直接返回
        int total = getCount(moduleId) - getUploadingCount(moduleId);
        if (total < config.getStorageConfig().getUploadCount()) {
            return;
        }
        LogUtil.d(TAG, "trigger upload data");
        // Passes false, while uploadModule forwards whatever flag its caller gives.
        FileUploader.getInstance().upload(moduleId, false);
    }


    @Override
    public void onTableCreated(String tableName) {
    }

    @Override
    public void onTableDropped(String tableName) {

    }

    @Override
    protected void onVersionChanged(int version) {

    }

    @Override
    protected void onInsertResult(SQLiteDatabase db, String tableName, int row, List<FileDbEntity> entities) {
        // A positive row with a non-empty list notifies status 1. Anything else, including a null
        // or empty list, notifies status 4.
        if (row > 0 && !ArrayUtil.isEmpty(entities)) {
            notifyResult(entities, 1, null);
        } else {
            notifyResult(entities, 4, "insert error");
        }
    }

    @Override
    protected void onCountUpdated(String tableName, int count) {

    }

    @Override
    protected void uploadModule(String moduleId, boolean ignoreConstraints) {
        FileUploader.getInstance().upload(moduleId, ignoreConstraints);
    }

    @Override
    protected List<FileDbEntity> queryPending(SQLiteDatabase db, String tableName, String moduleId) {
        Cursor cursor = null;
        ArrayList<FileDbEntity> infoList = null;
        try {
            ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(moduleId);
            // At most this many rows are read per call: 100, or the configured upload count when
            // it is larger. For example, 50 gives 100 and 250 gives 250.
            String limit = String.valueOf(100);
            if (config != null && 100 <= config.getStorageConfig().getUploadCount()) {
                limit = String.valueOf(config.getStorageConfig().getUploadCount());
            }
            // Matches rows not marked deleted whose distance from now has reached their
            // delay_time, newest first.
            cursor = db.query(tableName, null,
                    "deleted =? and abs ( ? - start_time ) >= delay_time", new String[]{String.valueOf(0), String.valueOf(System.currentTimeMillis())},
                    null, null, "start_time desc", limit);
            // With no matching row, infoList stays null, so the caller gets null rather than an
            // empty list.
            if (cursor != null && cursor.moveToFirst()) {
                LogUtil.d(TAG, "query FileDbEntity, cursor.count = " + cursor.getCount());
                infoList = new ArrayList<>();
                do {
                    FileDbEntity fileDbEntity = new FileDbEntity();
                    fileDbEntity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    fileDbEntity.setModuleId(moduleId);
                    fileDbEntity.setRid(cursor.getString(cursor.getColumnIndex("rid")));
                    fileDbEntity.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
                    fileDbEntity.setEventTime(cursor.getLong(cursor.getColumnIndex("start_time")));
                    fileDbEntity.setFileRetry(cursor.getInt(cursor.getColumnIndex("file_retry")));
                    fileDbEntity.setFileId(cursor.getString(cursor.getColumnIndex("file_id")));
                    fileDbEntity.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    fileDbEntity.setDelayTime(cursor.getInt(cursor.getColumnIndex("delay_time")));
                    String params = cursor.getString(cursor.getColumnIndex("params"));
                    // params holds the JSON written by insertRecord, or an empty string when the
                    // entity had none.
                    fileDbEntity.setParams(JsonUtil2.decode(params));
                    infoList.add(fileDbEntity);
                } while (cursor.moveToNext());
            }
        } finally {
            IoUtil.closeQuietly(cursor);
        }
        return infoList;
    }

    @Override
    protected int insertRecord(SQLiteDatabase db, String tableName, FileDbEntity entity) {
        ContentValues values = new ContentValues();
        values.put("event_id", entity.getEventId());
        values.put("start_time", entity.getEventTime());
        values.put("file_id", entity.getFileId());
        values.put("file_retry", entity.getFileRetry());
        values.put("url", entity.getUrl());
        values.put("delay_time", entity.getDelayTime());
        values.put("rid", entity.getRid());
        Map<String, String> params = entity.getParams();
        // Null or empty params are stored as an empty string instead of JSON.
        if (params != null && !params.isEmpty()) {
            values.put("params", JsonUtil2.encode(entity.getParams()).toString());
        } else {
            values.put("params", "");
        }
        // New rows start unmarked, so the deleted = 0 filter in queryPending can select them.
        values.put("deleted", 0);
        long row = db.insert(tableName, null, values);
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, so the row > 0 checks
        // treat -1 as failure.
        return (int) row;
    }

    @Override
    protected void onRecordInserted(SQLiteDatabase db, FileDbEntity entity, int row) {
        // On success the rid is reported with status 1. An upload is considered only on Wi-Fi with
        // the upload switch on and every condition check passing. An event with no event config,
        // or with a priority above 0, trims the table instead, and a missing module config does
        // neither.
        if (row > 0) {
            PCConnUtil.eventReport(entity.getRid(), 1, null);
            if (NetworkUtils.isWifi() && UploadSwitch.isEnabled() && !UploadConditionChecker.getInstance().isLimited() && UploadConditionChecker.getInstance().isAllowed() && UploadConditionChecker.getInstance().isReady()) {
                ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(entity.getModuleId());
                if (config == null) {
                    return;
                }
                ModuleConfig.EventConfig eventConfig = config.getEventConfig(entity.getEventId());
                if (eventConfig == null) {
                    maybeDeleteExpireData(db, entity);
                    return;
                }
                if (eventConfig.getPriority() > 0) {
                    maybeDeleteExpireData(db, entity);
                    return;
                }
                maybeUploadFileData(entity.getModuleId());
            }else {
                // When upload conditions are not met, each insert still checks the table against
                // its storage limit.
                maybeDeleteExpireData(db, entity);
            }


        } else {
            LogUtil.e(TAG, "insert file error!!!");
            // A failure is reported against the rid with status 4, and to QualityMonitor with code
            // 3 and the event id.
            PCConnUtil.eventReport(entity.getRid(), 4, "insert error");
            QualityMonitor.getInstance().reportEvent(entity.getModuleId(),3, entity.getEventId());
        }
    }

    @Override
    protected int updateRecord(SQLiteDatabase db, String tableName, FileDbEntity entity) {
        ContentValues values = new ContentValues();
        values.put("file_retry", entity.getFileRetry());
        // Only file_retry changes. The row is matched by file_id, which the schema declares
        // UNIQUE, and the count of updated rows is returned.
        return db.update(tableName, values, "file_id = ? ", new String[]{entity.getFileId()});
    }

    @Override
    protected FileDbHelper createHelper() {
        return new FileDbHelper();
    }

    /**
     * The instance is created once, when getInstance first touches this class, under the JVM's
     * class-initialization locking.
     */
    private static class InstanceHolder {
        private static final FileEventDao INSTANCE = new FileEventDao();
    }
}
