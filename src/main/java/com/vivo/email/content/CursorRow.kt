/*
 * Holds one row of named cursor values and converts it into typed reads, a projected row, SQL
 * INSERT and UPDATE text, a JSON string and a Parcel record. All of these work on the same map,
 * which the constructor keeps rather than copies, so putValue and readFromParcel also change the
 * map the caller passed in. Any conversion that needs text goes through valueToString, which
 * decodes type 4 bytes and stringifies every other value. toJson, compareTo and writeToParcel walk
 * sortedEntries, so they see keys in name order and skip blank keys. The index getters, project
 * and the no-column insert use the map's own iteration order.
 */
package com.vivo.email.content

import android.os.Parcel
import com.vivo.email.lang.join
import com.vivo.email.lang.joinFormatted
import com.vivo.email.lang.toBytes
import com.vivo.email.lang.toStringValue
import org.json.JSONObject

class CursorRow(row: MutableMap<String, CursorValue>) : Comparable<CursorRow> {

    /**
     * This is the caller's map itself. Index-based getters follow its iteration order, which is
     * insertion order when the no-argument constructor's linkedMapOf is used.
     */
    private val entries: MutableMap<String, CursorValue> = row

    constructor() : this(linkedMapOf())

    /**
     * Copies the entries whose keys are not blank and sorts them with String.compareTo, which is
     * case-sensitive, so "B" sorts before "a".
     */
    private fun sortedEntries(): List<Pair<String, CursorValue>> {
        val list = ArrayList<Pair<String, CursorValue>>(entries.size)
        for ((k, v) in entries) {
            if (k.isNotBlank()) list.add(k to v)
        }
        if (list.size > 1) {
            list.sortWith { a, b -> a.first.compareTo(b.first) }
        }
        return list
    }

    /**
     * Two empty rows are equal without building JSON. Otherwise rows are ordered by their JSON
     * text, which lists sorted keys with text values, so rows that differ only in type codes
     * compare equal. A row whose toJson fails compares as the empty string.
     */
    override fun compareTo(other: CursorRow): Int {
        if (size() == 0 && other.size() == 0) return 0
        return toJson().compareTo(other.toJson())
    }

    fun getKeys(): Set<String> = entries.keys

    /**
     * A negative index or one past the end yields defaultValue. elementAtOrNull walks the set, so
     * each call is linear in the index.
     */
    fun getKeyAt(index: Int, defaultValue: String = ""): String {
        val keys = getKeys()
        val key = keys.elementAtOrNull(index)
        return key ?: defaultValue
    }

    override fun toString(): String {
        return entries.toString()
    }

    fun size(): Int {
        return entries.size
    }

    /**
     * Builds a new row holding exactly the requested columns in the requested order. A column this
     * row lacks gets an empty CursorValue (type 0, null), and a repeated name keeps a single slot.
     * The values are the same CursorValue objects, not copies.
     */
    fun project(keys: Array<String>): CursorRow {
        val map = LinkedHashMap<String, CursorValue>(keys.size)
        for (col in keys) {
            map[col] = getValueOrEmpty(col)
        }
        return CursorRow(map)
    }

    private fun getValueOrEmpty(key: String): CursorValue {
        return entries[key] ?: CursorValue()
    }

    fun getObject(name: String): Any? {
        return entries[name]?.getObjectValue()
    }

    /**
     * A missing key and a null value both give an empty string.
     */
    fun getString(key: String): String {
        return getStringOrDefault(key, null) ?: ""
    }

    /**
     * Only a missing key yields default. An entry that is present but holds a null value gives an
     * empty string through valueToString.
     */
    fun getStringOrDefault(key: String, default: String?): String? {
        val value = entries[key] ?: return default
        return valueToString(value)
    }

    /**
     * An out-of-range index reads the key "" through getKeyAt, so the result is empty unless the
     * row has a blank key.
     */
    fun getStringAt(index: Int): String {
        return getString(getKeyAt(index))
    }

