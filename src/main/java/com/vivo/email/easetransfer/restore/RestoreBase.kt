/*
 * Restores backed-up data by turning a parsed list of command strings into one call on the content
 * provider at mUri. restoreDatabase runs parseData, passes the result through dumpCommands, and
 * calls "easetransfer_restore" only when the list is non-empty and the parse flag is still set.
 * The commands reach the provider through the shared RestoreCommands.commands, which is set just
 * before the call and emptied after it. Subclasses clear or set the flag during parsing, and every
 * other Restore member defers to the interface's own version.
 */
package com.vivo.email.easetransfer.restore

import android.content.Context
import android.net.Uri
import com.vivo.email.content.CursorAccess
import com.vivo.email.content.toCursorAccess
import com.vivo.email.easetransfer.EasetransferMethod
import com.vivo.email.easetransfer.RestoreCommands
import com.vivo.email.io.rmPath
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

abstract class RestoreBase(
        final override val mContext: Context,
        protected val mUri: Uri) : Restore {

    companion object {
        private const val LOG_TAG = "RestoreBase"
    }

    /**
     * Read once at construction; cacheDirectory is final here, so a subclass cannot change what
     * this captures.
     */
    protected val sCacheDirectory: File = cacheDirectory

    /**
     * Starts true, so only an explicit setParseCompletedFailed call stops the provider call.
     */
    private var mParseDataCompletedSucceed = true

    private fun restoreDatabaseInternal(): Boolean {
        val r = runCatching {
            val cmds = parseData()
            dumpCommands(cmds)
            if (mParseDataCompletedSucceed && cmds.isNotEmpty()) {
                RestoreCommands.commands = cmds
                EasetransferMethod.invoke(mContext, mUri, "easetransfer_restore", null)
                RestoreCommands.commands = emptyList()
            }
        }
        // Runs after the attempt whether it threw or not, so the unpacked data at mSrc gets rmPath
        // even on failure.
        mSrc.rmPath()

        // Reflects only the parse and provider-call block; an empty command list still counts as
        // success.
        return r.isSuccess
    }

    /**
     * Runs action only on a file that exists and has more than zero bytes; a missing or empty file
     * gives null.
     */
    protected inline fun <T> File.ifHasContent(
            action: File.() -> T): T? = if (this.exists() && this.length() > 0) {
        this.action()
    } else {
        null
    }

    protected fun dumpCommands(commands: List<String>) {
        // Intentionally empty.
    }

    protected fun access(
            uri: Uri,
            projection: Array<String>?,
            selection: String? = null,
    ): CursorAccess? = runCatching {
        // A failing query gives null instead of throwing, and so does a null cursor from the
        // resolver.
        mContext.contentResolver.query(uri, projection, selection, null, null)
    }.getOrNull()?.toCursorAccess()

    override fun clean(file: File, recursion: (File) -> Boolean) {
        super.clean(file, recursion)
    }

    final override val cacheDirectory: File
        get() = super.cacheDirectory

    @Throws(FileNotFoundException::class)
    override fun parseData() = super.parseData()

    override fun restore() = super.restore()

    override fun restoreDatabase() = restoreDatabaseInternal()

    override fun restoreFiles() = super.restoreFiles()

    fun setParseCompletedFailed() {
        mParseDataCompletedSucceed = false
    }

    fun setParseCompletedSucceed() {
        mParseDataCompletedSucceed = true
    }

    @Throws(IOException::class)
    override fun unpack(action: (index: Int, totalCount: Int, entry: String) -> Unit) = super.unpack(action)
}
