/*
 * CursorLine holds one database row as a map from column name to CursorValue (a type code plus a
 * raw value). It can render that row as JSON text, as INSERT or UPDATE SQL strings, or as a Parcel
 * record stream that it can also read back. Reads go through getElement, which stands in a
 * null-typed CursorValue for a missing column, and through stringOf, which decodes blobs as UTF-8
 * and passes other values through asString. JSON output and parceling both use toSortedPairs, so
 * their output does not depend on the map's key order.
 */
package com.vivo.email.libs

import android.database.Cursor
import android.os.Parcel
import com.vivo.email.lang.asBlob
import com.vivo.email.lang.asString
import org.json.JSONObject

/**
 * A simple wrapper of database cursor line.
 */
class CursorLine(private val line: MutableMap<String, CursorValue> = mutableMapOf()) : Comparable<CursorLine> {
    val size: Int
        get() = line.size

    val keys: Set<String>
        get() = line.keys

    val values: Collection<CursorValue>
        get() = line.values

    override fun compareTo(other: CursorLine): Int {
        return compare(this, other)
    }

    /**
     * Compare the lines, implementation of [Comparable] interface.
     */
    private fun compare(line: CursorLine, line1: CursorLine): Int {
        // Two empty lines compare equal without building JSON. Otherwise the order is the string
        // order of their sorted JSON text, so lines that differ only in blank-named columns
        // compare equal.
        return if (line.size == 0 && line1.size == 0) {
            0
        } else {
            line.toJsonString().compareTo(line1.toJsonString())
        }
    }

    /**
     * Returns null both for a missing column and for a stored null.
     */
    fun get(name: String): Any? {
        val value = line[name]
        return value?.value
    }

    /**
     * A missing column yields an empty string, and a blob is decoded as UTF-8 text.
     */
    fun getString(name: String): String {
        val value = line[name]
        return if (value !== null) {
            stringOf(value)
        } else {
            ""
        }
    }

    /**
     * A stored "42" gives 42. A stored "4.2" or "abc" throws inside toLong, the exception is
     * swallowed, and the result is 0, the same as for a missing column.
     */
    fun getNumber(name: String): Long {
        val element = getElement(name)
        var number = 0L
        if (element.value != null) {
            try {
                number = stringOf(element).toLong()
            } catch (ignored: Exception) {
            }
        }
        return number
    }

    /**
     * Only existing columns are replaced, so an unknown name is ignored and this can never add a
     * column. Null becomes a FIELD_TYPE_NULL value, a ByteArray becomes a blob, and anything else
     * becomes a string.
     */
    fun replace(name: String, o: Any?) {
        if (line.containsKey(name)) {
            val value: CursorValue? = when {
                o == null -> CursorValue()
                o is ByteArray -> CursorValue(Cursor.FIELD_TYPE_BLOB, o.asBlob())
                else -> CursorValue(Cursor.FIELD_TYPE_STRING, o.asString())
            }
            line[name] = value!!
        }
    }

    /**
     * Every requested name appears in the result, and a missing name becomes a null-typed value.
     */
    fun extract(names: Array<String>): CursorLine {
        val map = mutableMapOf<String, CursorValue>()
        names.forEach {
            map[it] = getElement(it)
        }
        return CursorLine(map)
    }

    private fun getElement(name: String): CursorValue {
        val value = line[name]
        return value ?: CursorValue()
    }

    private fun stringOf(value: CursorValue): String {
        val type = value.type
        val v: Any? = value.value
        return when {
            v == null -> ""
            type == Cursor.FIELD_TYPE_BLOB -> {
                String(v.asBlob(), Charsets.UTF_8)
            }
            else -> {
                v.asString()
            }
        }
    }

    override fun toString(): String {
        return line.toString()
    }

    /**
     * To sorted pairs
     */
    private fun toSortedPairs() : ArrayList<Pair<String, CursorValue>> {
        val list = ArrayList<Pair<String, CursorValue>>(line.size)
        for ((k, v) in line) {
            // Blank name will be filtered
            if (k.isNotBlank()) {
                list.add(k to v)
            }
        }
        if (list.size > 1) {
            // Sort from a~z
            list.sortBy { it.first }
        }
        return list
    }

    /**
     * Every value is written as a string through stringOf, so numbers and blobs lose their type in
     * the JSON. Any exception yields an empty string.
     */
    fun toJsonString(): String {
        var json = ""
        try {
            val item = JSONObject()
            // Sort the item.
            toSortedPairs().forEach {
                item.put(it.first, stringOf(it.second))
            }
            json = item.toString() ?: ""
        } catch (ignored: Exception) {
        }
        return json
    }

    /**
     * Doubles single quotes so the text can sit inside a quoted SQL literal; for example, O'Neil
     * becomes O''Neil.
     */
    private fun getTransSQLValue(value: String): String {
        return value.replace("'", "''")
    }