    fun getStringAtOrDefault(index: Int, default: String?): String? {
        return getStringOrDefault(getKeyAt(index), default)
    }

    fun getLongOrDefault(key: String, default: Long = 0): Long {
        // Missing keys and null values return default, as does any text that toLong rejects: "42"
        // gives 42, while "4.2" or "abc" gives default.
        val value = getValueOrEmpty(key)
        if (value.getObjectValue() == null) return default
        return runCatching { valueToString(value).toLong() }.getOrElse { default }
    }

    fun getLongAt(index: Int): Long = getLongAtOrDefault(index)

    fun getLongAtOrDefault(index: Int, default: Long = 0): Long {
        return getLongOrDefault(getKeyAt(index), default)
    }

    /**
     * Unwraps each CursorValue into a new list, in map order.
     */
    fun getValues(): Collection<Any?> = getCursorValues().map { it.getObjectValue() }.toList()

    fun getCursorValues(): Collection<CursorValue> = entries.values

    /**
     * Only existing keys are replaced, and a new key is ignored. Null becomes an empty value, a
     * ByteArray is stored as type 4 through toBytes, and any other object is stored as type 3 text
     * through toStringValue.
     */
    fun putValue(key: String, value: Any?) {
        if (!entries.containsKey(key)) return
        entries[key] = if (value == null) {
            CursorValue()
        } else {
            if (value !is ByteArray) CursorValue(3, value.toStringValue())
            else CursorValue(4, value.toBytes())
        }
    }

    /**
     * Doubles single quotes so that a value fits inside a quoted SQL literal: it's becomes it''s.
     */
    private fun escapeQuotes(value: String): String {
        return value.replace("'", "''")
    }

    /**
     * A null value gives an empty string. Type 4 values are decoded as UTF-8 after toBytes, and
     * every other type goes through toStringValue.
     */
    private fun valueToString(value: CursorValue): String {
        val value1 = value.getObjectValue()
        if (value1 == null) return ""
        val type = value.getTypeCode()
        if (type == 4) {
            return String(value1.toBytes())
        }
        return value1.toStringValue()
    }

