/*
 * Restyles a rendered Editable by span class; builder returns a SpanStyleVisitorBuilder, whose
 * putStyleVisitor maps each span class to a ReplaceStyleVisitor.
 */
package com.vivo.markable;

import android.text.Editable;

import com.vivo.markable.spanvisitor.ReplaceStyleVisitor;

public interface MarkableStyleVisitor {

    static MarkableStyleVisitor.Builder builder() {
        return new SpanStyleVisitor.SpanStyleVisitorBuilder();
    }

    void apply(Editable editable);

    interface Builder {
        MarkableStyleVisitor.Builder setPriority(int priority);

        MarkableStyleVisitor.Builder putStyleVisitor(Class spanClass, ReplaceStyleVisitor visitor);

        MarkableStyleVisitor build();
    }
}
