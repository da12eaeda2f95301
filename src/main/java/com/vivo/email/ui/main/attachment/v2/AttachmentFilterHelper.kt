/*
 * Holds the attachment filter types, the selected type shared by the whole process, and SQL
 * condition fragments that filter attachment rows aliased as a. On first use the object builds its
 * entry lists from string and drawable resources and selects TYPE_ALL. updateSelectedType notifies
 * the registered observers and then stores the type, while resetFilter drops one observer and
 * returns to TYPE_ALL without notifying anyone. getSelection returns MIME-prefix tests for
 * picture, video and audio, file-name-suffix tests for document, archive and APK, and the negation
 * of all of these for other, caching each result by type.
 */
package com.vivo.email.ui.main.attachment.v2

import android.util.SparseArray
import com.android.mail.utils.EmailLog
import com.vivo.email.R
import com.vivo.email.utils.Colors

/**
 * Attachment filter related types and data.
 */
object AttachmentFilterHelper {

    const val TYPE_ALL: Int = 1
    const val TYPE_PICTURE: Int = 2

    const val TYPE_VIDEO: Int = 3
    const val TYPE_AUDIO: Int = 4

    const val TYPE_DOCUMENT: Int = 5
    const val TYPE_COMPRESS: Int = 6

    const val TYPE_APK: Int = 7
    const val TYPE_OTHER: Int = 8


    /**
     * Kept in insertion order; addObserver skips duplicates, so each observer gets one callback
     * per update.
     */
    private val observers = ArrayList<Observer>()
    /**
     * Maps a filter type to its built text; a null result is stored too but reads back as null, so
     * types with no selection are rebuilt on every call.
     */
    private val selectionCache = SparseArray<String>()

    /**
     * Order is All, picture, video, audio, document, archive, APK, other; indexOfType returns
     * indices into this order.
     */
    lateinit var mFilterTypeList: List<AttachmentFilterTypeEntry>
        private set

    var selectedType: Int = 0
        private set

    private lateinit var MIME_ITEM_ENTRY: List<AttachmentFilterTypeEntry>
    private lateinit var FILE_ITEM_ENTRY: List<AttachmentFilterTypeEntry>

    /**
     * Colors.getString runs here, so resource lookup must already work the first time the object
     * is touched.
     */
    init {
        initFilterTypes()
        selectedType = TYPE_ALL
    }

    interface Observer {
        fun onTypeChanged(type: Int)
    }

    fun resetFilter(observer: Observer) {
        removeObserver(observer)
        selectedType = TYPE_ALL
        EmailLog.e("AttachmentFilterHelp", "reset status.")
    }