    fun buildInsertStatement(table: String, columns: Collection<String>): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("INSERT INTO $table ")
        // With no columns given, every entry is inserted in map order, including entries with
        // blank keys.
        if (columns.isEmpty()) {
            stringBuilder.append("(${entries.keys.join(",")})")
            stringBuilder.append(" VALUES (${entries.values.joinToString(",") { "'${escapeQuotes(valueToString(it))}'" }})")
        } else {
            stringBuilder.append("(${columns.join(",")})")
            stringBuilder.append(" VALUES (")
            // Each listed column gets a quoted literal, so a column this row lacks is inserted as
            // an empty string rather than NULL. With entries {a:"it's"} and columns [a, b], the
            // values part is ('it''s','').
            val lastIndex = columns.size - 1
            columns.forEachIndexed { index, field ->
                val value = valueToString(getValueOrEmpty(field))
                stringBuilder.append("'${escapeQuotes(value)}'")
                if (index < lastIndex) {
                    stringBuilder.append(",")
                }
            }
            stringBuilder.append(")")
        }
        return stringBuilder.toString()
    }

    /**
     * Values are read with getString, so a missing column is set to an empty string. Collecting
     * into a HashMap drops duplicate names, and the SET clause does not follow updateColumns
     * order. An empty column list returns an empty string.
     */
    fun buildUpdateStatementFromColumns(table: String, updateColumns: Collection<String>, where: String): String {
        val stringBuilder = StringBuilder()
        if (updateColumns.isNotEmpty()) {
            val mapOfColumns = HashMap<String, String>(updateColumns.size)
            updateColumns.forEach { mapOfColumns[it] = getString(it) }
            stringBuilder.append(buildUpdateStatement(table, mapOfColumns, where))
        }
        return stringBuilder.toString()
    }

    /**
     * Each value is quoted and escaped, but names, table and where are appended as given. For
     * {flag:"1"} and where "id=3" the result is UPDATE t SET flag='1' WHERE id=3. A blank where
     * leaves out the WHERE clause, and an empty map gives an empty string.
     */
    fun buildUpdateStatement(table: String, updateMap: Map<String, String>, where: String): String {
        val stringBuilder = StringBuilder()
        if (updateMap.isNotEmpty()) {
            stringBuilder.append("UPDATE $table SET ")
            val size = updateMap.size - 1
            updateMap.entries.forEachIndexed { index, entry ->
                val name = entry.key
                val value = entry.value
                stringBuilder.append("$name='${escapeQuotes(value)}'")
                if (index < size) {
                    stringBuilder.append(",")
                }
            }
            if (where.isNotBlank()) {
                stringBuilder.append(" WHERE $where")
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Keys are sorted and blank ones dropped, and every value is put as text, so bytes appear
     * decoded. Any exception yields an empty string, which compareTo then compares as is.
     */
    fun toJson(): String {
        return kotlin.runCatching {
            JSONObject().apply {
                sortedEntries().forEach { (name, value) ->
                    put(name, valueToString(value))
                }
            }.toString()
        }.getOrElse { "" }
    }

    /**
     * Rewinds to the start, so the parcel must hold records written by writeToParcel from position
     * 0. Each record read is merged into this row and overwrites a key of the same name. Reading
     * stops at the -1 marker, at a null name, or at any exception, which is swallowed and leaves
     * the entries read so far.
     */
    fun readFromParcel(parcel: Parcel): Parcel {
        parcel.setDataPosition(0)
        try {
            while (true) {
                val colIndex = parcel.readInt()
                if (colIndex == -1) break // 使用-1作为结束标志
                val name = parcel.readString() ?: break
                val typeCode = parcel.readInt()
                if (typeCode == 4) {
                    // The writer puts the length before writeByteArray, which itself writes the
                    // length again, so the first length sizes the buffer and the second is
                    // consumed by readByteArray.
                    val bytesSize = parcel.readInt()
                    // A zero length is still followed by the length word that writeByteArray
                    // wrote, which is read and dropped here.
                    val value: ByteArray = if (bytesSize == 0) {
                        parcel.readInt()
                        byteArrayOf()
                    } else {
                        val bytes = ByteArray(bytesSize)
                        parcel.readByteArray(bytes)
                        bytes
                    }
                    entries[name] = CursorValue(typeCode, value)
                } else {
                    // A null string is kept as empty text under the same type code.
                    val value = parcel.readString() ?: ""
                    entries[name] = CursorValue(typeCode, value)
                }
            }
        } catch (e: Throwable) { }
        return parcel
    }

    /**
     * Each record is a 0 marker, the name and the type code, followed by either a length and the
     * byte array for type 4 or a string for any other type. Blank keys are skipped by
     * sortedEntries. A type 4 value that is not a ByteArray is written as the bytes of its
     * toString, and a null value is written as an empty payload.
     */
    fun writeToParcel(parcel: Parcel): Parcel {
        sortedEntries().forEach { (name, value) ->
            parcel.writeInt(0)
            parcel.writeString(name)
            parcel.writeInt(value.getTypeCode())
            if (value.getTypeCode() == 4) {
                val bytes = value.getObjectValue()?.let {
                    if (it !is ByteArray) it.toString().toByteArray() else it
                } ?: byteArrayOf()
                parcel.writeInt(bytes.size)
                parcel.writeByteArray(bytes)
            } else {
                val valueStr = value.getObjectValue()?.let {
                    if (it !is String) it.toString() else it
                } ?: ""
                parcel.writeString(valueStr)
            }
        }
        parcel.writeInt(-1) // 写入结束标志
        return parcel
    }
}
