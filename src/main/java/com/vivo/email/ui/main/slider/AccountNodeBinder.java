package com.vivo.email.ui.main.slider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.NavAccountBinding;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.CardHelper;
import com.android.mail.bitmap.ContactDrawable;
import com.android.mail.providers.Account;
import com.android.mail.utils.PhoneAppThemeUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torviria.core.utils.VPixelUtils;
import com.vivo.email.R;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.lang.Name;
import com.vivo.email.lang.StringCompat;
import com.vivo.email.libs.ReferencesKt;
import com.vivo.email.ui.main.slider.tree.LayoutItemType;
import com.vivo.email.ui.main.slider.tree.TreeNode;
import com.vivo.email.ui.main.slider.tree.TreeViewBinder;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.FollowSystemUtils;
import com.vivo.email.utils.ListItemBackgroundHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds account rows in the navigation tree. Rows 0..accountsCount-1 are accounts in the order
 * given by reverseAccounts, and the row at position accountsCount is the "add account" entry.
 */
public class AccountNodeBinder extends TreeViewBinder<AccountNodeBinder.ViewHolder, LayoutItemType> {

    private final Context context;
    private Drawable allAccountIcon;
    private Drawable addAccountIcon;
    NavigationAdapter navigationAdapter;

    public AccountNodeBinder(NavigationAdapter navigationAdapter, Context context) {
        this.navigationAdapter = navigationAdapter;
        this.context = context;
        // Icons are resolved once here and reused for every bind, so each bind does not reload the
        // same drawable.
        allAccountIcon = AppCompatResources.getDrawable(context, R.drawable.ic_list_item_all_account);
        addAccountIcon = AppCompatResources.getDrawable(context, R.drawable.navigation_account_add_os_2);
    }

