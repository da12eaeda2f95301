package com.vivo.email.ui.conversation_page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vivo.email.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话页的条目：顶部主题，其后是各封邮件；连续的已读旧邮件折叠成一个超级折叠卡片，点开后展开。
 */
public class ConversationViewAdapter extends BaseAdapter {
    private static final int TYPE_SUBJECT = 0;
    private static final int TYPE_SUPER_COLLAPSED = 1;

    private final Context context;
    private final SuperCollapsedBlock.OnClickListener blockListener;
    private final List<Object> items = new ArrayList<>();
    private String subject;

    public ConversationViewAdapter(Context context, SuperCollapsedBlock.OnClickListener blockListener) {
        this.context = context;
        this.blockListener = blockListener;
    }

    /** The subject shown at the top, e.g. once it is translated. */
    public void updateSubject(String subject) {
        this.subject = subject;
        notifyDataSetChanged();
    }

    /** Folds messages {@code start} to {@code end} (both included) into one block. */
    public void addSuperCollapsedBlock(int start, int end, boolean hasDraft) {
        items.add(new SuperCollapsedBlockItem(start, end, hasDraft));
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? subject : items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_SUBJECT : TYPE_SUPER_COLLAPSED;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            view.setText(subject);
            return view;
        }
        SuperCollapsedBlock block = convertView instanceof SuperCollapsedBlock ? (SuperCollapsedBlock) convertView
                : (SuperCollapsedBlock) LayoutInflater.from(context).inflate(R.layout.super_collapsed_block, parent, false);
        block.bind((SuperCollapsedBlockItem) items.get(position - 1));
        block.setOnBlockClickListener(blockListener);
        return block;
    }

    /** A run of messages, by their positions in the conversation, shown as one folded block. */
    public static class SuperCollapsedBlockItem {
        private final int start;
        private final int end;
        private final boolean hasDraft;

        public SuperCollapsedBlockItem(int start, int end, boolean hasDraft) {
            this.start = start;
            this.end = end;
            this.hasDraft = hasDraft;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        public boolean hasDraft() {
            return hasDraft;
        }
    }
}
