package com.vivo.email.content;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.MatrixCursor;
import android.net.Uri;

import com.vivo.email.secure.Digests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Rows read from a cursor, ids read from uris, paging and digests, as the data code uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ContentRulesTest {

    @Test
    public void cursorRowsAndUris() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "address"});
        cursor.addRow(new Object[]{1L, "a@example.com"});
        cursor.addRow(new Object[]{2L, "b@example.com"});
        CursorAccess access = new CursorAccess(cursor);
        assertEquals(2, access.getCount());
        assertEquals("b@example.com", access.getRow(1).getString("address"));
        List<String> all = new ArrayList<>();
        for (CursorRow row : access.getRows()) {
            all.add(row.getString("address"));
        }
        assertEquals(2, all.size());
        assertEquals("a@example.com", all.get(0));
        access.close();

        // "attachment/17/RAW" gives 17 at index 1; the last segment is read by default.
        assertEquals(17L, ContentExs.parseId(Uri.parse("content://com.vivo.email.attachmentprovider/attachment/17/RAW"), 1));
        assertEquals(5L, ContentExs.parseId(Uri.parse("content://com.vivo.email.provider/message/5"), -1));
        assertEquals(-1L, ContentExs.parseId(Uri.parse("content://com.vivo.email.provider/message"), -1));
        // Pages count from zero: 20 a page, page 2 starts at row 40.
        assertEquals("20 OFFSET 40", ContentExs.appendLimitOffset(Uri.parse("content://x/message"), 20, 2).getQueryParameter("limit"));

        assertEquals("900150983cd24fb0d6963f7d28e17f72", Digests.md5Hex("abc".getBytes(StandardCharsets.UTF_8), false));
    }
}