    fun toInsertSQL(table: String, columns: Collection<String>): String {
        val builder = StringBuilder()
        builder.append("INSERT INTO $table ")
        if (columns.isEmpty()) {
            // Default columns.
            val colName = line.keys.combine(",")
            builder.append("($colName)")
            // Default values %1$s for position parameter.
            val values = line.values.combine(",", "'%1\$s'")
            builder.append(" VALUES ($values)")
        } else {
            // Custom columns.
            val colName = columns.combine(",")
            builder.append("($colName)")

            // Every listed column is written, and a missing one becomes ''. For example, columns
            // [a, b] with only a="x" give VALUES ('x','').
            val count = columns.size
            val maxIndexCursor = count - 1
            builder.append(" VALUES (")
            for ((index, column) in columns.withIndex()) {
                builder.append("'${getTransSQLValue(stringOf(getElement(column)))}'")
                if (index < maxIndexCursor) {
                    builder.append(",")
                }
            }
            builder.append(")")
        }
        return builder.toString()
    }

    /**
     * An empty map yields an empty string with no UPDATE statement. Values are quoted and escaped,
     * but table, keys and where are inserted as given. For example, {a: "it's"} with where "id=1"
     * gives UPDATE t SET a='it''s' WHERE id=1, and a blank where adds no WHERE clause.
     */
    fun toUpdateSQL(table: String, updateMap: Map<String, String>, where: String): String {
        val builder = StringBuilder()
        if (updateMap.isNotEmpty()) {
            builder.append("UPDATE $table SET ")
            // forEach over entries gives no index, so i counts positions to put a comma after
            // every entry but the last.
            var i = 0
            val count = updateMap.size
            val maxIndex = count - 1
            updateMap.entries.forEach { (key, value) ->
                builder.append("$key='${getTransSQLValue(value)}'")
                if (i < maxIndex) {
                    builder.append(",")
                }
                i++
            }
            if (where.isNotBlank()) {
                builder.append(" WHERE $where")
            }
        }
        return builder.toString()
    }

    /**
     * Values come from getString, so a missing column updates to '' and a blob is written as UTF-8
     * text. The HashMap makes SET order follow hash order rather than the given order.
     */
    fun toUpdateSQL(table: String, updateColumns: Collection<String>, where: String): String {
        val builder = StringBuilder()
        if (updateColumns.isNotEmpty()) {
            val updateMap = HashMap<String, String>(updateColumns.size)
            updateColumns.forEach {
                updateMap[it] = getString(it)
            }
            builder.append(toUpdateSQL(table, updateMap, where))
        }
        return builder.toString()
    }

    /**
     * Each entry is written as marker 0, name, type code, then either a length plus a byte array
     * for blobs or a string otherwise. Non-string values are written through toString, so unParcel
     * returns them as Strings under their original type code.
     */
    fun parcel(parcel: Parcel) {
        // Sort the item.
        for (element in toSortedPairs()) {
            // Element marker, the list ends with -1.
            parcel.writeInt(0)
            parcel.writeString(element.first)
            parcel.writeInt(element.second.type)
            // A blob-typed value that is not a ByteArray is encoded with toByteArray, which uses
            // UTF-8 by default.
            if (element.second.type == Cursor.FIELD_TYPE_BLOB) {
                val bytes: ByteArray = when (val value = element.second.value) {
                    null -> ByteArray(0)
                    is ByteArray -> value
                    else -> value.toString().toByteArray()
                }
                parcel.writeInt(bytes.size)
                parcel.writeByteArray(bytes)
            } else {
                when (val value = element.second.value) {
                    null -> parcel.writeString("")
                    is String -> parcel.writeString(value)
                    else -> parcel.writeString(value.toString())
                }
            }
        }
        parcel.writeInt(-1)
    }

    fun unParcel(parcel: Parcel) {
        try {
            // Reading restarts at position 0, so the parcel must hold only what parcel() wrote.
            parcel.setDataPosition(0)
            // Entries are gathered in a separate map, so an exception partway through is swallowed
            // and leaves this line unchanged.
            val entries = mutableMapOf<String, CursorValue>()
            var ret = parcel.readInt()
            // Any marker other than -1 is read as the start of another entry.
            while (ret != -1) {
                val key = parcel.readString() ?: ""
                val type = parcel.readInt()

                if (type == Cursor.FIELD_TYPE_BLOB) {
                    // This is the explicit length written by parcel(), used to size the
                    // destination array.
                    val byteLength = parcel.readInt()
                    // readByteArray consumes the length written by writeByteArray.
                    val byteArray = ByteArray(byteLength)
                    parcel.readByteArray(byteArray)
                    val value = CursorValue(type, byteArray)
                    entries[key] = value
                } else {
                    entries[key] = CursorValue(type, parcel.readString() ?: "")
                }

                ret = parcel.readInt()
            }
            // Entries are added to the line only once the whole list has been read.
            line.putAll(entries)
        } catch (ignored: Exception) {
        } finally {
            // The parcel is always recycled here, so callers must not use it afterwards.
            parcel.recycle()
        }
    }
}
