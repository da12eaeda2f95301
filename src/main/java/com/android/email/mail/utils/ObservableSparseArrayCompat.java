package com.android.email.mail.utils;

import android.database.DataSetObservable;

import androidx.collection.SparseArrayCompat;

/**
 * Each overridden mutator calls the parent first and then notifies, so observers always see the
 * array after the change; mutators not overridden here change contents silently.
 */
public class ObservableSparseArrayCompat<E> extends SparseArrayCompat<E> {
    private final DataSetObservable dataObservable = new DataSetObservable();

    private void notifyObservers() {
        dataObservable.notifyChanged();
    }

    @Override
    public void b(int index, E obj) {
        super.b(index, obj);
        notifyObservers();
    }

    @Override
    public void c() {
        super.c();
        notifyObservers();
    }

    @Override
    public void e(int index) {
        super.e(index);
        notifyObservers();
    }

    @Override
    public void n(int index, E obj) {
        super.n(index, obj);
        notifyObservers();
    }

    @Override
    public void o(int index) {
        super.o(index);
        notifyObservers();
    }
}
