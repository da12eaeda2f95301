package com.android.common.content;

import java.util.HashMap;

/**
 * Maps a column name a caller asks for to the SQL that yields it ("expr AS column"), so a query
 * can answer in another set of column names than its table has.
 */
public class ProjectionMap extends HashMap<String, String> {
    private String[] mColumns;

    public static Builder builder() {
        return new Builder();
    }

    /** The column names, in the order they were added. */
    public String[] getColumnNames() {
        return mColumns;
    }

    public static class Builder {
        private final ProjectionMap mMap = new ProjectionMap();
        private final java.util.ArrayList<String> mOrder = new java.util.ArrayList<>();

        /** A column answered by the table column of the same name. */
        public Builder add(String column) {
            return add(column, column);
        }

        public Builder add(String alias, String expression) {
            mMap.put(alias, alias.equals(expression) ? alias : expression + " AS " + alias);
            mOrder.add(alias);
            return this;
        }

        public ProjectionMap build() {
            mMap.mColumns = mOrder.toArray(new String[0]);
            return mMap;
        }
    }
}
