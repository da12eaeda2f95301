/*
 * Loads the conversation cursor for a conversation page through loader 0 and hands it to the view.
 * loadData checks the argument bundle, records the reload flag and whether the folder's mailbox
 * type is 10, then starts or restarts the loader with ConversationListLoader as callbacks. On each
 * finished load the presenter moves its listener from the old cursor to the new one and keeps that
 * cursor in mCursor, which onPause, onDestroy and onDataSetChanged use afterwards.
 */
package com.vivo.email.ui.conversation_page

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.loader.content.Loader
import com.android.email.mail.provider.EmailProvider
import com.android.mail.browse.ConversationCursor
import com.android.mail.providers.Account
import com.android.mail.ui.ConversationCursorLoader
import com.android.mail.utils.EmailLog
import com.vivo.email.mvpbase.BaseRxMvpPresenter
import com.vivo.email.ui.conversation_list.ConversationCursorLoaderParams
import java.util.Date

class ConversationViewContainerPresenterImpl(context: Context) : BaseRxMvpPresenter<IConversationViewContract.IConversationView>(context), ConversationCursor.ConversationListener {
    companion object {
        private const val TAG = "ConversationViewParentPresenterImpl"
    }

    /**
     * Set from the isReload argument and cleared after the next finished load, so only that one
     * delivery is shown as a reload.
     */
    private var mReloading: Boolean = false
    private var mLoadStartTime: Long = 0L
    /**
     * Milliseconds between onCreateLoader and onLoadFinished of the latest load; zero after a
     * loader reset.
     */
    private var mLoadDuration: Long = 0L
    private var mCursor: ConversationCursor? = null
    private var isDraftBox = false

    private val mConversationListLoader by lazy { ConversationListLoader() }

    /**
     * Both the account and the loader_params parcelables must be present; onCreateLoader relies on
     * loader_params being non-null.
     */
    private fun hasValidArgs(args: Bundle?): Boolean{
        return  args != null
                &&args.getParcelable<Account>("account") != null
                &&args.getParcelable<ConversationCursorLoaderParams>("loader_params") != null
    }

    private val conversationListLoader: ConversationListLoader
        get() = mConversationListLoader

    fun getLoadDuration(): Long{
        return mLoadDuration
    }

    fun loadData(args: Bundle?){
        if(!hasValidArgs(args)){
            EmailLog.w("ConversationViewParentPresenterImpl", "args is empty , can't load data")
            return
        }
        mReloading = args?.getBoolean("isReload",false)?:false
        val params: ConversationCursorLoaderParams? = args?.getParcelable("loader_params")
        // The folder id is the second path segment of the loader URI, e.g. a path a/5 gives "5";
        // with no such segment it stays -1, which skips the mailbox lookup below.
        var folderIds = "-1"
        params?.uri?.pathSegments?.let { pathSegments ->
            folderIds = pathSegments.getOrNull(1) ?: "-1"
        }
        var mFolderId = folderIds.toLong()
        isDraftBox = ((mFolderId != -1L) && EmailProvider.mailboxExists(mFolderId)
                && EmailProvider.getMailboxType(mFolderId) == 10)
        // restartLoader is used once loader 0 exists so the new args replace the old query;
        // initLoader would keep the existing loader and ignore them.
        if(supportLoaderManager.getLoader<ConversationCursor>(0) != null){
            supportLoaderManager.restartLoader(0, args, conversationListLoader)
        }else{
            supportLoaderManager.initLoader(0, args, conversationListLoader)
        }

    }

    fun onPause() {
        // Does nothing if called before the first load finished, because mCursor is set only in
        // onLoadFinished.
        mCursor?.let{
            if (it.isRefreshRequired() && !isDraftBox) {
                it.sync()
            }
        }
    }

    fun onDestroy() {
        mCursor?.removeListener(this)
        mCursor?.disable()
    }

    /**
     * The presenter listens only to the cursor held in mCursor, so mCursor is set when this is
     * called; such changes are never shown as a reload.
     */
    override fun onDataSetChanged() {
        mvpView.showConversations(mCursor!!, false)
    }

    private inner class ConversationListLoader : androidx.loader.app.LoaderManager.LoaderCallbacks<ConversationCursor> {

        override fun onCreateLoader(id: Int, args: Bundle?): Loader<ConversationCursor> {
            mLoadStartTime = Date().time
            var account: Account? = args?.getParcelable("account")
            var loaderParams: ConversationCursorLoaderParams? = args?.getParcelable("loader_params")
            var uri: Uri? = loaderParams!!.uri
            var label: String? = loaderParams.label
            var forceRefresh: Boolean = loaderParams.forceRefresh
            return ConversationCursorLoader(context,account,uri,label,forceRefresh)
        }

        override fun onLoadFinished(loader: Loader<ConversationCursor>, data: ConversationCursor) {
            val loadFinishTime = Date().time
            mLoadDuration = loadFinishTime - mLoadStartTime
            EmailLog.e(TAG,"onLoadFinished load data consume $mLoadDuration")
            // Detach from the previous cursor before listening to the new one, so change callbacks
            // only come from the cursor in mCursor.
            mCursor?.removeListener(this@ConversationViewContainerPresenterImpl)
            mCursor = data
            data.addListener(this@ConversationViewContainerPresenterImpl)
            mvpView.showConversations(data, mReloading)
            mReloading = false
        }

        override fun onLoaderReset(loader: Loader<ConversationCursor>) {
            mLoadDuration = 0
            mCursor?.removeListener(this@ConversationViewContainerPresenterImpl)
            mCursor = null
        }
    }
}
