/*
 * Fixed seven-column in-memory cursor for attachments taken out of a TNEF message.
 */
package com.android.mail.browse

import android.database.MatrixCursor
import com.vivo.email.content.CursorRow

class TNEFCursor : MatrixCursor {
    companion object {
        private val columnNames = arrayOf(
                "_id",
                "parent",
                "name",
                "content_type",
                "content_uri",
                "size",
                "download_path"
        )
    }

    constructor() : super(TNEFCursor.columnNames)

    constructor(data: Iterable<CursorRow>) : this() {
        for (row in data) {
            // Every row must match the seven columns exactly; a shorter or longer row throws
            // before it is added.
            if (row.size() != columnCount) {
                throw IllegalArgumentException("require data row columns count $columnCount, but ${row.size()} offered.")
            }
            addRow(row.getValues())
        }
    }
}
