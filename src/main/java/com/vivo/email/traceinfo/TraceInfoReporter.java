/*
 * Gathers unsynced trace rows for reporting, newest first, and turns each into a string map keyed
 * processid, mainstate, substate, extra, ts and offset. A row is left out of the result when its
 * packed state appears in its process's valid-state set. Every row read is still marked synced,
 * and expired synced rows are deleted afterwards.
 */
package com.vivo.email.traceinfo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.email.traceinfo.tracemodel.ITraceInfo;
import com.vivo.email.traceinfo.tracemodel.ITraceInfoColumnData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import vivo.util.VLog;

public class TraceInfoReporter {
    public static ArrayList<Map<String, String>> collectUnsyncedTraces(Context ctx) {
        if (ctx == null) {
            // A null context yields null rather than an empty list.
            return null;
        } else {
            ArrayList<Map<String, String>> result = new ArrayList();
            ArrayList<Integer> syncedIds = new ArrayList<>();
            Cursor cursor = null;
            try {
                Uri url = Uri.parse("content://" + "com.vivo.email.traceinfo" + "/tracker");
                final ContentResolver resolver = ctx.getContentResolver();
                cursor = resolver.query(url, ITraceInfoColumnData.COLUMNS, "synced = 0 ",
                        null, "ts DESC");
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // Indexes follow ITraceInfoColumnData.COLUMNS: id, process, m_state,
                        // s_state, extra, ts, offset.
                        int id = cursor.getInt(0);
                        int pid = cursor.getInt(1);
                        int ms = cursor.getInt(2);
                        int ss = cursor.getInt(3);
                        // The stored process is the process id shifted right by 16, so shifting it
                        // back restores the map key. For example, stored 8 gives 524288, and main
                        // 5 with sub 4 packs to 0x504, which ImapSyncTraceInfo lists.
                        int code = pid << 16;
                        HashSet<Integer> validStates = ITraceInfo.stateMasks.get(code);
                        if (validStates != null && validStates.contains(ms << 8 | ss)) {
                            syncedIds.add(id);
                        } else {
                            Map<String, String> item = new HashMap<>();
                            item.put("processid", String.valueOf(pid));
                            item.put("mainstate", String.valueOf(ms));
                            item.put("substate", String.valueOf(ss));
                            item.put("extra", cursor.getString(4));
                            item.put("ts", String.valueOf(
                                    cursor.getLong(5)));
                            item.put("offset", String.valueOf(
                                    cursor.getLong(6)));
                            result.add(item);
                            syncedIds.add(id);
                        }

                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // If a read fails partway, the ids already collected are still marked synced below
                // and the partial result is returned.
                VLog.e("TraceInfoReporter", "writeTraceInfoEvent: error = " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            TraceInfoDbHelper.markSynced(ctx, syncedIds);
            TraceInfoDbHelper.deleteExpiredTraces(ctx);
            return result;
        }
    }
}
