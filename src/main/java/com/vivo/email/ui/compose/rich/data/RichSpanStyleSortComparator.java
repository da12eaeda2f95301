/*
 * Sorts span records by ascending start offset, and records with equal starts compare as equal.
 */
package com.vivo.email.ui.compose.rich.data;

import java.util.Comparator;

public class RichSpanStyleSortComparator implements Comparator<RichSortSpanData> {
    @Override
    public int compare(RichSortSpanData o1, RichSortSpanData o2) {
        return o1.getStart() - o2.getStart();
    }
}
