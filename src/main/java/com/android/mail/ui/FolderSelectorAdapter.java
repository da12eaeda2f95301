package com.android.mail.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.email.mail.providers.Folder;
import com.vivo.email.R;

/** One section of the folder picker: the folders of a cursor that belong in it, one row each. */
public class FolderSelectorAdapter extends ArrayAdapter<FolderSelectorAdapter.FolderRow> {

    /** A folder as the picker shows it, under the name (or path) it is listed by. */
    public static class FolderRow {
        private final Folder folder;
        private final String name;

        public FolderRow(Folder folder, String name) {
            this.folder = folder;
            this.name = name;
        }

        public Folder getFolder() {
            return folder;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    protected final Folder currentFolder;
    private final int layout;

    public FolderSelectorAdapter(Context context, Cursor folders, int layout, Folder currentFolder) {
        super(context, layout);
        this.layout = layout;
        this.currentFolder = currentFolder;
        loadFolders(folders);
    }

    protected void loadFolders(Cursor folders) {
        if (folders == null || !folders.moveToFirst()) {
            return;
        }
        do {
            Folder folder = new Folder(folders);
            if (meetsRequirements(folder)) {
                add(new FolderRow(folder, rowName(folder)));
            }
        } while (folders.moveToNext());
    }

    /** Whether the folder is listed in this section. */
    protected boolean meetsRequirements(Folder folder) {
        return true;
    }

    /** Whether the folder can be picked; the folder the messages are in now can't. */
    protected boolean isSelectable(Folder folder) {
        return !folder.equals(currentFolder);
    }

    protected String rowName(Folder folder) {
        return folder.name;
    }

    @Override
    public boolean isEnabled(int position) {
        return isSelectable(getItem(position).getFolder());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        TextView nameView = view instanceof TextView ? (TextView) view : view.findViewById(R.id.folder_name);
        if (nameView == null && view instanceof ViewGroup) {
            nameView = new TextView(getContext());
            nameView.setId(R.id.folder_name);
            ((ViewGroup) view).addView(nameView);
        }
        FolderRow row = getItem(position);
        nameView.setText(row.getName());
        view.setEnabled(isSelectable(row.getFolder()));
        return view;
    }
}
