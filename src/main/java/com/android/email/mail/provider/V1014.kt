/*
 * For databases older than 1014, first adds Contact.is_vip. Then, if the OS supports VIP contacts,
 * it gives every account without a type 17 mailbox a new one at sortKey 1. When support is
 * missing, it sets a preference flag and returns without touching Mailbox. The account cursor is
 * closed by use. A single catch wraps the loop, so one failure ends the pass for the remaining
 * accounts.
 */
package com.android.email.mail.provider

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.android.email.utils.EmailOsProperties
import com.android.emailcommon.provider.EmailContent
import com.android.emailcommon.provider.Mailbox
import com.android.mail.utils.EmailLog
import com.vivo.email.VivoPreferences

object V1014 {
    fun upgradeVipMailboxes(context: Context?, db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion >= 1014) return
        // The column is added before the support check, so it exists on both paths.
        if (!DBHelper.hasColumn(db, "Contact", "is_vip")) {
            db.execSQL("ALTER TABLE Contact ADD COLUMN is_vip intenger NOT NULL DEFAULT 0")
        }
        if (!EmailOsProperties.isSupportVipContact()) {
            VivoPreferences.getInstance(context)
                    .setNeedUpdateMailboxTableForVip(true)
            return
        }
        // Create new VIP mailbox for every existed account
        db.query("Account", EmailContent.ID_PROJECTION, null, null, null, null, null).use { c ->
            try {
                if (c.moveToFirst()) {
                    do {
                        val accountId = c.getLong(0)
                        // 17 is the VIP mailbox type
                        if (Mailbox.findMailboxId(context, accountId, 17) == -1L) {
                            // Shifts the account's other boxes up to free slot 1: sort keys 0, 1,
                            // 2 become 0, 2, 3. Boxes at 0 or below stay where they are.
                            db.execSQL("update Mailbox set sortKey = sortKey + 1" +
                                    " where accountKey = $accountId and sortKey > 0")
                            val vipBox: Mailbox = Mailbox.forAccountAndType(context, accountId, 17)
                            val vipContentValues: ContentValues = vipBox.toContentValues()
                            // The VIP box takes sort key 1; the other boxes were shifted up above.
                            vipContentValues.put("sortKey", 1)
                            db.insert("Mailbox", null, vipContentValues)
                        }
                    } while (c.moveToNext())
                }
            } catch (e: Exception) {
                EmailLog.i("DbV4UpgradeUtil",
                        "V1014 upgrade check VIP box error : " + e.message)
            }
        }
    }
}
