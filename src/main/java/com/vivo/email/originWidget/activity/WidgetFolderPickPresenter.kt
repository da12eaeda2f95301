/*
 * Builds the rows for the widget's folder picker and saves the folder the user picks into the
 * widget's config. loadData watches the account list and rebuilds the rows on a coroutine each
 * time it changes, then hands them to the view on the main thread. It also restores mWidgetConfig,
 * and onFolderPicked writes into that same object. So onFolderPicked only has a config to save
 * once loadData has restored one for a real widget id. After saving, the widget is told to refresh
 * and the view is closed.
 */
package com.vivo.email.originWidget.activity

import android.content.Context
import android.widget.Toast

import com.android.email.mail.provider.EmailProvider
import com.android.email.mail.providers.Folder
import com.android.emailcommon.provider.WidgetConfig
import com.android.mail.providers.Account
import com.android.mail.providers.UIProvider
import com.android.mail.utils.EmailLog
import com.vivo.email.R
import com.vivo.email.dataProxy.AppDataFactory
import com.vivo.email.originWidget.utils.EmailOriginWidgetHelper
import com.vivo.library.coroutinex.Publisher

import kotlinx.coroutines.Dispatchers

class WidgetFolderPickPresenter<V : WidgetFolderPickContract.IWidgetFolderPickView>(private val mView : V, val mContext: Context) {

    private val tag: String = "Email_Widget_WidgetFolderPickPresenter"

    /**
     * Written on the background coroutine in loadData and read on the main thread in
     * onFolderPicked, so it is volatile.
     */
    @Volatile
    var mWidgetConfig: WidgetConfig? = null
    open fun loadData(appWidgetId : Long) {
        AppDataFactory.uiAccountDb.observeAccounts(true)
        .mapCoroutine { accountList ->
            val sortAccounts = sortAccounts(accountList)
            EmailLog.info(tag,"query account count : ${accountList.size}")
            val adapterData = mutableListOf<BaseWidgetFolderPickItem>()
            // An id of -1 skips the lookup, so the config keeps whatever value it already has,
            // which is null on first use.
            if (appWidgetId != -1L) {
                mWidgetConfig = AppDataFactory.widgetConfigDatabase.restoreById(appWidgetId)
            }
            // Shared across all accounts, so at most one folder in the whole list is preselected:
            // the first one that matches.
            var isFirstChild = true
            for (account in sortAccounts) {
                // A failed query gives a null cursor, so that account adds no rows instead of
                // ending the load.
                val cursor = try {
                    mContext.getContentResolver().query(account.folderListUri,
                            UIProvider.FOLDERS_PROJECTION, null, null,
                            null)
                } catch ( t : Throwable) {
                    null
                }
                if (cursor != null && cursor.moveToFirst()) {
                    EmailLog.info(tag,"account ${account.getAccountId()} folder count ${cursor.count}")

                    //大于1 才展示账户地址
                    if (sortAccounts.size > 1) {
                        // The header is only added when the account's cursor has at least one row,
                        // so an account with no folders gets no header.
                        adapterData.add(WidgetFolderPickIndexItem(account.emailAddress))
                    }

                    do {
                        val folder = Folder(cursor)
                        if (checkFolder(folder)) {
                            //自动选中文件夹：未保存文件夹时选择收件箱，否则选择已保存的文件夹
                            val pickItem = WidgetFolderPickFolderItem(account.getAccountId(), account.emailAddress, folder)
                            if (isFirstChild) {
                                // State 0 turns preselection off. With a null config the check is
                                // null != 0, which is true, and showMailboxId falls back to -1, so
                                // the first inbox gets selected.
                                if (mWidgetConfig?.state != 0) {
                                    if ((mWidgetConfig?.showMailboxId ?: -1L) < 0L) {
                                        // This holds for any folder where isInbox() is true,
                                        // whether or not it is the default.
                                        if (folder.isDefault() && folder.isInbox() || folder.isInbox()) {
                                            pickItem.isSelected = true
                                            isFirstChild = false
                                        }
                                    } else if (mWidgetConfig?.showMailboxId == pickItem.folder.id) {
                                        pickItem.isSelected = true
                                        isFirstChild = false
                                    }
                                }
                            }
                            adapterData.add(pickItem)

                        }
                    } while (cursor.moveToNext())
                }
                // Runs for empty cursors too; only a null cursor is skipped.
                cursor?.close()
            }
            adapterData
        }.withContext(Dispatchers.Main).subscribeNext { data ->
            mView.showData(data)
        }
    }

    /**
     * Leaves out any folder whose type matches one of these five type values.
     */
    private fun checkFolder(folder: Folder): Boolean {
        return !folder.isType(8)
                && !folder.isType(16384)
                && !folder.isType(32)
                && !folder.isType(64)
                && !folder.isType(131072)
    }

    /**
     * 排序，将最后一个账户地址置顶
     */
    private fun sortAccounts(accountList: List<Account>): MutableList<Account> {
        // Moves the last account to the front and keeps the rest in order, for example [A, B, C]
        // becomes [C, A, B]. A list of zero or one account is copied unchanged.
        val accounts = mutableListOf<Account>()
        if (accountList.size > 1) {
            accounts.add(accountList[accountList.size - 1])
            for (i in 0 until accountList.size - 1) {
                accounts.add(accountList[i])
            }
        } else {
            accounts.addAll(accountList)
        }
        return accounts
    }

    fun onFolderPicked(selectedItem: WidgetFolderPickFolderItem?) {
        // With nothing selected, a toast is shown and the config stays untouched.
        if (selectedItem == null) {
            Toast.makeText(mContext, mContext.getString(R.string.widget_edit_toast_please_choose_folder), Toast.LENGTH_SHORT).show()
            return
        }
        // This particular account id is stored as -1 with an empty address rather than as itself.
        if (selectedItem.accountId == 268435456L) {
            mWidgetConfig?.showAccountId = -1L
            mWidgetConfig?.accountAddress = ""
        } else {
            mWidgetConfig?.showAccountId = selectedItem.accountId
            mWidgetConfig?.accountAddress = selectedItem.accountAddress
        }
        mWidgetConfig?.showMailboxId = selectedItem.folder.id
        // A state of 1 is non-zero, so the next loadData preselects this saved mailbox.
        mWidgetConfig?.state = 1
        mWidgetConfig?.mailboxType = EmailProvider.toMailboxType(selectedItem.folder.type)
        // A null server id is stored as an empty string.
        mWidgetConfig?.mailboxServerId = selectedItem.folder.serverId ?: ""
        EmailLog.debug(tag, "configurationFinish mWidgetConfig id=" + mWidgetConfig?.mId + " set type= " + mWidgetConfig?.mailboxType + " serverId=" + mWidgetConfig?.mailboxServerId)
        // The update runs on a coroutine. The widget is notified and the activity closed only
        // afterwards, on the main thread, so the refresh sees the written row. Without a config
        // the widget id falls back to 0.
        Publisher.fromCoroutine {
            mWidgetConfig?.update(mContext, mWidgetConfig?.toContentValues())
        }.withContext(Dispatchers.Main).subscribeNext {
            val widgetId = mWidgetConfig?.mId?.toInt() ?: 0
            EmailOriginWidgetHelper.getInstance().notifyWidgetConfigUpdated(mContext, widgetId)
            mView.finishAffinity()
        }

    }
}
