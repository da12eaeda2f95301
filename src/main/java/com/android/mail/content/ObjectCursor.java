package com.android.mail.content;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.util.SparseArray;

/** A cursor that also hands out its current row as a model object, built once per row. */
public class ObjectCursor<T> extends CursorWrapper {
    private final SparseArray<T> mCache = new SparseArray<>();
    private final CursorCreator<T> mFactory;

    public ObjectCursor(Cursor cursor, CursorCreator<T> factory) {
        super(cursor);
        mFactory = factory;
    }

    /** The model of the current row, or null when the cursor stands on no row. */
    public final T getModel() {
        int position = getPosition();
        if (isClosed() || position < 0 || position >= getCount()) {
            return null;
        }
        T model = mCache.get(position);
        if (model == null) {
            model = mFactory.createFromCursor(this);
            mCache.put(position, model);
        }
        return model;
    }

    /** Builds the model of every row now, off the main thread, so getModel never reads the database later. */
    public final void fillCache() {
        if (isClosed() || !moveToFirst()) {
            return;
        }
        do {
            getModel();
        } while (moveToNext());
        moveToPosition(-1);
    }
}