    /**
     * Sets the view to a square, using the dimension converted to whole pixels (truncated by the
     * int cast). The view must already have layout params.
     */
    private void setViewSize(View view, int dimens) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) context.getResources().getDimension(dimens);
        params.height = (int) context.getResources().getDimension(dimens);
        view.setLayoutParams(params);
    }

    /**
     * Shows the unread count for one row. A plain account uses its own entry in the adapter's
     * saved map. The "all accounts" row sums every entry. If nothing matches, the result stays 0
     * and the text is blank.
     */
    private void updateUnreadCount(final Account account, NavAccountBinding navAccountBinding) {
        int unreadCount = 0;
        HashMap<Long, Integer> unreadSavedPosition = navigationAdapter.getSavedPositions();
        // The "all accounts" row is recognised by comparing the label text to the resource string
        // with ==. That is a reference comparison, so it only matches when both refer to the same
        // object.
        if (unreadSavedPosition != null && unreadSavedPosition.size() > 0
                && unreadSavedPosition.containsKey(account.getAccountId())) {
            unreadCount = unreadSavedPosition.get(account.getAccountId());
        } else if (unreadSavedPosition != null && unreadSavedPosition.size() > 0
                && navAccountBinding.tvEmailAddress.getText() == context.getResources().getString(R.string.title_all_account)) {
            //如果是在全部邮件地址中
            for (Map.Entry<Long, Integer> unreadSavedInfo : unreadSavedPosition.entrySet()) {
                // Summing has no overflow guard. The values are Integer, so a null value in the
                // map would throw here.
                unreadCount += unreadSavedInfo.getValue();
            }
        }

        // Zero or no data shows an empty label instead of "0". The layout code later relies on
        // that empty text.
        navAccountBinding.tvUnreadCount.setText(unreadCount > 0 ? Integer.toString(unreadCount) : "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.nav_account;
    }

    @Override
    public void bindViewHolder(final ViewHolder holder, final int position, TreeNode<LayoutItemType> node) {
        final NavAccountBinding binding = holder.binding;
        final View accountRoot = binding.accountRoot;
        // accountsCount comes from the unreversed list, and rows are read from the reversed one.
        // Both lists must have the same size, or the get call below goes out of range.
        List<Account> accounts = this.navigationAdapter.getAccounts();
        List<Account> allAccounts = this.navigationAdapter.reverseAccounts(accounts);
        final int accountsCount = accounts.size();

        binding.ivCheck.setImageResource(FollowSystemUtils.isDefaultColorMode() ? PhoneAppThemeUtil.getCheckDoneDrawableRes() : R.drawable.ic_check_done);
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.tvEmailAddress,
                ReferencesKt.getApplication().getResources().getInteger(R.integer.os_2_0_text_weight_60));

        // add
        if (position == accountsCount) {
            binding.tvEmailAddress.setText(R.string.add_account);
            RequestOptions addAccountOptions = new RequestOptions().centerCrop().circleCrop().placeholder(addAccountIcon);
            Glide.with(context).load(addAccountIcon).apply(addAccountOptions).into(binding.ivAdd);
            binding.ivCheck.setVisibility(View.GONE);
            binding.tvUnreadCount.setVisibility(View.GONE);
            setViewSize(binding.ivAdd, R.dimen.common_24dp);
        } else if (position < accountsCount) {
            final Account account = allAccounts.get(position);
            binding.tvEmailAddress.setText(account.getEmailAddress());
            // A row whose address text is the "all accounts" title gets the fixed icon instead of
            // a contact avatar.
            if (binding.tvEmailAddress.getText() == context.getResources().getString(R.string.title_all_account)) {
                RequestOptions allAccountOptions = new RequestOptions().centerCrop().circleCrop().placeholder(allAccountIcon);
                Glide.with(context).load(allAccountIcon).apply(allAccountOptions).into(binding.ivAdd);
                setViewSize(binding.ivAdd, R.dimen.common_24dp);
            } else {
                bindAvatar(binding, account);
            }
            updateUnreadCount(account, binding);//更新账号未读数
        }

        if (OsProperties.isOs15OrLater()) {
            CardHelper.setViewCornerLevel(VPixelUtils.dp2Px(14), binding.ivCheck);
            CardHelper.setViewVisibility(context, position == accountsCount ? View.GONE : View.VISIBLE, binding.accountDivider);
            // The card style is given accountsCount + 1 items because the add row is counted as
            // part of the card group.
            CardHelper.setCardBackgroundStyle(context, accountRoot, position, accountsCount + 1);
            // The radius is reset first because holders are recycled. Only the add row, outside
            // edit mode, gets the 16 radius back.
            CardHelper.setViewRadiusLevel(0, accountRoot);
            if (position == accountsCount && !navigationAdapter.isEditMode()) {
                CardHelper.setViewRadiusLevel(VPixelUtils.dp2Px(16), accountRoot);
            }
            CardHelper.setViewStrokeLevel(VPixelUtils.dp2Px(14), binding.ivAdd);
            if (position == 0) {
                CardHelper.setViewElevation(VPixelUtils.dp2Px(4), accountRoot);
            }
            if (position == accountsCount) {
                CardHelper.setViewTintLevel(VPixelUtils.dp2Px(4), accountRoot);
            }
        } else {
            ListItemBackgroundHelper.INSTANCE.applyNavigationItemBackground(accountRoot);
        }
        applyTextStyle(binding.tvEmailAddress);

        // With no current account the name is "", so no row is marked as selected.
        Account curAccount = AppDataFactory.getUiAccountDb().getChangedAccount();
        String accountName = curAccount == null ? "" : curAccount.getEmailAddress();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.tvEmailAddress.getLayoutParams();
        // By default the address ends before the check mark. This is recomputed on every bind
        // because recycled params keep earlier rules.
        params.addRule(RelativeLayout.START_OF, R.id.ivCheck);
        // This is also a reference comparison. It marks the current account with a check and hides
        // its unread count.
        if (accountName == binding.tvEmailAddress.getText()) {
            binding.ivCheck.setVisibility(View.VISIBLE);
            binding.tvUnreadCount.setVisibility(View.GONE);
        } else if (position != accountsCount) {
            binding.ivCheck.setVisibility(View.GONE);
            binding.tvUnreadCount.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(binding.tvUnreadCount.getText())) {
                // The address ends before the unread count only when a count is actually shown.
                params.addRule(RelativeLayout.START_OF, R.id.tv_unread_count);
            }
            binding.tvEmailAddress.setLayoutParams(params);
        }

        binding.tvEmailAddress.setLayoutParams(params);

        View addButton = binding.ivAdd;
        View accountCheck = binding.ivCheck;
        // In edit mode the rows are dimmed, hidden from accessibility, covered by a mask and
        // disabled. The listener on the mask is cleared.
        if (navigationAdapter.isEditMode()) {
            addButton.setAlpha(0.3F);
            accountCheck.setAlpha(0.3F);
            binding.tvEmailAddress.setAlpha(0.3F);
            binding.tvUnreadCount.setAlpha(0.3F);
            binding.rlAccountItem.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            binding.tvEmailAddress.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            binding.tvUnreadCount.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            binding.ivCheck.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            binding.rlMasking.setVisibility(View.VISIBLE);
            accountRoot.setEnabled(false);
            binding.rlMasking.setOnClickListener(null);
        } else {
            addButton.setAlpha(1.0F);
            accountCheck.setAlpha(1.0F);
            binding.tvEmailAddress.setAlpha(1.0F);
            binding.tvUnreadCount.setAlpha(1.0F);
            binding.rlAccountItem.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            binding.tvEmailAddress.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            binding.tvUnreadCount.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            binding.ivCheck.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            binding.rlAccountItem.setAlpha(1.0F);
            addButton.setAlpha(1.0F);
            accountCheck.setAlpha(1.0F);
            binding.tvEmailAddress.setAlpha(1.0F);
            binding.tvUnreadCount.setAlpha(1.0F);
            accountRoot.setEnabled(true);
            binding.rlMasking.setVisibility(View.GONE);
        }

        accountRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationAdapter.onHeaderClick(v);
            }
        });

    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(NavAccountBinding.bind(view));
    }

    /**
     * Loads the account photo into ivAdd and uses a generated contact drawable as the placeholder.
     * The monogram comes from the sender name, or from the email address when the trimmed sender
     * name is empty.
     */
    public void bindAvatar(NavAccountBinding binding, Account account) {
        ContactDrawable drawable = new ContactDrawable(context.getResources());
        AppDataFactory.getAvatarPropertyAccess().bindAvatarDrawable(drawable);
        setViewSize(binding.ivAdd, R.dimen.common_24dp);
        // Bounds use the view's current measured size. Before the first layout this is 0x0, even
        // though the params were set just above.
        drawable.setBounds(0, 0, binding.ivAdd.getWidth(), binding.ivAdd.getHeight());
        String name = Name.of(account.getSenderName()).getTrimmed();
        drawable.bind(StringCompat.isNullOrEmpty(name) ? Name.of(account.getEmailAddress()).getTrimmed() : name, account.getEmailAddress(), false);
        String photoUri = account.profile.photoUri;
        RequestOptions accountOptions = new RequestOptions().centerCrop().circleCrop().placeholder(drawable);
        Glide.with(context).load(photoUri).apply(accountOptions).into(binding.ivAdd);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final NavAccountBinding binding;

        public ViewHolder(NavAccountBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Clears any Glide request already attached to the image view when the holder is
            // created.
            Glide.with(binding.ivAdd).clear(binding.ivAdd);
        }
    }
}
