/*
 * A RecyclerView adapter for the settings screen, backed by a cursor of accounts. It shows one
 * user card at position 0 and one block of general settings at the last position, with one row per
 * cursor account in between, so adapter positions for accounts are offset by one from cursor rows.
 * The three inner holders bind the current user profile, an account row and the preference
 * switches. The account set through setAccount and the selector set through setSelector are
 * adapter state shared with the holders. setSelector must be called before any holder attaches to
 * the window, because onViewAttachedToWindow uses the selector without a null check.
 */
package com.vivo.email.ui.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.EmailApplication;
import com.android.email.mail.app.AppPreferences;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.CardHelper;
import com.android.email.utils.EmailOsProperties;
import com.android.emailcommon.provider.User;
import com.android.mail.bitmap.AbstractAvatarDrawable;
import com.android.mail.bitmap.ContactDrawable;
import com.android.mail.content.ObjectCursor;
import com.android.mail.providers.Account;
import com.android.mail.utils.EmailLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.listitem.VListContent;
import com.vivo.email.R;
import com.vivo.email.VivoPreferences;
import com.vivo.email.app.AppUpgrade;
import com.vivo.email.data.events.DigestLinesNumChangeEvent;
import com.vivo.email.data.events.EventTarget;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.lang.Name;
import com.vivo.email.lang.StringCompat;
import com.vivo.email.libs.ReferencesKt;
import com.vivo.email.ui.conversation_list.ConversationListFragment;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.FollowSystemUtils;
import com.vivo.email.utils.GlideUtil;
import com.vivo.email.utils.ListItemBackgroundHelper;
import com.vivo.email.view.CursorRecyclerAdapter;
import com.vivo.email.widget.HeaderImageView;
import com.vivo.library.eventbus.EventBus;

import java.util.Locale;

