/*
 * Backs a RecyclerView list of translation languages where entries without a model are section
 * headers and entries with one are language rows. getItemViewType and onBindViewHolder both split
 * on that null model, so each holder has only the views its layout inflates: titleView for
 * headers, languageView and divider for rows. A row click sends its position and the selection
 * mode to the listener; the adapter never changes checkedLanguage itself, so the owner must call
 * updateData to show a new choice.
 */
package com.vivo.email.ui.conversation_page;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.mail.translate.LanModel;
import com.android.email.mail.translate.LanOptionSelectListener;
import com.android.email.mail.translate.LanWrapper;
import com.android.email.mail.translate.LanguageUtils;
import com.android.email.mail.utils.AppThemeUtil;
import com.android.email.mail.utils.FontScaleHelper;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.torviria.widget.components.divider.VDivider;
import com.vivo.email.R;
import com.vivo.email.util.OsProperties;

import java.util.List;

public class ConversationTranslateAdapter extends RecyclerView.Adapter<ConversationTranslateAdapter.ViewHolder> {

    private List<LanWrapper> languages;
    //当前选中的语言
    private String checkedLanguage;

    //过滤掉的语言
    private String disabledLanguage;
    private Context context;
    /**
     * Passed back to the listener with each click; any non-zero value also lets disabledLanguage
     * grey out its row.
     */
    private int selectionMode;
    private LanOptionSelectListener selectListener;
    /**
     * View types from getItemViewType: headers for entries without a model, rows otherwise.
     */
    private int TYPE_SECTION = 1;
    private int TYPE_ITEM = 2;

    public ConversationTranslateAdapter(Context context, List<LanWrapper> languages, String checkedLanguage, int selectionMode, LanOptionSelectListener selectListener) {
        this.context = context;
        this.languages = languages;
        this.selectionMode = selectionMode;
        this.selectListener = selectListener;
        this.checkedLanguage = checkedLanguage;
    }

    /**
     * Replaces list, checked and disabled language together and rebinds every row;
     * disabledLanguage stays null until the first call, since the constructor does not set it.
     */
    public void updateData(List<LanWrapper> languages, String checkedLanguage, String disabledLanguage) {
        this.languages = languages;
        this.checkedLanguage = checkedLanguage;
        this.disabledLanguage = disabledLanguage;
        notifyDataSetChanged();
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView languageView;
        TextView titleView;
        VDivider divider;


        public ViewHolder(View itemView) {
            super(itemView);
        }

        public ViewHolder(LayoutInflater layoutInflater, ViewGroup parent, ConversationTranslateAdapter adapter) {
            super(layoutInflater.inflate(R.layout.layout_translate_language, parent, false));
            languageView = (TextView) itemView.findViewById(R.id.tv_language);
            divider = (VDivider) itemView.findViewById(R.id.divider);

            FontScaleHelper.getInstance().applyScaleToView(languageView, 5);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks while the holder has no valid layout position are dropped.
                    int pos = getLayoutPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        adapter.selectItem(pos);
                    }
                }
            });
        }


    }

    /**
     * Uses the single-view constructor, so headers get no click listener and leave languageView
     * and divider null.
     */
    private class SectionViewHolder extends ViewHolder {


        public SectionViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater.inflate(R.layout.layout_translate_divider, parent, false));
            titleView = (TextView) itemView.findViewById(R.id.tv_divider);
            FontScaleHelper.getInstance().applyScaleToView(titleView, 5);
        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION) {
            return new SectionViewHolder(LayoutInflater.from(parent.getContext()), parent);
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext()), parent, this);
        }
    }

    //设置文字以及check状态
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LanWrapper wrapper = languages.get(position);
        // Holders are recycled, so a row disabled on an earlier bind is re-enabled first; alpha is
        // reset below for the same reason.
        holder.itemView.setEnabled(true);
        LanModel model = wrapper.model;
        if (model == null) {
            // Header text is a key: "0" and "zh-tip" pick string resources, and any other text is
            // shown as written.
            if (wrapper.text.equals("0")) {
                holder.titleView.setText(R.string.email_translate_often_language);
            } else if (wrapper.text.equals("zh-tip")) {
                if (languages.size() == 3) {
                    holder.titleView.setText(R.string.email_translate_to_language_tips);
                } else {
                    holder.titleView.setText(R.string.email_translate_not_support_language_tips);
                }
            } else {
                holder.titleView.setText(wrapper.text);
            }
            Rom13FontWeightManager.getInstance().applyFontWeight(holder.titleView, context.getResources().getInteger(R.integer.os_2_0_text_weight_60));
        } else {
            String language = model.languageCode;
            String lanText = LanguageUtils.getLanguageText(holder.itemView.getContext(), language);
            holder.languageView.setAlpha(1.0f);
            // The checked test comes first, so a language that is both checked and disabled keeps
            // the theme colour and stays clickable.
            if (TextUtils.equals(checkedLanguage, language)) {
                holder.languageView.setTextColor(AppThemeUtil.getThemeColor());
            } else if (TextUtils.equals(language, disabledLanguage) && selectionMode != 0) {
                holder.languageView.setTextColor(ContextCompat.getColor(context, R.color.item_text_color_1A1A1A));
                holder.languageView.setAlpha(0.3f);
                holder.itemView.setEnabled(false);
            } else {
                holder.languageView.setTextColor(ContextCompat.getColor(context, R.color.item_text_color_1A1A1A));
            }
            holder.languageView.setText(lanText);
            Rom13FontWeightManager.getInstance().applyFontWeight(holder.languageView, context.getResources().getInteger(R.integer.os_2_0_text_weight_60));
            // On older OS versions the divider is left at its layout visibility, so only newer
            // ones hide it under the last entry.
            if (OsProperties.isOs15OrLater()) {
                if (position == getItemCount() - 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * 修改check状态后的设置逻辑
     */
    public void selectItem(int position) {
        // The position counts header entries too, so the listener must index the same list this
        // adapter holds.
        selectListener.onLanOptionSelected(position, selectionMode);
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public int getItemViewType(int position) {
        LanWrapper wrapper = languages.get(position);
        if (wrapper.model == null) {
            return TYPE_SECTION;
        } else {
            return TYPE_ITEM;
        }
    }
}
