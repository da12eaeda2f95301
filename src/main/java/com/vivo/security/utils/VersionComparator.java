package com.vivo.security.utils;

/** Compares dotted version strings number by number: negative, zero or positive as the first is lower, equal or higher. */
public final class VersionComparator {
    private VersionComparator() {
    }

    public static int compare(String first, String second) {
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }
}
