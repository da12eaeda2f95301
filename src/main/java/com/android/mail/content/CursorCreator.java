package com.android.mail.content;

import android.database.Cursor;

/** Builds a model object from the row a cursor stands on. */
public interface CursorCreator<T> {
    T createFromCursor(Cursor c);
}
