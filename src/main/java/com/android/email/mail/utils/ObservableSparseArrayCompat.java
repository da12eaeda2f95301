/*
 * Wraps a sparse array so that append, clear, delete, put and removeAt each notify every
 * registered DataSetObserver through one shared DataSetObservable once the underlying change has
 * completed.
 */
package com.android.email.mail.utils;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import androidx.collection.SparseArrayCompat;

public class ObservableSparseArrayCompat<E> extends SparseArrayCompat<E> {
    private final DataSetObservable dataObservable = new DataSetObservable();

    private void notifyObservers() {
        dataObservable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        dataObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataObservable.unregisterObserver(observer);
    }

    @Override
    public void append(int index, E obj) {
        super.append(index, obj);
        notifyObservers();
    }

    @Override
    public void clear() {
        super.clear();
        notifyObservers();
    }

    @Override
    public void delete(int index) {
        // Notification is unconditional, so observers are told of a change even when the key was
        // absent and nothing was removed.
        super.delete(index);
        notifyObservers();
    }

    @Override
    public void put(int index, E obj) {
        super.put(index, obj);
        notifyObservers();
    }

    @Override
    public void removeAt(int index) {
        super.removeAt(index);
        notifyObservers();
    }
}
