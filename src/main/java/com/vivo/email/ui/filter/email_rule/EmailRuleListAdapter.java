/*
 * Shows email filter rules in a RecyclerView as three kinds of row: rule rows, account headings
 * and separator lines. getItemViewType tells them apart by item class and returns 1, 2 or 3, and
 * onCreateViewHolder maps each type to a holder. setItems swaps the whole list and rebinds it.
 * Binding fills each rule's title and condition text and, on OS 15 or later, picks rounded card
 * corners from the types of the neighbouring rows. Tapping a rule row builds a detail-activity
 * Intent and hands it to the EmailRuleViewCallback, which opens it.
 */
package com.vivo.email.ui.filter.email_rule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.ContactListLineItemBinding;
import com.android.email.databinding.ItemEmailRuleAccountBinding;
import com.android.email.databinding.ItemEmailRuleBinding;
import com.android.email.utils.CardHelper;
import com.android.emailcommon.provider.EmailRule;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.listitem.VListHeading;
import com.vivo.email.R;
import com.vivo.email.data.bean.item.EmailRuleAccountItem;
import com.vivo.email.data.bean.item.EmailRuleBaseItem;
import com.vivo.email.data.bean.item.EmailRuleItem;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.ListItemBackgroundHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EmailRuleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 before the first setItems; setItems then keeps the
     * caller's list itself rather than a copy.
     */
    List<EmailRuleBaseItem> items = new ArrayList<>();

    Context context;

    private EmailRuleViewCallback callback;

    public EmailRuleListAdapter(Context context, EmailRuleViewCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Replaces the whole list and redraws every row with no per-row diff, so changes made to the
     * list afterwards show only after another notify.
     */
    public void setItems(List<EmailRuleBaseItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is neither a rule nor an account heading, such as a separator line, falls
        // through to type 3.
        if (items.get(position) instanceof EmailRuleItem) {
            return 1;
        } else if (items.get(position) instanceof EmailRuleAccountItem) {
            return 2;
        }
        return 3;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmailRuleViewHolder) {
            ItemEmailRuleBinding binding = ((EmailRuleViewHolder) holder).binding;
            EmailRuleItem emailRuleItem = (EmailRuleItem) items.get(position);
            EmailRule rule = emailRuleItem.getEmailRule();
            // For Mongolian the rule title comes before the move-to label; every other language
            // puts the label first, then the title.
            if ("mn".equals(Locale.getDefault().getLanguage().toLowerCase())) {
                binding.content.setTitle(rule.getTitle() + " " + context.getResources().getString(R.string.filter_move_to_title));
            } else {
                binding.content.setTitle(context.getResources().getString(R.string.filter_move_to_title) + " " + rule.getTitle());
            }
            binding.content.setSubtitle(emailRuleItem.getConditionWord());

            if(OsProperties.isOs15OrLater()){
                //设置卡片边距
                CardHelper.setListCardMarginDefault(binding.getRoot());
                //卡片圆角和背景色
                int cardStyle;
                // A rule row opens a card when it is first or follows a heading or separator, and
                // closes one when it is last or comes before one. For [account, rule, rule, line,
                // account, rule], position 1 is header only, position 2 is footer only, and
                // position 5 is both, so it gets all corners rounded.
                boolean header = position == 0 || (position > 0 &&
                        (getItemViewType(position - 1) == 2 || getItemViewType(position - 1) == 3)); //是头部
                boolean footer = position == items.size() - 1 ||
                        (items.size() > (position + 1) &&
                        (getItemViewType(position + 1) == 2|| getItemViewType(position + 1) == 3)) ;//是尾部
                if (header && footer) {
                    cardStyle = 1; //整个卡片区域都为圆角
                    CardHelper.setCardRadius(VPixelUtils.dp2Px(12.0F),binding.getRoot());
                    CardHelper.setListCardStyle(cardStyle, binding.getRoot());
                } else if (header) {
                    cardStyle = 2; //头部为圆角
                    // The first two corner flags are set for the top of a card; the footer branch
                    // below sets the last two instead.
                    CardHelper.setCardCorners(VPixelUtils.dp2Px(12.0F),
                            true,true,false,
                            false, binding.getRoot());
                    CardHelper.setListCardStyle(cardStyle,binding.getRoot());
                }else if (footer) {
                    cardStyle = 3; //尾部为圆角
                    CardHelper.setCardCorners(VPixelUtils.dp2Px(12.0F),false,false,
                            true, true,binding.getRoot());
                    CardHelper.setListCardStyle(cardStyle, binding.getRoot());
                } else {
                    cardStyle = 4; //中间没有的圆角
                    // Middle rows get zero radius so stacked rule rows join into one card without
                    // visible corners between them.
                    CardHelper.setCardRadius( 0.0F,binding.getRoot());
                    CardHelper.setListCardStyle(cardStyle, binding.getRoot());
                }
            }
        } else if (holder instanceof AccountViewHolder) {
            AccountViewHolder viewHolder = (AccountViewHolder) holder;
            VListHeading heading = viewHolder.heading;
            EmailRuleAccountItem item = (EmailRuleAccountItem)items.get(position);
            heading.setTitle(item.getAccountAddress());
            // On OS 15 or later, headings drop card margin and background so they sit outside the
            // rule cards.
            if(OsProperties.isOs15OrLater()){
                CardHelper.clearListMargin(heading);
                CardHelper.setViewOutlineLevel(VPixelUtils.dp2Px(8.0F),heading);
                CardHelper.clearBackground(heading);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 3 and any unknown type build the separator holder.
        if (viewType == 2) {
            return new AccountViewHolder(ItemEmailRuleAccountBinding.inflate(LayoutInflater.from(context), parent, false));
        } else if (viewType == 1) {
            return new EmailRuleViewHolder(ItemEmailRuleBinding.inflate(LayoutInflater.from(context), parent, false));
        } else {
            return new EmailRuleLineHolder(ContactListLineItemBinding.inflate(LayoutInflater.from(context), parent, false));
        }
    }

    class EmailRuleLineHolder extends RecyclerView.ViewHolder {
        ContactListLineItemBinding binding;
        EmailRuleLineHolder (ContactListLineItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
             // 设置不要软件default line间距
            if(OsProperties.isOs15OrLater()){
                // 将 LineItem 设置为不可见
                CardHelper.setMarginsDp(context,0,0,0,0,binding.getRoot());

                CardHelper.setViewVisibility(context, View.GONE,binding.getRoot());
            }
        }
    }

    class EmailRuleViewHolder extends RecyclerView.ViewHolder {
        final ItemEmailRuleBinding binding;

        EmailRuleViewHolder(ItemEmailRuleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            ListItemBackgroundHelper.INSTANCE.applyListItemBackground(binding.getRoot());
            // The listener is set once per holder, so it reads the layout position at click time;
            // that slot must hold an EmailRuleItem or the cast fails.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, EmailRuleDetailActivity.class);
                    EmailRuleListAdapter emailRuleListAdapter = EmailRuleViewHolder.this.getAdapter();
                    // The tapped row's EmailRule goes into the Intent under the extra key
                    // "filter".
                    intent.putExtra("filter", ((EmailRuleItem)emailRuleListAdapter.items.get(getLayoutPosition())).getEmailRule());
                    callback.onOpenDetail(intent);
                }
            });
        }

        /**
         * Returns the enclosing adapter so the anonymous listener can reach its items list.
         */
        final EmailRuleListAdapter getAdapter() {
            return EmailRuleListAdapter.this;
        }
    }

    class AccountViewHolder extends RecyclerView.ViewHolder {
        final VListHeading heading;
        AccountViewHolder(ItemEmailRuleAccountBinding headerView) {
            super(headerView.getRoot());
            heading = headerView.heading;
        }
    }

    /**
     * The hosting screen implements this and receives the ready Intent for a tapped rule; the
     * adapter never starts the activity itself.
     */
    public interface EmailRuleViewCallback {
        void onOpenDetail(Intent intent);
    }
}
