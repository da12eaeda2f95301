/*
 * Applies one ReplaceStyleVisitor per span class to an Editable. The builder collects the
 * class-to-visitor map. build wraps that map, together with the builder's other map and a class
 * list sorted by canonical name, into an instance whose apply calls replaceSpans for every mapped
 * class.
 */
package com.vivo.markable;

import android.text.Editable;

import com.vivo.markable.spanvisitor.ReplaceStyleVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SpanStyleVisitor implements MarkableStyleVisitor {

    public int priority;

    public final Map<Class, ReplaceStyleVisitor> replaceVisitors;
    public final Map<Class, Object> spanValues;
    public final List<Class> spanClasses;
    public final List<Class> sortedSpanClasses;

    public SpanStyleVisitor(int priority,
                     Map<Class, ReplaceStyleVisitor> replaceVisitors,
                     Map<Class, Object> spanValues,
                     List<Class> sortedSpanClasses) {
        this.priority = priority;
        this.replaceVisitors = replaceVisitors;
        this.spanValues = spanValues;
        // Taken from the key set at construction, so later changes to the map do not appear in
        // this list.
        this.spanClasses = new ArrayList<>(spanValues.keySet());
        this.sortedSpanClasses = sortedSpanClasses;
    }

    @Override
    public void apply(Editable editable) {
        // HashMap iteration order, not the order of putStyleVisitor calls, decides which class is
        // replaced first.
        for (Map.Entry<Class, ReplaceStyleVisitor> en : replaceVisitors.entrySet()) {
            en.getValue().replaceSpans(en.getKey(), editable);
        }
    }

    public static class SpanStyleVisitorBuilder implements Builder {
        public int priority;
        public final Map<Class, ReplaceStyleVisitor> replaceVisitors = new HashMap<>();
        public final Map<Class, Object> spanValues = new HashMap<>();
        public final Set<Class> spanClasses = new HashSet<>();

        @Override
        public Builder putStyleVisitor(Class spanClass, ReplaceStyleVisitor styleVisitor) {
            // A null visitor removes the class, and a second put for the same class replaces the
            // first visitor.
            if (styleVisitor == null) {
                this.replaceVisitors.remove(spanClass);
            } else {
                this.replaceVisitors.put(spanClass, styleVisitor);
            }
            return this;
        }

        @Override
        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        @Override
        public MarkableStyleVisitor build() {
            List<Class> sortedSpanClasses = new ArrayList<>(this.spanClasses);
            // Sorting by canonical name gives a fixed order that does not depend on HashSet
            // iteration.
            Collections.sort(sortedSpanClasses, (t1, t2) -> t1.getCanonicalName().compareTo(t2.getCanonicalName()));
            // unmodifiableMap wraps the builder's maps without copying them, so a putStyleVisitor
            // call on the same builder after build still changes the built visitor.
            return new SpanStyleVisitor(this.priority, Collections.unmodifiableMap(this.replaceVisitors),
                    Collections.unmodifiableMap(this.spanValues),
                    Collections.unmodifiableList(sortedSpanClasses));
        }
    }
}
