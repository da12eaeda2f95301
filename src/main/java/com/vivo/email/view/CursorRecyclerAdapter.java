package com.vivo.email.view;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over the rows of a Cursor: one item a row, the cursor moved to the row
 * before the row is bound. Subclasses bind through whichever of the cursor bind methods they
 * override; each default hands on to the next.
 */
public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Cursor mCursor;

    public CursorRecyclerAdapter(Cursor cursor) {
        mCursor = cursor;
    }

    public Cursor getCursor() {
        return mCursor;
    }

    /** The cursor moved to the row, or null when there is no such row. */
    public Cursor getCursorAt(int position) {
        return mCursor != null && !mCursor.isClosed() && mCursor.moveToPosition(position) ? mCursor : null;
    }

    /** Puts the new cursor in place and closes the old one. */
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null && old != cursor) {
            old.close();
        }
    }

    /** Puts the new cursor in place and hands back the old one, not closed. */
    public Cursor swapCursor(Cursor cursor) {
        Cursor old = mCursor;
        mCursor = cursor;
        notifyDataSetChanged();
        return old;
    }

    @Override
    public int getItemCount() {
        return mCursor != null && !mCursor.isClosed() ? mCursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        Cursor c = getCursorAt(position);
        int index = c == null ? -1 : c.getColumnIndex("_id");
        return index < 0 ? RecyclerView.NO_ID : c.getLong(index);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        Cursor c = getCursorAt(position);
        if (c != null) {
            onBindViewHolder(holder, c);
        }
    }

    public void onBindViewHolder(VH holder, Cursor cursor) {
        onBindViewHolderCursor(holder, cursor);
    }

    public void onBindViewHolderCursor(VH holder, Cursor cursor) {
        bindItemView(holder, cursor);
    }

    public void bindItemView(VH holder, Cursor cursor) {
        bindViewHolder(holder, cursor);
    }

    public void bindViewHolder(VH holder, Cursor cursor) {
        bindCursor(holder, cursor);
    }

    public void bindCursor(VH holder, Cursor cursor) {
    }
}
