/*
 * Bit flags for table columns, combined with bitwise OR for QueryTable.addColumn; each test masks
 * one bit, so PRIMARY_KEY | NOT_NULL, which is 272, passes both isPrimaryKey and isNotNull.
 */
package com.vivo.network.okhttp3.vivo.db;

/**
 * @description: Database table flags.
 */
public class Flags {

    public static final int AUTOINCREMENT = 1;

    public static final int NOT_NULL = 1 << 4;

    public static final int PRIMARY_KEY = 1 << 8;

    @interface Property {
    }

    public static boolean isAutoIncrement(@Property int flags) {
        return (flags & AUTOINCREMENT) == AUTOINCREMENT;
    }

    public static boolean isNotNull(@Property int flags) {
        return (flags & NOT_NULL) == NOT_NULL;
    }

    public static boolean isPrimaryKey(@Property int flags) {
        return (flags & PRIMARY_KEY) == PRIMARY_KEY;
    }
}
