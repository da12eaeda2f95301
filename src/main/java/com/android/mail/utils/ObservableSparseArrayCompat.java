/*
 * Wraps each mutating override shown here so that it calls the parent method first and then
 * notifies every DataSetObserver registered through the DataSetObservable field. Observers
 * therefore always see the array after the change. A notification fires on each call, even when
 * delete finds no matching key, and clear fires on an already empty array.
 */
package com.android.mail.utils;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import androidx.collection.SparseArrayCompat;

/**
 * A SparseArrayCompat that is observable.
 */
public class ObservableSparseArrayCompat<E> extends SparseArrayCompat<E> {
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    /**
     * Invokes observer callback
     */
    private void notifyObservers() {
        dataSetObservable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    @Override
    public void append(int key, E value) {
        super.append(key, value);
        notifyObservers();
    }

    @Override
    public void clear() {
        super.clear();
        notifyObservers();
    }

    @Override
    public void delete(int key) {
        super.delete(key);
        notifyObservers();
    }

    @Override
    public void put(int key, E value) {
        super.put(key, value);
        notifyObservers();
    }

    @Override
    public void removeAt(int index) {
        super.removeAt(index);
        notifyObservers();
    }
}
