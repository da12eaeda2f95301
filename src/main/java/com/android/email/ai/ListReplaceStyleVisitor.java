/*
 * Converts rendered ordered list item spans into NumberMarkSpan paragraph marks for the rich
 * editor, using the same replacement loop as the bullet visitor.
 */
package com.android.email.ai;

import android.content.Context;
import android.text.Editable;
import android.util.Pair;

import com.android.email.EmailApplication;
import com.vivo.email.ui.compose.rich.data.NumberMarkSpan;
import com.vivo.email.ui.compose.rich.utils.ParagraphStyleUtils;
import com.vivo.markable.spanvisitor.ReplaceStyleVisitor;

public class ListReplaceStyleVisitor implements ReplaceStyleVisitor {
    private final Context context = EmailApplication.getINSTANCE();

    @Override
    public Object replacementFor(Object span) {
        return new NumberMarkSpan(context);
    }

    @Override
    public void replaceSpans(Class spanClz, Editable editable) {
        // replacementFor always returns a single NumberMarkSpan here, so the paragraph-range
        // branch is the one taken. Every original span is removed afterwards. Flag 18 is
        // Spanned.SPAN_INCLUSIVE_INCLUSIVE, which lets the mark grow with text typed at either
        // end.
        Object[] spans = editable.getSpans(0, editable.length(), spanClz);
        for (Object span : spans) {
            Object numberMarkSpan = replacementFor(span);
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);
            if (numberMarkSpan != null) {
                if (numberMarkSpan.getClass().isArray()) {
                    for (Object s : (Object[]) numberMarkSpan) {
                        editable.setSpan(s, start, end, 18);
                    }
                } else {
                    // A single style covers the whole paragraph around the span.
                    Pair<Integer, Integer> r = ParagraphStyleUtils.getParagraphRange(editable, start, end);
                    editable.setSpan(numberMarkSpan, r.first, r.second, 18);
                }
            }
            editable.removeSpan(span);
        }
    }
}
