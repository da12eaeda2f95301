/*
 * Streams a zip archive of files in chunks. prepare pushes each element onto a stack, and each
 * read call zips pending entries into the in-memory output array until it holds at least 32 KB or
 * none is left, then copies out as much as the caller's array holds. Entries are popped from the
 * stack, so they reach the archive in the reverse of the list's order. prepare must run before
 * read or close, since both touch the lateinit stack.
 */
package com.vivo.email.io

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.Stack
import java.util.zip.ZipEntry
import kotlin.math.min

class ZipFactory(private val presetSize: Long = 0) : AutoCloseable {

    data class Element(val file: File, val name: String)

    private class Entry(private val file: File, private val name: String) {

        private var fileSize = 0L
        private var bytesRead = 0L
        private var stream: InputStream? = null
        private var open = false
        private var done = false

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Entry) return false

            if (file != other.file) return false
            if (name != other.name) return false

            return true
        }

        override fun hashCode(): Int {
            var result = file.hashCode()
            result = 31 * result + name.hashCode()
            return result
        }

        override fun toString(): String {
            return "Entry(file=$file, name=$name)"
        }

        private fun setDone(finished: Boolean) {
            done = finished; open = !finished
        }

        fun getFile(): File = file

        fun getName(): String = name

        fun getFileSize() = fileSize

        fun getLabel(): String {
            return "$name"
        }

        fun getBytesRead() = bytesRead

        fun getStream() = stream

        fun isDone(): Boolean = done

        fun isOpen() = open

        /**
         * Resets the byte count and opens the file; if that fails the stream stays null while the
         * entry is still marked open, so later reads return -1.
         */
        fun open(): Entry {
            this.fileSize = file.length()
            bytesRead = 0
            stream = try {
                open = true
                done = false
                FileInputStream(file)
            } catch (ex: Throwable) {
                null
            }
            return this
        }

        /**
         * Returns -1 when there is no stream or the read throws; only positive counts are added to
         * bytesRead.
         */
        fun read(buf: ByteArray): Int =
                try {
                    (stream?.read(buf) ?: -1).also {
                        if (it > 0) bytesRead += it
                    }
                } catch (ex: Throwable) {
                    -1
                }

        /**
         * Marks the entry done and no longer open, so fillOutput pops the next one on its
         * following pass.
         */
        fun close() {
            setDone(true)
            stream?.close()
            stream = null
        }

        companion object {
            /**
             * If the second attribute (i.e. a user label) is blank when construct the entry,
             * filename of the element will be used as the name of the zip entry, not the <code>name</code> attribute
             * of the element.
             */
            fun create(element: Element) = Entry(element.file,
                    if (element.name.isBlank()) element.file.name else element.name)
        }
    }

    private lateinit var mEntries: Stack<Entry>
    /**
     * Entry currently being zipped; it stays uninitialized until the first pop, which fillOutput
     * checks with isInitialized.
     */
    private lateinit var mEntry: Entry
    private var expectedSize = 0L

    private val buffer = ByteArrayOutputStream(8192)
    private val outputStream = FactoryOutputStream(buffer)
    private var output = ByteArray(0)

    /**
     * Whether the <code>ZipFactory</code> has entries to zip; set to <code>false</code> when it is closed
     * or prepared with no elements.
     */
    private var running = false

    private fun log(s: String) {}

    /**
     * Grows output by size zero bytes; the receiver then overwrites that tail, e.g. 100 bytes plus
     * a 50-byte chunk gives 150 bytes with the chunk at 100..149.
     */
    @Synchronized
    private fun extendBuffer(size: Int) {
        output = output.copyOf(output.size + size)
    }

    /** Zips the pending entries into [output] until it holds at least 32 KB or no entry is left. */
    private fun fillOutput() {
        val buf = ByteArray(8192)
        while (output.size < 32768) {
            when {
                // When nothing is pending and no entry is open, the archive is finished; otherwise
                // the next branch pops, which cannot hit an empty stack because this branch has
                // already caught that case.
                mEntries.isEmpty() && (!::mEntry.isInitialized || mEntry.isDone()) -> {
                    //flush this entry, if no more entries are remained.
                    outputStream.finish()
                    break
                }
                !::mEntry.isInitialized || mEntry.isDone() -> {
                    this.mEntry = (mEntries.pop() ?: continue)
                }
            }
            if (!mEntry.isOpen()) {
                //현재 entry를 열고 그 이름을 출력 zip 스트림에 기록한다.
                val entry = (mEntry.open().getName())
                log("Entry <${mEntry.getLabel()}> size: ${mEntry.getFileSize()}")
                // A file that could not be opened writes no entry header; the loop goes round
                // again, and its read of -1 then closes it.
                if (mEntry.getStream() == null) {
                    continue
                }
                //flush the previous entry.
                outputStream.putNextEntry(ZipEntry(entry))
            }

            //현재 entry의 내용을 읽어서 출력 zip 스트림에 기록한다.
            var count = mEntry.read(buf)
            while (count > 0) {
                outputStream.write(buf, 0, count)
                // stop early once more than 64 KB have been collected
                if (output.size > 65536) {
                    break
                }
                count = mEntry.read(buf)
            }
            log("<${mEntry.getLabel()}> read length: ${mEntry.getBytesRead()}")
            log("Collected product size: ${output.size}")

            // A positive count means the 64 KB break cut the file short, so the entry stays open
            // and the next read call resumes from the stream's current position.
            if (count <= 0) {
                try {
                    outputStream.closeEntry()
                    mEntry.close()
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * After close, running is false, so read returns -1.
     */
    override fun close() {
        if (::mEntry.isInitialized) mEntry.close()
        outputStream.close()
        running = false
        mEntries.clear()
    }

    fun isRunning() = running

    @Synchronized
    fun prepare(elements: List<Element>) {
        mEntries = Stack<Entry>().apply {
            elements.forEach { element -> push(Entry.create(element)) }
        }

        if (mEntries.isEmpty()) {
            running = false
        } else {
            running = true
            outputStream.setReceiver { buf ->
                val length = output.size
                extendBuffer(buf.size)
                buf.copyInto(output, length)
            }
            // Without a preset, the expected size is the sum of all file lengths, e.g. files of 10
            // and 20 bytes give 30.
            if (presetSize > 0) {
                expectedSize = presetSize
            } else {
                for (element in mEntries) {
                    expectedSize += element.getFile().length()
                }
            }
        }
        log("preparing: $mEntries")
    }

    @Synchronized
    fun read(out: ByteArray): Int {
        if (!running) {
            return -1
        }
        // No more zipping is done once the stream is finished, and errors from fillOutput are
        // swallowed so that bytes already buffered are still handed out.
        if (!outputStream.isFinished) {
            try {
                fillOutput()
            } catch (ex: Throwable) {
            }
        }

        val len = min(output.size, out.size)
        output.copyInto(out, endIndex = len)
        // Keeps the unsent tail, e.g. 40000 buffered bytes and an 8192-byte array leave 31808
        // bytes for the next call.
        output = if (len < output.size) output.copyOfRange(len, output.size) else byteArrayOf()
        log("Remained product size: ${output.size} after output.")
        return len
    }
}
