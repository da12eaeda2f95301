/*
 * Builds a zip archive of a list of files a piece at a time, so the output never has to fit in
 * memory at once. prepare puts the files on a stack. Each produce call then compresses more file
 * data through mStream, whose receiver callback appends the compressed bytes to mProduct. It then
 * copies the front of mProduct into the caller's array. produce returns -1 until prepare has been
 * given at least one file. Once the stream has finished and mProduct is empty, it returns 0.
 */
package com.vivo.email.libs

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.Stack
import java.util.zip.ZipEntry
import kotlin.math.min

/**
 * zip 打包工厂，一边生成一边输出，限制了缓存空间的大小。
 */
class ZipFactory(private val mCustomizeSize: Long = 0) : AutoCloseable {
    private val mBuffer = ByteArrayOutputStream(1 shl 13) // for intermediate
    private val mStream = FactoryOutputStream(mBuffer)

    private lateinit var mEntries: Stack<Entry>

    private lateinit var mEntry: Entry
    private var mProduct: ByteArray = ByteArray(0)
    private var mPreparing = false
    private var mTotalSize = 0L

    val isActive: Boolean
        get() = mPreparing

    @Synchronized
    fun prepare(elements: List<Element>) {
        // Entries are popped from the top of the stack, so the last element in the list is zipped
        // first.
        mEntries = Stack()
        elements.forEach { mEntries.push(Entry.of(it)) }
        if (mEntries.isEmpty()) {
            mPreparing = false
        } else {
            mPreparing = true
            // incProduct grows mProduct before the copy, so copying at the old size always fits.
            mStream.registerReceiver { buf ->
                val offset = mProduct.size
                incProduct(buf.size)
                buf.copyInto(mProduct, offset)
            }
            if (mCustomizeSize > 0)
                // Otherwise the total is the sum of the file lengths, e.g. files of 100 and 50
                // bytes give 150.
                mTotalSize = mCustomizeSize
            else for ((file) in mEntries)
                mTotalSize += file.length()
        }
        log("preparing: $mEntries")
    }

    @Synchronized
    fun produce(out: ByteArray): Int {
        if (!mPreparing) return -1
        // Compression errors are swallowed, and whatever was already buffered is still returned.
        if (!mStream.finished()) try {
            produceInternal()
        } catch (_: Exception) {
        }
        // E.g. with 40000 bytes buffered and a 16384-byte out, 16384 bytes are copied and 23616
        // are kept for the next call.
        val size = min(mProduct.size, out.size)
        mProduct.copyInto(out, 0, 0, size)
        mProduct = if (size < mProduct.size)
            mProduct.copyOfRange(size, mProduct.size)
        else ByteArray(0)
        log("Remained product size: ${mProduct.size} after output.")
        return size
    }

    private fun produceInternal() {
        val buf = ByteArray(1 shl 13)
        var read = 0

        // Refills only while less than 32 KiB is buffered; the inner read loop can push it past 64
        // KiB by one compressed chunk.
        while (mProduct.size < (1 shl 15) * 1) {
            // There is nothing left to zip only when the stack is empty and no entry is still
            // open.
            if (mEntries.isEmpty() && (!this::mEntry.isInitialized || mEntry.isClosed)) {
                mStream.finish() // normal end.
                break
            }
            if (!this::mEntry.isInitialized || mEntry.isClosed) {
                // Reached only with a non-empty stack, because the check above has already handled
                // the empty case.
                mEntries.pop()?.also { mEntry = it } ?: continue
            }
            if (!mEntry.isPreparing) {
                mEntry.prepare().also {
                    val entryName = it.name
                    log("Entry <${mEntry.name}> size: ${mEntry.length}")
                    (it.sourceStream ?: continue)
                    mStream.putNextEntry(ZipEntry(entryName))
                }
            }

            // Write into intermediate,
            // to return ASAP, if product size is too larger.
            while (try {
                    // Reading stops at end of file, on a read error, or once more than 64 KiB is
                    // buffered.
                    mEntry.read(buf).also { read = it } > 0
                } catch (_: Exception) {
                    read = -1; false
                }.also {
                    if (it) mStream.write(buf, 0, read)
                } && (mProduct.size <= (1 shl 16) * 1)) {
            }
            log("<${mEntry.name}> read length: ${mEntry.readLength}")
            log("Collected product size: ${mProduct.size}")

            // done zipping before next entry.
            if (read <= 0) {
                try {
                    mStream.closeEntry()
                    mEntry.closeStream()
                } catch (_: Exception) {
                }
            }
        }
    }

    @Synchronized
    private fun incProduct(inc: Int) {
        val offset = mProduct.size
        mProduct = mProduct.copyOf(offset + inc)
    }

    override fun close() {
        closeAll(mStream)
        if (this::mEntry.isInitialized) try {
            mEntry.closeStream()
        } catch (_: Exception) {
        }
        mPreparing = false
        if (this::mEntries.isInitialized) mEntries.clear()
    }

    data class Element(private val file: File, private val name: String)

    private data class Entry(private val file: File, val name: String) {
        companion object {
            fun of(element: Element): Entry {
                val (file, n) = element
                // A blank name falls back to the file's own name, e.g. a File of "a/b.txt" with
                // name " " becomes "b.txt".
                val name = if (n.isBlank()) file.name else n
                return Entry(file, name)
            }
        }

        var length = 0L
            private set
        var readLength = 0L
            private set

        var sourceStream: InputStream? = null
            private set

        var isPreparing = false
            private set
        var isClosed = false
            /**
             * isPreparing always becomes the opposite of isClosed, so prepare marks the entry open
             * and closeStream marks it as needing prepare.
             */
            private set(value) {
                field = value
                isPreparing = !value
            }

        fun prepare(): Entry {
            length = file.length()
            readLength = 0L
            // If the open fails, sourceStream stays null, so read returns -1.
            sourceStream = try {
                FileInputStream(file)
            } catch (e: Exception) {
                null
            }
            isClosed = false
            return this
        }

        fun read(buf: ByteArray): Int {
            val read = sourceStream?.read(buf) ?: -1
            if (read > 0)
                readLength += read
            return read
        }

        fun closeStream() {
            isClosed = true
            sourceStream?.close()
            sourceStream = null
        }
    }

    private fun log(msg: String) {
    }
}
