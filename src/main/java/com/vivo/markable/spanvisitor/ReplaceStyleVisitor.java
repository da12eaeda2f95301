/*
 * Swaps each span of a given class in an Editable for what replacementFor returns, over the same
 * range.
 */
package com.vivo.markable.spanvisitor;

import android.text.Editable;
import android.text.Spannable;

public interface ReplaceStyleVisitor {

    default void replaceSpans(Class cls, Editable markwon) {
        for(Object oo : markwon.getSpans(0, markwon.length(), cls)) {
            Object newSpan = replacementFor(oo);
            int start = markwon.getSpanStart(oo);
            int end = markwon.getSpanEnd(oo);
            if(newSpan != null) {
                // An array result splits one span into several; a null result simply drops the old
                // span.
                if(newSpan.getClass().isArray()) {
                    for(Object os : (Object[])newSpan) {
                        markwon.setSpan(os, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    markwon.setSpan(newSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Removal comes last because getSpanStart and getSpanEnd return -1 once a span is
            // detached.
            markwon.removeSpan(oo);
        }
    }

    Object replacementFor(Object oo);
}
