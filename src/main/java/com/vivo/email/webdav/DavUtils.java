package com.vivo.email.webdav;

import java.lang.reflect.Array;

public class DavUtils {
    /**
     * partition an array into several buckets.
     *
     * @param arrayToPartition source array
     * @param size bucket size
     * @param <T> type
     * @return array of buckets, each holding at most size elements
     */
    public static <T> T[][] partition(T[] arrayToPartition, int size) {
        int length = arrayToPartition.length;

        // bucket number count
        int n = (length + size - 1) / size;

        // A reflective component type keeps the result's runtime type matching the input; the
        // inner arrays are replaced in the loop.
        T[][] result = (T[][])
                                Array.newInstance(
                                        arrayToPartition.getClass().getComponentType(),
                                        n,
                                        0);

        int remainning = length;

        for (int i = 0; remainning > 0; i++) {
            int currentSize;

            if (remainning < size) {
                currentSize = remainning;
            } else {
                currentSize = size;
            }

            result[i] = (T[]) Array.newInstance((arrayToPartition.getClass()).getComponentType(),
                    currentSize);
            // Bucket i always starts at i * size, since every bucket but the last is full.
            System.arraycopy(arrayToPartition, i * size, result[i], 0, currentSize);
            remainning -= currentSize;
        }

        return result;
    }
}