    fun addObserver(observer: Observer) {
        EmailLog.e("AttachmentFilterHelp", "add observer.")
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    fun removeObserver(observer: Observer) {
        observers.remove(observer)
    }

    fun updateSelectedType(type: Int) {
        // Accepts 0 through 8. Observers run before selectedType is assigned, so reading
        // selectedType inside onTypeChanged still gives the previous type.
        if (type !in 0 .. 8) throw RuntimeException("type not found.")
        notifyObservers(type)
        selectedType = type
        EmailLog.e("AttachmentFilterHelp", "update select type $type.")
    }

    private fun notifyObservers(type: Int) {
        observers.forEach { observer ->
            observer.onTypeChanged(type)
        }
    }

    fun getSelection(type: Int): String? {
        EmailLog.e("AttachmentFilterHelp", "build selection type = $type")
        // Cache result to reduce compute time.
        if (selectionCache[type] != null) return selectionCache[type]

        val selection: String? = when (type) {
            TYPE_PICTURE,
            TYPE_VIDEO,
            TYPE_AUDIO -> buildMimeSelection(type)
            TYPE_DOCUMENT,
            TYPE_COMPRESS,
            TYPE_APK -> buildFileNameSelection(type)
            TYPE_OTHER -> buildExcludeSelection()
            else -> null
        }

        selectionCache.put(type, selection)
        return selection
    }

    /**
     * Each prefix is ANDed; for TYPE_VIDEO the result is " and a.mimeType is not null  and
     * a.mimeType LIKE 'video/%' ".
     */
    private fun buildMimeSelection(type: Int): String {
        val sb = StringBuilder()
        sb.append(" and a.")
                .append("mimeType")
                .append(" is not null ")
        val extensions = getExtensionsForType(type)
        if (extensions != null) {
            for (extension in extensions) {
                sb.append(" and a.")
                        .append("mimeType")
                        .append(" LIKE '" + extension + "%' ")
            }

        }
        return sb.toString()
    }

    /**
     * Suffixes are ORed inside one bracketed group after the not-null test; TYPE_APK gives " and
     * a.fileName is not null  and (( a.fileName LIKE '%apk'))". A type with no entry or no
     * suffixes gives an empty string.
     */
    private fun buildFileNameSelection(type: Int): String {
        val sb = StringBuilder()
        val extensions = getExtensionsForType(type) ?: return ""
        sb.append(" and a.")
                .append("fileName")
                .append(" is not null ")
        var index = 0
        for (extension in extensions) {
            if (index == 0) {
                sb.append(" and (( a.")
                        .append("fileName")
                        .append(" LIKE '%" + extension + "')")
            } else {
                sb.append(" OR ")
                        .append(" (a.")
                        .append("fileName")
                        .append(" LIKE '%" + extension + "')")
            }
            index++
        }
        sb.append(")")
        return sb.toString()
    }

    /**
     * ANDs a NOT LIKE on the first prefix of each MIME entry and a NOT LIKE for every file suffix,
     * so TYPE_OTHER keeps rows that none of those patterns match.
     */
    private fun buildExcludeSelection(): String {
        val builder = StringBuilder()
        for (filterTypeEntry in MIME_ITEM_ENTRY) {
            builder.append("AND a.").append("mimeType")
                    .append(" NOT LIKE '").append(filterTypeEntry.suffixes?.first()).append("%' ")
        }
        for (filterTypeEntry in FILE_ITEM_ENTRY) {
            filterTypeEntry.suffixes?.forEach {
                builder.append("AND a.").append("fileName")
                        .append(" NOT LIKE '%").append(it).append("' ")
            }
        }

        return builder.toString()
    }

    private fun getExtensionsForType(type: Int): Array<out String>? {
        // Null when no entry has the type or its entry has no suffixes; the All and other entries
        // are built without withSuffixes.
        return mFilterTypeList.firstOrNull {
            it.filterType == type
        }?.suffixes
    }

    /**
     * Linear scan, so TYPE_VIDEO returns 2; a type with no entry, such as 0, throws.
     */
    fun indexOfType(type: Int): Int {
        mFilterTypeList.forEachIndexed { index, typeEntry ->
            if (typeEntry.filterType == type) return index
        }
        throw RuntimeException("type not found.")
    }

    /**
     * Follows selectedType; only types 1 to 8 have a message and any other value throws.
     */
    val emptyStringRes: Int
        get() {
            return when (selectedType) {
                TYPE_ALL -> R.string.attachment_list_empty
                TYPE_PICTURE -> R.string.picture_attachment_list_empty
                TYPE_VIDEO -> R.string.video_attachment_list_empty
                TYPE_AUDIO -> R.string.audio_attachment_list_empty
                TYPE_DOCUMENT -> R.string.word_attachment_list_empty
                TYPE_COMPRESS -> R.string.archive_attachment_list_empty
                TYPE_APK -> R.string.apk_attachment_list_empty
                TYPE_OTHER -> R.string.other_attachment_list_empty
                else -> throw RuntimeException("type not found.")
            }
        }

    /**
     * Falls back to the All label when selectedType matches no entry.
     */
    fun getSelectedTypeName(): String {
        return mFilterTypeList.firstOrNull { it.filterType == selectedType }?.name
                ?: Colors.getString(R.string.search_field_all)
    }


    /**
     * Rebuilds all three lists and reads the labels from resources again; the other filter negates
     * both suffix lists, so a suffix added here also changes TYPE_OTHER.
     */
    fun initFilterTypes() {
        MIME_ITEM_ENTRY = listOf(
                AttachmentFilterTypeEntry(
                        Colors.getString(R.string.attachment_image),
                        R.drawable.icon_attachment_filter_image,
                        TYPE_PICTURE).withSuffixes("image/"),
                AttachmentFilterTypeEntry(
                        Colors.getString(R.string.attachment_video),
                        R.drawable.icon_attachment_filter_video,
                        TYPE_VIDEO).withSuffixes("video/"),
                AttachmentFilterTypeEntry(
                        Colors.getString(R.string.attachment_audio),
                        R.drawable.icon_attachment_filter_audio,
                        TYPE_AUDIO).withSuffixes("audio/"))
        FILE_ITEM_ENTRY = listOf(
                AttachmentFilterTypeEntry(
                        Colors.getString(R.string.attachment_application_msword),
                        R.drawable.icon_attachment_filter_document,
                        TYPE_DOCUMENT).
                        withSuffixes("txt", "xls", "xlsx", "pdf", "ppt", "pptx", "doc", "docx"),

                // Supported file types.
                AttachmentFilterTypeEntry(
                        Colors.getString(R.string.attachment_compressed_package),
                        R.drawable.icon_attachment_filter_zip,
                        TYPE_COMPRESS).withSuffixes("zip", "rar", "gz", "tar.gz", "jar"),

                AttachmentFilterTypeEntry(
                        Colors.getString(R.string.attachment_installation_package),
                        R.drawable.icon_attachment_filter_apk,
                        TYPE_APK).withSuffixes("apk")
        )

        mFilterTypeList = ArrayList<AttachmentFilterTypeEntry>().apply {
            add(AttachmentFilterTypeEntry(
                    Colors.getString(R.string.search_field_all),
                    R.drawable.icon_attachment_filter_all,
                    TYPE_ALL))
            addAll(MIME_ITEM_ENTRY)
            addAll(FILE_ITEM_ENTRY)
            add(AttachmentFilterTypeEntry(
                    Colors.getString(R.string.mail_others),
                    R.drawable.icon_attachment_filter_other,
                    TYPE_OTHER))
        }
    }


}
