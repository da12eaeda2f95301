/*
 * Shows secondary index entries as a list of text rows and passes a tapped entry to the registered
 * listener. onCreateViewHolder and ViewHolder both choose by the same OS-version check, so the
 * inflated layout and the text view id looked up in it always match. The adapter keeps a reference
 * to the caller's list rather than a copy.
 */
package com.vivo.email.ui.main.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.email.mail.utils.Rom13FontWeightManager;
import com.vivo.email.R;
import com.vivo.email.data.bean.item.SecondaryIndexItem;
import com.vivo.email.util.OsProperties;

import java.util.List;

public class ContactSecondaryAdapter extends RecyclerView.Adapter<ContactSecondaryAdapter.ViewHolder> {


    /**
     * The caller's list is used directly; when it is null the adapter shows zero rows.
     */
    private List<SecondaryIndexItem> indexItems;
    private Context context;
    private OnContactSecondaryItemClickListener itemClickListener;

    public ContactSecondaryAdapter(Context context, List<SecondaryIndexItem> indexItems) {
        this.context = context;
        this.indexItems = indexItems;
    }

    @Override
    public void onBindViewHolder(ContactSecondaryAdapter.ViewHolder holder, int position) {
        holder.bindItem(indexItems.get(position));
    }

    @Override
    public ContactSecondaryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // This version check has to stay in step with the id lookup in ViewHolder, or findViewById
        // will not find the text view.
        View root =  LayoutInflater.from(context).inflate(OsProperties
                        .isOs13OrLater() ? R.layout.item_contact_secondary_os_2 : R.layout.item_contact_secondary,
                viewGroup, false);
        return new ContactSecondaryAdapter.ViewHolder(root);
    }

    @Override
    public int getItemCount() {
        return indexItems != null ? indexItems.size() : 0;
    }

    public interface OnContactSecondaryItemClickListener{
        void onItemClick(SecondaryIndexItem item);
    }

    public void setItemClickListener(OnContactSecondaryItemClickListener listener){
        this.itemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView indexText;

        public ViewHolder(View root){
            super(root);
            indexText = (TextView) root.findViewById(OsProperties.isOs13OrLater() ? R.id.item_contact_secondary_tv_os_2 : R.id.item_contact_secondary_tv);
        }

        public void bindItem(final SecondaryIndexItem item) {
            // The font weight is applied again on every bind, so recycled rows get the same
            // weight.
            Rom13FontWeightManager.getInstance().setFontWeight(indexText, context.getResources().getInteger(R.integer.os_2_0_text_weight_60));
            indexText.setText(item.getIndex());
            // Each bind replaces the click listener with one holding the current item;
            // setItemClickListener has to be called before any row is tapped.
            indexText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(item);
                }
            });
        }
    }
}
