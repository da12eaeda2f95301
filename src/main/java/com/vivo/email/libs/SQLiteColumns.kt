package com.vivo.email.libs

/**
 * Column storage classes as SQLite spells them in a CREATE TABLE statement.
 */
enum class SQLiteColumnType { INTEGER, TEXT }

/**
 * One column's definition after its name in createTable, such as "TEXT".
 */
class SQLiteColumnOptions(val type: SQLiteColumnType) {
    override fun toString() = type.name
}
