/*
 * Writes trace entities to the tracker content provider and maintains its rows. saveEntity first
 * tries to update rows that already carry the entity's trace id, and inserts a row only when none
 * exists. A trace therefore keeps the timestamp of its first insert and records later steps as an
 * offset from it. markSynced and deleteExpiredTraces flag reported rows and purge old flagged
 * ones.
 */
package com.vivo.email.traceinfo;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.email.traceinfo.tracemodel.TraceInfoEntity;

import java.util.ArrayList;

public class TraceInfoDbHelper {
    /**
     * Fifteen days in milliseconds (15 × 86,400,000), compared against row timestamps.
     */
    private static final long RETRIEVALTIMESPAN = 1296000000;

    /**
     * Returns false when no row has this trace id, which lets saveEntity insert instead.
     */
    private static boolean updateEntity(ContentResolver resolver, TraceInfoEntity entity) {
        Uri url = Uri.parse("content://" + "com.vivo.email.traceinfo" + "/tracker");
        Cursor c = null;
        try {
            // Only the newest matching row's timestamp is needed. The LIMIT rides on the sort
            // order because query takes no separate limit argument.
            c = resolver.query(url,
                    new String[]{"ts"},
                    "trace_id = ? ",
                    new String[]{entity.getTraceId()},
                    "id desc LIMIT 0," + "1");
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                ContentValues cv = entity.toContentValues();
                // The row's "ts" is not changed, so offset is the time since that stored
                // timestamp, e.g. 1,000 stored and 1,450 now gives 450. Every row with this trace
                // id receives the new state, extra and offset.
                cv.put("offset", entity.getTimestamp() - c.getLong(0));
                resolver.update(url, cv, "trace_id =  ? ", new String[]{entity.getTraceId()});
                return true;
            }
        }finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }


    /**
     * Any failure is swallowed, and true is returned either way.
     */
    private static boolean insertEntity(ContentResolver resolver, TraceInfoEntity entity) {
        Uri url = Uri.parse("content://" + "com.vivo.email.traceinfo" + "/tracker");
        try {
            ContentValues cv = entity.toContentValues();
            cv.put("ts", entity.getTimestamp());
            resolver.insert(url, cv);
        }catch (Exception e) {
        }
        return true;
    }


    public static boolean saveEntity(Context ctx, TraceInfoEntity entity) {
        if (ctx == null || entity == null) {
            return false;
        } else {
            ContentResolver resolver = ctx.getContentResolver();
            if (!updateEntity(resolver, entity)) {
                insertEntity(resolver, entity);
            }
            return true;
        }
    }


    /**
     * Only rows already marked synced are removed, so unreported rows survive however old they
     * are.
     */
    public static void deleteExpiredTraces(Context ctx) {
        try {
            Uri url = Uri.parse("content://" + "com.vivo.email.traceinfo" + "/tracker");
            ContentResolver resolver = ctx.getContentResolver();
            resolver.delete(url, "ts< ? AND synced = ? ",
                    new String[]{String.valueOf(System.currentTimeMillis() - RETRIEVALTIMESPAN), "1"});
        }catch (Exception e) {
        }

    }


    /**
     * Turns [3, 7] into " IN (3,7)", dropping the final comma before closing. A null or empty list
     * gives "".
     */
    private static String buildIdInClause(ArrayList<Integer> ids) {
        if (ids == null || ids.size() == 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder(" IN (");
            for (Integer id : ids) {
                sb.append(id.intValue()).append(",");
            }
            int commaPos = sb.lastIndexOf(",");
            if (commaPos == sb.length() - 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.append(")").toString();
        }
    }

    public static void markSynced(Context context, ArrayList<Integer> syncedIds) {
        if (syncedIds == null || syncedIds.isEmpty()) {
            return;
        }
        try {
            Uri url = Uri.parse("content://" + "com.vivo.email.traceinfo" + "/tracker");
            final ContentResolver resolver = context.getContentResolver();
            ContentValues cv = new ContentValues(1);
            cv.put("synced", 1);
            // The list is never empty here, so the selection is "id IN (...)".
            resolver.update(url, cv, "id" + buildIdInClause(syncedIds), null);
        }catch (Exception e) {
        }
    }
}
