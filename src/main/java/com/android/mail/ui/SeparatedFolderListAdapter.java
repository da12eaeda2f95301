/*
 * Joins several picker sections into one list adapter. A position is resolved by walking the
 * sections in the order they were added, subtracting each section's count until the position falls
 * inside one. getItem, isEnabled and getView then ask that section about its local position.
 */
package com.android.mail.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** The folder picker's list: its sections one after the other. */
public class SeparatedFolderListAdapter extends BaseAdapter {
    private final List<FolderSelectorAdapter> sections = new ArrayList<>();

    public void addSection(FolderSelectorAdapter section) {
        sections.add(section);
    }

    public void clearSections() {
        sections.clear();
        // addSection does not notify, so a caller that adds sections while the list is shown must
        // call notifyDataSetChanged itself.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (FolderSelectorAdapter section : sections) {
            count += section.getCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        for (FolderSelectorAdapter section : sections) {
            if (position < section.getCount()) {
                return section.getItem(position);
            }
            // With sections of 3 and 5 rows, position 4 passes the first section (4 - 3 = 1) and
            // gets row 1 of the second.
            position -= section.getCount();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Some rows are disabled, so this must be false for the list to ask isEnabled row by row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        for (FolderSelectorAdapter section : sections) {
            if (position < section.getCount()) {
                return section.isEnabled(position);
            }
            position -= section.getCount();
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (FolderSelectorAdapter section : sections) {
            if (position < section.getCount()) {
                return section.getView(position, convertView, parent);
            }
            position -= section.getCount();
        }
        return null;
    }
}