public class SettingAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * Resolved once, when the class is first loaded, from the application instance, so that
     * instance must already exist. It is placed between job and company in the user card.
     */
    private final static String nameSplitLine = EmailApplication.getINSTANCE().getString(R.string.email_name_split_line);

    /**
     * View types returned by getItemViewType. Each one picks a layout in onCreateViewHolder and a
     * bind path in onBindViewHolder(holder, position).
     */
    private final static int USER_ITEM = 1;
    private final static int ACCOUNT_ITEM = 2;
    private final static int NORMAL_SETTING_ITEM = 3;

    private final LayoutInflater inflater;

    private final View.OnClickListener clickListener;

    private SettingSelector selector;

    private Account account;

    private Context context;

    /**
     * The context is kept because SignViewHolder is an inner class and reads colours, dimensions
     * and strings from it. The same click listener is passed to every holder.
     */
    SettingAdapter(Cursor c, Context context, View.OnClickListener clickListener) {
        super(c);
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Two extra items are added to the base count: the user card on top and the settings block
        // at the bottom. For example, three accounts give five items, at positions 0 to 4.
        return super.getItemCount() + 2;//头信息和按钮
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor c) {
        // Cursor-based binding path. Only account rows read from the cursor; any other holder type
        // passed here is ignored.
        if (holder instanceof AccountViewHolder) {
            ((AccountViewHolder) holder).bindAccount(c);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The first item is the user card and the last is the settings block; everything in
        // between is an account. With no accounts the count is 2, so position 1 equals count - 1
        // and maps to the settings block. With three accounts, positions 1 to 3 are accounts and
        // position 4 is settings.
        if (position == 0) {
            return USER_ITEM;
        } else if (position == getItemCount() - 1) {
            return NORMAL_SETTING_ITEM;
        } else {
            return ACCOUNT_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the position, so the bind path always matches the type
        // the holder was created for.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case USER_ITEM:
                if (holder instanceof SignViewHolder) {
                    ((SignViewHolder) holder).bindSignature(account);
                }
                break;
            case ACCOUNT_ITEM:
                // The user card takes position 0, so one is subtracted before handing over to the
                // base adapter. Adapter position 1 becomes cursor row 0.
                super.onBindViewHolder(holder, position - 1);
                break;
            case NORMAL_SETTING_ITEM:
                if (holder instanceof NormalSettingViewHolder) {
                    ((NormalSettingViewHolder) holder).bindData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case USER_ITEM:
                final View userView = inflater.inflate(R.layout.setting_activity_item_sign_layout_os_2, parent, false);
                return new SignViewHolder(userView, clickListener);
            case ACCOUNT_ITEM:
                final View accountView = this.inflater.inflate(R.layout.setting_activity_item_account_layout, parent, false);
                return new AccountViewHolder(accountView, clickListener);
            // Handles NORMAL_SETTING_ITEM and any other unknown type, so this layout is the
            // fallback.
            default:
                final View normalSettingView = this.inflater.inflate(R.layout.setting_activity_item_normal_setting_layout, parent, false);
                return new NormalSettingViewHolder(normalSettingView, clickListener);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The default key for the selector is the item view's resource id. Account rows whose item
        // view has the rl_account_root id and a Long tag instead use the account id that
        // bindAccount stored in the tag, so each account gets its own key.
        int viewId = holder.itemView.getId();
        long id = viewId;
        if (viewId == R.id.rl_account_root && (holder.itemView.getTag() instanceof Long)) {
            id = (Long) holder.itemView.getTag();
        }
        // The selector is called every time a holder attaches, so a null selector here throws a
        // NullPointerException.
        selector.bindItemSelection(holder, id);
    }

    Account getAccount() {
        return account;
    }

    /**
     * Only stores the value. The user card picks it up the next time position 0 is bound.
     */
    void setAccount(Account account) {
        this.account = account;
    }

    void setSelector(SettingSelector selector) {
        this.selector = selector;
    }

    /**
     * 账户
     */
    public final class AccountViewHolder extends RecyclerView.ViewHolder {

        /**
         * The list item that makes up the account row. Its tag holds the bound account's id.
         */
        private final VListContent accountLayout;

        /**
         * Every account row shares the adapter's click listener. The account id the row belongs to
         * is only stored in the tag later, by bindAccount.
         */
        AccountViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            this.accountLayout = itemView.findViewById(R.id.rl_account_root);
            this.accountLayout.setOnClickListener(clickListener);
        }

        void bindAccount(Cursor cursor) {
            EmailLog.log("AccountViewHolder", "position=" + cursor.getPosition());
            // Only ObjectCursor can give an Account model. For any other cursor, or a null model,
            // the method returns without binding, and a recycled row keeps what it showed before.
            if (!(cursor instanceof ObjectCursor)) {
                return;
            }

            final Account account = (Account) ((ObjectCursor) cursor).getModel();
            if (account == null) {
                return;
            }

            // The tag is read back in onViewAttachedToWindow to key the selection by account id
            // instead of by view id.
            accountLayout.setTag(account.getId());
            accountLayout.setTitle(account.getEmailAddress());

            Context context = accountLayout.getContext();
            // A new contact drawable is built for each bind, and avatar settings are applied to it
            // before it becomes the row icon.
            AbstractAvatarDrawable drawable = new ContactDrawable(context.getResources());
            AppDataFactory.getAvatarPropertyAccess().bindAvatarDrawable(drawable);
            accountLayout.setIcon(drawable);
            accountLayout.setIconSize(36);

            // If the trimmed sender name is null or empty, the trimmed email address is used as
            // the display name for the letter avatar. The email address is always passed as the
            // second argument.
            final String name = Name.of(account.getSenderName()).getTrimmed();
            drawable.setContact(StringCompat.isNullOrEmpty(name) ? Name.of(account.getEmailAddress()).getTrimmed() : name, account.getEmailAddress(), false);

            String portraitUri = account.settings.portraitUri;
            // The portrait URI is loaded centre-cropped into a circle. The contact drawable is
            // used as the placeholder, so the row shows the generated avatar until the image
            // arrives.
            RequestOptions requestOptions = new RequestOptions().centerCrop().circleCrop().placeholder(drawable);
            Glide.with(context).load(portraitUri).apply(requestOptions).into(accountLayout.getIconView());

            // On newer OS versions each row is styled as part of a card. Cursor row 0 gets its top
            // two corners rounded at 12dp and a different content style; later rows get no corner
            // radius. Older versions use the plain list item background instead.
            if (OsProperties.isOs15OrLater()) {
                CardHelper.setListCardMarginDefault(accountLayout);
                CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(20f), accountLayout);
                if (cursor.getPosition() == 0) {
                    CardHelper.setCardCorners(VPixelUtils.dp2Px(12f), true, true, false, false, accountLayout);
                    CardHelper.setListContentStyle(VPixelUtils.dp2Px(10f), VPixelUtils.dp2Px(6f), accountLayout);
                } else {
                    CardHelper.setCardRadius(0f, accountLayout);
                    CardHelper.setListContentStyle(VPixelUtils.dp2Px(6f), VPixelUtils.dp2Px(6f), accountLayout);
                }
                CardHelper.applySelectorBackground(context, accountLayout);
            }else {
                ListItemBackgroundHelper.INSTANCE.applyListItemBackground(itemView);
            }
            // Selection is applied here, and again on attach, using the account id as the key.
            if (selector != null) {
                selector.bindItemSelection(AccountViewHolder.this, account.getId());
            }
        }
    }

    /**
     * 用户
     */
    public final class SignViewHolder extends RecyclerView.ViewHolder {

        /**
         * The signature row at the bottom of the user card. Its title shows the user's note, or a
         * default label.
         */
        private final VListContent signButton;
        private final HeaderImageView avatarView;
        private final TextView nameView;
        private final TextView emailView;
        private final TextView phoneView;
        private final TextView jobView;
        private final View lineView;
        private final LinearLayout messageLayout;

        SignViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);

            signButton = itemView.findViewById(R.id.bt_sign);
            avatarView = itemView.findViewById(R.id.rv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            emailView = itemView.findViewById(R.id.tv_email);
            phoneView = itemView.findViewById(R.id.tv_phone);
            jobView = itemView.findViewById(R.id.tv_job_and_company);
            lineView = itemView.findViewById(R.id.view_line);
            messageLayout = itemView.findViewById(R.id.layou_message);

            signButton.setOnClickListener(clickListener);

            TextView professionalSignatureTip = itemView.findViewById(R.id.tv_professional_signature_setting_tip);
            ViewProperties.resetNightMode(lineView);

            // The signature row's title is restyled in code with a gray colour and a text size
            // given in pixels taken from a dimension resource.
            TextView titleView = signButton.getTitleView();
            titleView.setTextColor(context.getColor(R.color.common_text_color_gray_os_2));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.multiple_select_item_address_text_size));
            CardHelper.clearListMargin(signButton);
            // Font weights come from integer resources, and the five text views and the title each
            // get their own weight value.
            Rom13FontWeightManager.getInstance().applyFontWeight(professionalSignatureTip, ReferencesKt.getApplication().getResources().getInteger(R.integer.os_2_0_text_weight_65));
            Rom13FontWeightManager.getInstance().applyFontWeight(nameView, ReferencesKt.getApplication().getResources().getInteger(R.integer.os_2_0_text_weight_60));
            Rom13FontWeightManager.getInstance().applyFontWeight(jobView, ReferencesKt.getApplication().getResources().getInteger(R.integer.os_2_0_text_weight_55));
            Rom13FontWeightManager.getInstance().applyFontWeight(phoneView, ReferencesKt.getApplication().getResources().getInteger(R.integer.os_2_0_text_weight_55));
            Rom13FontWeightManager.getInstance().applyFontWeight(emailView, ReferencesKt.getApplication().getResources().getInteger(R.integer.os_2_0_text_weight_55));
            Rom13FontWeightManager.getInstance().applyFontWeight(titleView, ReferencesKt.getApplication().getResources().getInteger(R.integer.os_2_0_text_weight_55));
            // Night-mode handling is reset only for the phone, email and avatar views, and only
            // while night mode is in use.
            if (EmailOsProperties.isNightModeUsed()){
                ViewProperties.resetNightMode(phoneView);
                ViewProperties.resetNightMode(emailView);
                ViewProperties.resetNightMode(avatarView);
            }
            ConstraintLayout layout_card = itemView.findViewById(R.id.layout_card);

            // Newer OS versions remove the item background and draw the user block as a shadowed
            // card with rounded strokes. Older versions give the signature row a selector
            // background and a larger shadow.
            if (OsProperties.isOs15OrLater()){
                CardHelper.clearBackground(itemView);
                CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(20f), layout_card);
                CardHelper.setCardBackgroundColor(R.color.card_rectangle_bg_color,layout_card);
                CardHelper.setViewVisibility(itemView.getContext(), 8, itemView.findViewById(R.id.settting_account_vDivider));
                CardHelper.setViewOutlineLevel(VPixelUtils.dp2Px(8f), itemView.findViewById(R.id.tv_accounts_setting_tip));
                CardHelper.setViewStrokeLevel(VPixelUtils.dp2Px(14f), avatarView, messageLayout);
                CardHelper.setViewRadii(VPixelUtils.dp2Px(14f), 0, lineView);
                CardHelper.setListCardStyle(3, signButton);
            }else {
                ListItemBackgroundHelper.INSTANCE.applySelectorBackground(signButton, R.drawable.selector_list_item_bg, R.drawable.list_background);
                CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(24f), signButton);
            }
            // The corner radius follows the system rounding level: 0 gives 7dp, 2 gives 23dp, 3
            // gives 30dp, and any other level, including 1, gives 12dp. For level 2 the result is
            // dp2Px(23f).
            float radii;
            switch (FollowSystemUtils.systemFilletLevel) {
                case 0:
                    radii = 7f;
                    break;
                case 2:
                    radii = 23f;
                    break;
                case 3:
                    radii = 30f;
                    break;
                default:
                    radii = 12f;
                    break;
            }
            // Only the bottom two corners of the signature row are rounded, while the card behind
            // it gets the same radius on every corner.
            CardHelper.setCardCorners(VPixelUtils.dp2Px(radii),false,false,true,true,signButton);
            CardHelper.setCardRadius(VPixelUtils.dp2Px(radii), layout_card);
            ViewProperties.setNightMode(0, layout_card);
        }

        @SuppressLint("SetTextI18n")
        void bindSignature(Account account) {
            // When a user profile exists, it fills the whole card. Otherwise, if an account is
            // set, only the name (the pronoun string) and the account email are written. When
            // neither is available, nothing is changed.
            if (User.currentUser.isCreated()) {
                Context context = avatarView.getContext();
                GlideUtil.INSTANCE.loadAvatar(context, avatarView, User.currentUser.avatar);
                nameView.setText(User.currentUser.name);
                // The email is cleared explicitly when empty, so a recycled card does not keep an
                // address from an earlier bind.
                if (!StringCompat.isNullOrEmpty(User.currentUser.email)) {
                    emailView.setText(User.currentUser.email);
                } else {
                    emailView.setText("");
                }
                // The phone line is hidden when there is no phone number, so the card collapses
                // instead of showing a blank row.
                if (!StringCompat.isNullOrEmpty(User.currentUser.phone)) {
                    phoneView.setVisibility(View.VISIBLE);
                    phoneView.setText(User.currentUser.phone);
                } else {
                    phoneView.setVisibility(View.GONE);
                }
                jobView.setVisibility(View.VISIBLE);
                // With both a job and a company the text is job, separator, company; for example,
                // Designer and Studio become Designer + nameSplitLine + Studio. With only one of
                // the two, that one is shown. With neither, the line is hidden.
                if (!StringCompat.isNullOrEmpty(User.currentUser.job) && !StringCompat.isNullOrEmpty(User.currentUser.company)) {
                    jobView.setText(User.currentUser.job + nameSplitLine + User.currentUser.company);
                } else if (StringCompat.isNullOrEmpty(User.currentUser.job) && !StringCompat.isNullOrEmpty(User.currentUser.company)) {
                    jobView.setText(User.currentUser.company);
                } else if (!StringCompat.isNullOrEmpty(User.currentUser.job) && StringCompat.isNullOrEmpty(User.currentUser.company)) {
                    jobView.setText(User.currentUser.job);
                } else {
                    jobView.setVisibility(View.GONE);
                }
                // A non-empty note replaces the signature row's title; otherwise the generic sign
                // label is shown.
                if (!StringCompat.isNullOrEmpty(User.currentUser.note)) {
                    signButton.getTitleView().setText(User.currentUser.note);
                } else {
                    signButton.getTitleView().setText(SettingAdapter.this.context.getString(R.string.sign));
                }
            } else if (account != null){
                nameView.setText(R.string.me_object_pronoun);
                emailView.setText(account.getEmailAddress());
            }
        }
    }

    /**
     * 普通设置
     */
    public static final class NormalSettingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Static nested class, so it cannot reach the adapter's context. It gets preferences and
         * resources from its own views instead.
         */
        private final VListContent addAccountLayout;
        private final String[] digestLinesItems;
        private final VListContent notifyLayout;
        private final VListContent ruleLayout;
        private final VListContent blackListLayout;
        private final VListContent digestLinesLayout;
        private final VivoPreferences preferences;

        private final VListContent displayAvatarLayout;
        private final VLoadingMoveBoolButton displayAvatarSwitch;

        private final VListContent groupLayout;
        private final VLoadingMoveBoolButton groupSwitch;

        private final VListContent myselfLayout;
        private final VLoadingMoveBoolButton myselfSwitch;

        private final VListContent dataTrafficLayout;
        private final VLoadingMoveBoolButton dataTrafficSwitch;

        private final VListContent savedEmlLayout;
        private final VListContent faqLayout;
        private final VListContent checkUpdateLayout;
        private final VListContent aboutLayout;

        /**
         * Static because it only writes the AppPreferences singleton. Unlike the avatar and group
         * toggles, it posts no event.
         */
        private static void onMyselfChecked(VMoveBoolButton buttonView, boolean isChecked) {
            AppPreferences.INSTANCE.setMyselfEnabled(isChecked);
        }

        NormalSettingViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);

            addAccountLayout = itemView.findViewById(R.id.account_add_layout);
            addAccountLayout.setOnClickListener(listener);
            addAccountLayout.setIconSize(24);

            notifyLayout = itemView.findViewById(R.id.ll_notify);
            notifyLayout.setOnClickListener(listener);

            ruleLayout = itemView.findViewById(R.id.rl_rule);
            ruleLayout.setOnClickListener(listener);

            blackListLayout = itemView.findViewById(R.id.rl_black_list);
            blackListLayout.setOnClickListener(listener);

            digestLinesLayout = itemView.findViewById(R.id.rl_digest_lines);
            digestLinesLayout.setOnClickListener(listener);
            // The preferences instance is looked up once from the view's context and reused by the
            // toggles and by bindData.
            preferences = VivoPreferences.getInstance(digestLinesLayout.getContext());

            displayAvatarLayout = itemView.findViewById(R.id.rl_display_avatar);
            groupLayout = itemView.findViewById(R.id.rl_group);
            myselfLayout = itemView.findViewById(R.id.rl_myself);
            dataTrafficLayout = itemView.findViewById(R.id.rl_data_traffic);
            // Each switch view must be a VLoadingMoveBoolButton; any other type fails the cast
            // when the holder is created.
            displayAvatarSwitch = (VLoadingMoveBoolButton) displayAvatarLayout.getSwitchView();
            groupSwitch = (VLoadingMoveBoolButton) groupLayout.getSwitchView();
            myselfSwitch = (VLoadingMoveBoolButton) myselfLayout.getSwitchView();
            dataTrafficSwitch = (VLoadingMoveBoolButton) dataTrafficLayout.getSwitchView();

            Resources res = digestLinesLayout.getContext().getResources();
            // The digest-line labels are indexed by the stored digest-line setting. Under an
            // Arabic locale each label is formatted with its 1-based position, so the label at
            // index 0 gets 1 and the one at index 2 gets 3.
            digestLinesItems = res.getStringArray(R.array.home_set_digest_lines_item);
            Locale locale = res.getConfiguration().locale;
            if ("ar".equals(locale.getLanguage())) {
                for (int i = 0; i < digestLinesItems.length; i++) {
                    digestLinesItems[i] = String.format(locale, digestLinesItems[i], i + 1);
                }
            }

            // The toggle listeners are registered once, when the holder is built. The checked
            // states are set later, in bindData.
            displayAvatarSwitch.setOnBBKCheckedChangeListener((buttonView, isChecked) -> onDisplayAvatarChecked(buttonView, isChecked));
            groupSwitch.setOnBBKCheckedChangeListener((buttonView, isChecked) -> onGroupChecked(buttonView, isChecked));
            myselfSwitch.setOnBBKCheckedChangeListener((buttonView, isChecked) -> onMyselfChecked(buttonView, isChecked));
            dataTrafficSwitch.setOnBBKCheckedChangeListener((buttonView, isChecked) -> onDataTrafficChecked(buttonView, isChecked));

            savedEmlLayout = itemView.findViewById(R.id.rl_saved_eml_layer);
            savedEmlLayout.setOnClickListener(listener);

            faqLayout = itemView.findViewById(R.id.rl_faq);
            faqLayout.setOnClickListener(listener);

            checkUpdateLayout = itemView.findViewById(R.id.rl_check_update);
            checkUpdateLayout.setOnClickListener(listener);

            aboutLayout = itemView.findViewById(R.id.rl_about);
            aboutLayout.setOnClickListener(listener);

            // Newer OS versions remove the item background, hide the two section dividers, and
            // style the add-account row and the settings group as shadowed round cards. Older
            // versions only refresh each list item.
            if (OsProperties.isOs15OrLater()) {
                CardHelper.clearBackground(itemView);
                CardHelper.setListCardStyle(3, addAccountLayout);
                CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(20f), addAccountLayout);
                View emailSettingsDivider = itemView.findViewById(R.id.email_settings_divider);
                View emailHelpDivider = itemView.findViewById(R.id.email_help_divider);
                CardHelper.setViewVisibility(itemView.getContext(), 8, emailSettingsDivider, emailHelpDivider);
                CardHelper.setViewOutlineLevel(VPixelUtils.dp2Px(8f), itemView.findViewById(R.id.tv_email_settings));
                CardHelper.setListContentStyle(VPixelUtils.dp2Px(4f), 0, notifyLayout);
                CardHelper.setListContentStyle(0, VPixelUtils.dp2Px(4f), aboutLayout);
                LinearLayout emailSettingsLinear = itemView.findViewById(R.id.email_settings_linear);
                CardHelper.setRoundCardStyle(emailSettingsLinear);
                CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(20f), emailSettingsLinear);
                CardHelper.setSelectorDrawable(itemView.getContext(), aboutLayout, checkUpdateLayout, faqLayout, savedEmlLayout, digestLinesLayout, blackListLayout, ruleLayout, notifyLayout);
                CardHelper.setListCardMarginDefault(notifyLayout, checkUpdateLayout, faqLayout, savedEmlLayout, dataTrafficLayout, myselfLayout, groupLayout, displayAvatarLayout, digestLinesLayout, blackListLayout, ruleLayout, aboutLayout);
                CardHelper.clearListCardStyle(aboutLayout);
            } else {
                aboutLayout.refresh();
                checkUpdateLayout.refresh();
                faqLayout.refresh();
                savedEmlLayout.refresh();
                digestLinesLayout.refresh();
                blackListLayout.refresh();
                ruleLayout.refresh();
                notifyLayout.refresh();
                addAccountLayout.refresh();
            }
        }

        /**
         * Saves the choice, then posts a digest-lines event, since showing sender images affects
         * the conversation list.
         */
        private void onDisplayAvatarChecked(VMoveBoolButton buttonView, boolean isChecked) {
            preferences.setConversationListSenderImage(isChecked);
            notifyDigestLinesChanged();
        }

        /**
         * Saves the choice and posts the same event, so the conversation list is told that
         * grouping changed.
         */
        private void onGroupChecked(VMoveBoolButton buttonView, boolean isChecked) {
            AppPreferences.INSTANCE.setGroupEnabled(isChecked);
            notifyDigestLinesChanged();
        }

        /**
         * Only saves the setting; no event is posted.
         */
        private void onDataTrafficChecked(VMoveBoolButton buttonView, boolean isChecked) {
            preferences.setLoadAllByDataTraffic(isChecked);
        }

        @SuppressLint("SetTextI18n")
        void bindData() {
            // The stored value is used directly as an index into the labels, so it must be between
            // 0 and the label count minus 1, or the lookup throws.
            int digestLines = preferences.getDigestLines();
            digestLinesLayout.setSummary(digestLinesItems[digestLines]);

            checkUpdateLayout.setSummary("V5.4.3.2");
            // The badge set here is provisional; its final visibility is set from AppUpgrade at
            // the end of this method.
            checkUpdateLayout.setBadgeVisible(true);

            // Each switch is set from its saved preference, so a recycled block always shows the
            // current values.
            displayAvatarSwitch.setChecked(preferences.isConversationListSenderImage());
            groupSwitch.setChecked(AppPreferences.INSTANCE.isGroupEnabled());
            myselfSwitch.setChecked(AppPreferences.INSTANCE.isMyselfEnabled());
            dataTrafficSwitch.setChecked(preferences.isLoadAllByDataTraffic());

            // When the stored check-update state is 1, the summary is cleared and a progress bar
            // is used as the widget; any other state restores the summary and the standard widget
            // type.
            if (preferences.getCheckUpdateVersionState() == 1) {
                checkUpdateLayout.setSummary("");
                checkUpdateLayout.setCustomWidgetView(new VProgressBar(checkUpdateLayout.getContext(), null));
            } else {
                checkUpdateLayout.setSummary("V5.4.3.2");
                checkUpdateLayout.setWidgetType(2);
            }

            // The update badge depends on whether an upgrade is available, and the About badge on
            // the privacy-change reminder flag.
            checkUpdateLayout.setBadgeVisible(AppUpgrade.isUpgradeAvailable());
            aboutLayout.setBadgeVisible(VivoPreferences.getInstance(aboutLayout.getContext()).isPrivacyModifyRemind());
        }

        /**
         * The event is restricted to ConversationListFragment through addIncludes and then posted
         * on the default bus. Both the avatar toggle and the group toggle call this.
         */
        public void notifyDigestLinesChanged() {
            EventTarget event = new DigestLinesNumChangeEvent();
            event.addIncludes(ConversationListFragment.class);
            EventBus.DEFAULT.post(event);
        }
    }
}
