/*
 * Shows email accounts as a single-choice radio list for an email rule, and keeps the selection as
 * flags on the EmailRuleAccountItem objects themselves. Tapping a row's radio button clears every
 * item's flag and sets it on the tapped item. Through JobExecutor, it then reports that account id
 * to the callback and redraws all rows so the old check disappears. getSelectedAccountId reads the
 * same flags back, so the list handed to setAccountItems is the shared selection state.
 */
package com.vivo.email.ui.filter.email_rule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.email.databinding.ItemEmailRuleApplyBinding;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.CardHelper;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.components.divider.VDivider;
import com.vivo.email.R;
import com.vivo.email.data.bean.item.EmailRuleAccountItem;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.ListItemBackgroundHelper;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.JobExecutor;

import java.util.ArrayList;
import java.util.List;

public class AccountAdapter extends
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> {

    /**
     * Starts empty so getItemCount works before setAccountItems runs; setAccountItems then swaps
     * in the caller's list reference itself, not a copy.
     */
    List<EmailRuleAccountItem> accountItems = new ArrayList<>();
    Context context;
    /**
     * Receives the account id after each tap; selectAccount calls it without a null check, so it
     * must be supplied.
     */
    AccountAdapter.RuleListCallbackAdapter callback;

    public AccountAdapter (Context context, AccountAdapter.RuleListCallbackAdapter callback) {
        this.context = context;
        this.callback = callback;
    }

    public interface RuleListCallbackAdapter {
        void onAccountSelected(long accountId);
    }

    public List<EmailRuleAccountItem> getAccountItems() {
        return this.accountItems;
    }

    /**
     * Returns the first item flagged as selected, or -1 when none is. After any tap, selectAccount
     * leaves exactly one item flagged.
     */
    public long getSelectedAccountId() {
        for (EmailRuleAccountItem item : this.accountItems) {
            if (item.isSelected()) return item.getAccountId();
        }
        return -1;
    }

    public void setAccountItems(List<EmailRuleAccountItem> accountItems) {
        this.accountItems = accountItems;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return accountItems.size();
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        AccountViewHolder h = (AccountViewHolder) holder;
        EmailRuleAccountItem accountItem = this.accountItems.get(position);
        h.addressText.setText(accountItem.getAccountAddress());
        // The check state is re-read from the item on every bind, which is why selectAccount
        // redraws all rows after changing flags.
        h.radioButton.setChecked(accountItem.isSelected());
        // On OS 15 and later the last row hides its divider; for example, with 3 accounts position
        // 2 gets GONE and positions 0 and 1 keep VISIBLE.
        if (OsProperties.isOs15OrLater()) {
            CardHelper.setViewVisibility(this.context,
                    this.getItemCount() - 1 == position ? View.GONE : View.VISIBLE, h.divider);
        }
    }

    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return new AccountViewHolder(ItemEmailRuleApplyBinding.inflate(
                LayoutInflater.from(this.context), parent, false));
    }

    class AccountViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

        final RadioButton radioButton;
        final TextView addressText;
        final VDivider divider;

        AccountViewHolder(ItemEmailRuleApplyBinding binding) {
            super(binding.getRoot());
            ListItemBackgroundHelper.INSTANCE.applyListItemBackground(binding.getRoot());
            this.radioButton = binding.selected;
            this.addressText = binding.address;
            this.divider = binding.divider;
            if (OsProperties.isOs13OrLater()) {
                // getIdentifier returns 0 when no drawable of that name exists, in which case the
                // layout's default button drawable stays.
                int resId = context.getResources().getIdentifier("vigour_btn_radio_light", "drawable", "vivo");
                if (resId > 0) {
                    radioButton.setButtonDrawable(resId);
                }
            }

            // Selection is wired to the radio button's click, which goes through selectAccount so
            // flags and callback stay in step.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectAccount();
                }
            });

            Rom13FontWeightManager.getInstance().applyFontWeight(this.addressText,
                    this.addressText.getResources().getInteger(R.integer.os_2_0_text_weight_60));
            // OS 15+ card styling: no stroke or corner rounding on the controls, the shared
            // list-item minimum height, and 14dp as the third of the four padding values.
            if (OsProperties.isOs15OrLater()) {
                CardHelper.setViewStrokeLevel(0, this.radioButton);
                CardHelper.setViewCornerLevel(0, this.addressText);
                View itemLayout = binding.itemLayout;
                if (itemLayout != null) {
                    itemLayout.setMinimumHeight(VPixelUtils.dp2Px(CardHelper.listItemHeight));
                    CardHelper.setPaddingAll(0, 0, VPixelUtils.dp2Px(14),
                            0, itemLayout);
                }
            }
        }

        /**
         * Clears every selection and marks this row on the calling thread, then reports the account
         * and redraws in the consumer.
         */
        public void selectAccount() {
            // The position is read at tap time, so it is the row's adapter position when tapped.
            final int position = getAdapterPosition();
            // NO_POSITION means the holder is not bound to a current item, so there is nothing to
            // select and no flags are touched.
            if (position == androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                return;
            }
            // Clearing all flags before setting one keeps the choice single, which the first-match
            // lookup in getSelectedAccountId relies on.
            for (EmailRuleAccountItem item : accountItems) {
                item.setSelected(false);
            }
            final EmailRuleAccountItem selectedItem = accountItems.get(position);
            selectedItem.setSelected(true);
            // The callable only hands over the item already chosen; the flags are updated before
            // this call, so the redraw in the consumer sees them.
            JobExecutor.executeAsync(new Callable<EmailRuleAccountItem>() {
                @Override
                public EmailRuleAccountItem call() {
                    return selectedItem;
                }
            }, new Consumer<EmailRuleAccountItem>() {
                @Override
                public void accept(EmailRuleAccountItem emailRuleAccountItem) {
                    callback.onAccountSelected(emailRuleAccountItem.getAccountId());
                    notifyDataSetChanged();
                }
            });
        }

    }
}
