/*
 * Fills the rows of the email widget's list view. In queryCursor, each factory reads the widget
 * config, resolves the mailbox and title to show, and builds the shared view data used by click
 * intents. It then queries at most MAX_ITEMS + 1 conversations. getViewAt turns each cursor row
 * into an item data object, caches it by position and binds it onto an item RemoteViews; when
 * hasMore is set, position 20 becomes a "more" row instead. The widgetType chosen in the
 * constructor selects the 4x4 or 4x2 layouts throughout.
 */
package com.vivo.email.originWidget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.core.content.ContextCompat;

import com.android.email.mail.provider.EmailProvider;
import com.android.email.mail.providers.Conversation;
import com.android.email.mail.providers.ConversationInfo;
import com.android.email.mail.providers.ParticipantInfo;
import com.android.email.mail.utils.AppThemeUtil;
import com.android.email.mail.utils.FontScaleHelper;
import com.android.email.mail.utils.FontWeightUtils;
import com.android.email.utils.EmailOsProperties;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.Mailbox;
import com.android.mail.providers.UIProvider;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.content.ContentExs;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.lang.CollectionEx;
import com.vivo.email.originWidget.data.EmailWidgetListItemData;
import com.vivo.email.originWidget.data.EmailWidgetViewData;
import com.vivo.email.originWidget.utils.EmailOriginWidgetClickEventHelper;
import com.vivo.email.originWidget.utils.EmailOriginWidgetHelper;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.EmailDateUtils;

import java.util.ArrayList;
import java.util.List;

public class EmailOriginWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A new factory is built for every request, on the application context so it does not hold
        // the service itself.
        return new EmailOriginWidgetViewsFactory(getApplicationContext(), intent);
    }

    /**
     * Fields are filled by queryCursor and read by getViewAt and bindItemData, so rows reflect
     * whatever the latest query resolved.
     */
    private static class EmailOriginWidgetViewsFactory extends BaseWidgetFactory {

        private static final String TAG = "Email_Widget_" + EmailOriginWidgetViewsFactory.class.getSimpleName();

        /**
         * Rebuilt on every successful query and handed to each row's click intent and to the more
         * row's intent.
         */
        private EmailWidgetViewData viewData;
        /**
         * Reloaded on each query; used only to find the user's own address when naming senders.
         */
        private List<Account> accounts;
        /**
         * Despite its name this holds the mailbox id read from the config, after -2 has been
         * replaced by the default mailbox id; it feeds the query URI and setMailboxId.
         */
        private long accountId;
        private String displayName;
        private int widgetType;
        /**
         * Keyed by the row position as a decimal string with room for 20 entries; it is dropped
         * before each query and on destroy so stale rows are not rebound.
         */
        private LruCache<String, EmailWidgetListItemData> itemCache;
        /**
         * Stays -10 when the intent carries no id, and getListId then returns -10.
         */
        private int appWidgetId = -10;

        EmailOriginWidgetViewsFactory(Context context, Intent intent) {
            super(context, intent);
            // Type 2 (the 4x4 widget) is the default; it is replaced only when an id came with the
            // intent.
            widgetType = 2;
            if(id != 0){
                appWidgetId = EmailOriginWidgetHelper.getInstance().queryLayoutId(context, id);
                widgetType = EmailOriginWidgetHelper.getInstance().toWidgetType(appWidgetId);
            }
        }

        /**
         * Packs the fields resolved by queryCursor, so it must run after accountId, unreadCount
         * and displayName are set there. The account returned by queryAccount is dereferenced for
         * its id, so a missing account throws; queryCursor catches this and returns no cursor.
         */
        private EmailWidgetViewData createViewData() {
            EmailWidgetViewData data = new EmailWidgetViewData();
            data.setColor(id);
            data.setTextColor(EmailOriginWidgetHelper.getInstance().queryLayoutId(mContext, id));
            data.setMailboxType(2);
            com.android.mail.providers.Account account = EmailOriginWidgetHelper.getInstance().queryAccount(mContext, widgetConfig.getShowAccountId());
            data.setAccount(account);
            data.setMailboxId(accountId);
            data.setUnreadCount(unreadCount);
            data.setTitle(displayName);
            data.setAccountId(account.getId());
            return data;
        }

        /**
         * Picks one of four item layouts: full or lite by widgetType, each in an OS 14-or-later
         * variant or the older one.
         */
        private int getItemLayoutResId() {
            if (widgetType == 2) {
                return OsProperties.isOs14OrLater()
                        ? R.layout.email_origin_widget_list_item_os_4_0
                        : R.layout.email_origin_widget_list_item;
            } else {
                return OsProperties.isOs14OrLater()
                        ? R.layout.email_origin_widget_lite_list_item_os_4_0
                        : R.layout.email_origin_widget_lite_list_item;
            }
        }

        /**
         * Joins participant names with "、", replacing the user's own address with the "me" string.
         * For example, with account alice@x and senders alice@x "Alice" and bob@y "Bob", the
         * result is the me string, then "、", then "Bob". An empty sender list gives an empty
         * string.
         */
        private String buildSenderNames(List<ParticipantInfo> senders) {
            String userName = "";
            Account account = null;

            // With a single account that account is used whatever the config says; with several,
            // the one whose id matches the configured show-account id is used. With no match or no
            // config, userName stays empty.
            if (accounts != null && accounts.size() > 0 && widgetConfig != null) {
                if (accounts.size() == 1) {
                    account = accounts.get(0);
                } else {
                    for(Account a: accounts) {
                        if(a.id == widgetConfig.getShowAccountId()) {
                            account = a;
                            break;
                        }
                    }
                }
            }

            if(account != null) {
                userName = account.getEmailAddress();
            }
            String meString = mContext.getString(R.string.me_object_pronoun);
            java.util.List<String> names = new java.util.ArrayList<>(senders.size());
            for (ParticipantInfo info : senders) {
                String name;
                // Comparison is exact and case-sensitive against the participant email.
                if (userName.equals(info.email)) {
                    name = meString;
                } else {
                    name = info.name;
                }
                names.add(name);
            }
            return CollectionEx.join(names, "、");
        }

        /**
         * Sizes are in dip and are scaled from base values of 13, 12, 9 and 8 through
         * FontScaleHelper, so they follow the user's font scale.
         */
        private void applyTextSizes(RemoteViews view){
            view.setTextViewTextSize(R.id.emailNameTv, TypedValue.COMPLEX_UNIT_DIP, FontScaleHelper.getInstance().scaleValue(13,5));
            view.setTextViewTextSize(R.id.titleTv, TypedValue.COMPLEX_UNIT_DIP, FontScaleHelper.getInstance().scaleValue(12,5));
            view.setTextViewTextSize(R.id.emailTimeTv, TypedValue.COMPLEX_UNIT_DIP, FontScaleHelper.getInstance().scaleValue(9,5));
            view.setTextViewTextSize(R.id.messageCount, TypedValue.COMPLEX_UNIT_DIP, FontScaleHelper.getInstance().scaleValue(8,5));
            // Only the 4x4 row gets a snippet size, matching bindItemData, which sets snippet text
            // only for that type.
            if(widgetType == 2){
                view.setTextViewTextSize(R.id.contentTv, TypedValue.COMPLEX_UNIT_DIP, FontScaleHelper.getInstance().scaleValue(12,5));
            }
        }

        /**
         * Maps the generic item fields onto the row: action holds the sender names, title the
         * subject, content the time text, checked means unread, iconResId the message count,
         * visible starred, dotVisible attachment, favorite replied and highlighted VIP. When data
         * is null the view is returned unbound.
         */
        private void bindItemData(EmailWidgetListItemData data, RemoteViews view, int position){
            if (data != null) {
                view.setTextViewText(R.id.emailNameTv, data.getAction());
                view.setTextViewText(R.id.titleTv, data.getTitle());
                view.setTextViewText(R.id.emailTimeTv, data.getContent());
                // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line
                // up.
                view.setViewVisibility(R.id.readIcon, data.isChecked() ? View.VISIBLE :View.INVISIBLE);
                // The night drawable takes precedence; otherwise light mode uses the theme's read
                // drawable and any other mode uses the follow-system shape.
                if(EmailOriginWidgetHelper.getInstance().shouldUseNightPrimaryColor()){
                    view.setImageViewResource(R.id.readIcon, R.drawable.widget_email_item_read_follow_system_night_shape);
                }else{
                    view.setImageViewResource(R.id.readIcon,EmailOriginWidgetHelper.getInstance().getLightMode() ?
                            AppThemeUtil.getReadItemDrawable() : R.drawable.widget_email_item_read_follow_system_shape);
                }
                // The count badge appears only for threads of two or more messages; for example, 3
                // messages show "3", while 1 hides the badge.
                view.setViewVisibility(R.id.messageCount, data.getIconResId() > 1 ? View.VISIBLE : View.GONE);
                view.setTextViewText(R.id.messageCount, data.getIconResId().toString());
                view.setContentDescription(R.id.messageCount,
                        mContext.getResources().getQuantityString(R.plurals.talkback_conversation_count, data.getIconResId(), data.getIconResId()));
                view.setViewVisibility(R.id.star_icon_iv, data.isVisible() ? View.VISIBLE : View.GONE);
                // The VIP icon needs both platform VIP support and a VIP conversation.
                boolean isVipVisible = EmailOsProperties.isSupportVip() && data.isHighlighted();
                view.setViewVisibility(R.id.origin_vip_icon, isVipVisible ? View.VISIBLE : View.GONE);
                view.setViewVisibility(R.id.replied_icon_iv, data.isFavorite() ? View.VISIBLE : View.GONE);
                // Each talkback prefix carries a trailing space so the parts can be concatenated
                // directly.
                String readStr = "";
                if(data.isChecked()) {
                    readStr = mContext.getResources().getString(R.string.swipe_menu_unread) + " ";
                }
                String starStr = "";
                if(data.isVisible()) {
                    starStr = mContext.getResources().getString(R.string.swipe_menu_star) + " ";
                }
                view.setViewVisibility(R.id.attachment_icon_iv, data.isDotVisible() ? View.VISIBLE : View.GONE);
                String attachmentStr = "";
                if (data.isDotVisible()) {
                    attachmentStr = mContext.getResources().getString(R.string.talkback_attachment) + " ";
                }

                view.setViewVisibility(R.id.conv_icon_iv, data.isRestricted() ? View.VISIBLE : View.GONE);

                if(widgetType == 2) {
                    view.setTextViewText(R.id.contentTv, data.getSubtitle());
                }

                // The divider is hidden only under the final row when no more row follows it.
                if(!hasMore && position == getItemCount() - 1){
                    view.setViewVisibility(R.id.lineView, View.GONE);
                }else{
                    view.setViewVisibility(R.id.lineView, View.VISIBLE);
                }

                // For example, an unread, starred row with an attachment is read as the unread
                // string, then the star string, then the attachment string, then the sender names,
                // separated by spaces.
                view.setContentDescription(R.id.emailNameTv,
                        readStr + starStr + attachmentStr + data.getAction());
                // Each row's click fills in the conversation id plus the shared view data, which
                // the provider's pending template completes.
                Intent fillInIntent = EmailOriginWidgetClickEventHelper.buildOpenConversationIntent(mContext, data.getItemId(), viewData);
                view.setOnClickFillInIntent(R.id.email_widget_list_item, fillInIntent);

                // Sizes are reapplied on every bind because each call creates a fresh RemoteViews.
                applyTextSizes(view);
            }
        }

        @Override
        protected Cursor queryCursor() {
            EmailLog.e(TAG,"doQuery");

            // Cached rows and accounts are discarded first so that rows from an earlier mailbox or
            // order are never reused after a requery.
            if(itemCache != null){
                itemCache.evictAll();
                itemCache = null;
            }
            if(accounts != null){
                accounts.clear();
                accounts = null;
            }
            try {
                Cursor cursor;
                EmailLog.e(TAG,"doQuery nightCheckLog  widget_item_send_name_tv_color:" +
                        ContextCompat.getColor(mContext,R.color.widget_item_send_name_tv_color));
                accounts = new ArrayList<>(AppDataFactory.getAccountDb().blockingQueryAll());
                EmailLog.e(TAG," id:" + id);
                if(widgetConfig != null){
                    accountId = widgetConfig.getShowMailboxId();
                    // -2 selects the helper's default mailbox
                    if (accountId == -2L) {
                        accountId = EmailOriginWidgetHelper.defaultMailboxId;
                    }
                    // For a combined mailbox, unreadCount receives the combined account id and the
                    // title comes from the helper with no folder name; for a real mailbox it
                    // receives the mailbox type.
                    if (EmailProvider.isCombinedMailboxId(accountId)) {
                        unreadCount = EmailProvider.getCombinedAccountId(accountId);
                        displayName = EmailOriginWidgetHelper.getInstance().getFolderDisplayName(unreadCount, null, mContext);
                    } else {
                        Mailbox mailbox = AppDataFactory.getMailboxDb().getMailboxById(accountId);
                        // If the mailbox is not found, unreadCount and displayName keep their
                        // previous values while accountId still changes.
                        if (mailbox != null) {
                            unreadCount = mailbox.type;
                            displayName = EmailOriginWidgetHelper.getInstance().getFolderDisplayName(mailbox.type, mailbox.displayName, mContext);
                        }
                    }
                    viewData = createViewData();
                    EmailOriginWidgetHelper.getInstance().dequeuePendingDotEvent(mContext, 1, viewData);
                    Uri uri = EmailProvider.buildUiUri("uimessages", accountId);
                    // Without a URI there is nothing to list, so the factory reports no cursor.
                    if (uri != null) {
                        // Asks for one row more than MAX_ITEMS.
                        uri = ContentExs.appendLimit(uri, MAX_ITEMS + 1);
                        cursor = mContext.getApplicationContext().getContentResolver().query(uri, UIProvider.CONVERSATION_PROJECTION, null, null, null);
                    }else{
                        return null;
                    }
                }else{
                    EmailLog.i(TAG,"config is empty");
                    return null;
                }
                return cursor;
            }catch (Exception e2){
                EmailLog.i(TAG,"do query error :" + e2.getMessage());
            }
            return null;
        }

        @Override
        protected int getListId() {
            // Returns the value looked up in the constructor, which is -10 when no id was given.
            return appWidgetId;
        }

        @Override
        public RemoteViews getLoadingView() {
            // The loading placeholder follows the widget size: type 2 uses the 4x4 layout and
            // every other type uses the 4x2 layout.
            return new RemoteViews(mContext.getPackageName(), widgetType == 2 ?
                    R.layout.email_origin_widget_4_4_loading_layout :
                    R.layout.email_origin_widget_4_2_loading_layout);
        }

        @Override
        public RemoteViews getViewAt(int position) {
            // With more items available, position 20 is not a conversation but the "more" entry
            // that opens the widget extras intent.
            if(hasMore && position == 20){
                RemoteViews view = createMoreItemViews();
                final Icon icon = Icon.createWithResource(mContext, R.drawable.ic_widget_list_item_more_img);
                int color;
                // The icon tint and the text share one color: white in night mode, otherwise the
                // app theme color.
                if(EmailOriginWidgetHelper.getInstance().shouldUseNightPrimaryColor()) {
                    color = ContextCompat.getColor(mContext,R.color.white);
                }else{
                    color = AppThemeUtil.getThemeColor();
                }

                icon.setTint(color);
                view.setImageViewIcon(R.id.widget_more_item_iv, icon);
                view.setTextColor(R.id.widget_more_item_tv, color);
                view.setTextViewTextSize(R.id.widget_more_item_tv, TypedValue.COMPLEX_UNIT_DIP, FontScaleHelper.getInstance().scaleValue(10,5));
                view.setOnClickFillInIntent(R.id.widget_more_item_ll, EmailOriginWidgetClickEventHelper.buildWidgetExtrasIntent(viewData));
                // Calls LocaleRequest.s018_10009 with the widget id, title and type each time the
                // more row is bound.
                LocaleRequest.getInstance(mContext).s018_10009(id, displayName, widgetType);
                return view;
            }
            RemoteViews view = new RemoteViews(mContext.getPackageName(), getItemLayoutResId());
            EmailWidgetListItemData data = null;
            // A cached row skips cursor parsing, but the row is still rebound so theme and font
            // changes apply.
            if (itemCache != null && itemCache.get(String.valueOf(position)) != null) {
                data = itemCache.get(String.valueOf(position));
            } else {
                // If the cursor is missing, closed or shorter than the position, data stays null
                // and the bare item layout is returned.
                if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {
                    data = new EmailWidgetListItemData();

                    Conversation conversation = new Conversation(cursor);
                    conversation.loadExtras(cursor);

                    data.setItemId(conversation.id);

                    ConversationInfo conversationInfo = conversation.conversationInfo;

                    int messageCount = conversation.getMessageCount();
                    // A conversation without conversation info gets an empty sender list, which
                    // yields an empty name.
                    data.setAction(buildSenderNames( conversationInfo == null ? new ArrayList<ParticipantInfo>() : conversationInfo.participantInfos));

                    data.setVisible(conversation.starred);
                    data.setDotVisible(conversation.hasAttachments);

                    data.setState(conversation.conversationState);
                    data.setFavorite(conversation.isReplied());
                    data.setIconResId(messageCount);

                    // An empty snippet is replaced by the snippet-or-default text with the "empty
                    // content" string as the default.
                    data.setSubtitle(conversation.hasEmptySnippet() ? conversation.getSnippetOrDefault(mContext.getResources().getString(R.string.email_empty_content)) : conversation.getSnippet());

                    CharSequence timestamp = EmailDateUtils.getDisplayTime(mContext, conversation.dateMs);
                    data.setContent(timestamp.toString());

                    String subject = conversation.subject;
                    if (TextUtils.isEmpty(subject)) {
                        subject = mContext.getString(R.string.no_subject);
                    }

                    data.setTitle(subject);
                    // Unread is stored as checked, which later drives the unread dot and the
                    // talkback prefix.
                    data.setChecked(!conversation.read);
                    data.setHighlighted(conversation.isVip());
                    // The cache is created lazily because queryCursor nulls it on every requery.
                    if (itemCache == null) {
                        itemCache = new LruCache<>(20);
                    }
                    itemCache.put(String.valueOf(position), data);
                }
            }

            bindItemData(data, view, position);
            return view;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types: conversation rows and the more row.
            return 2;
        }

        /**
         * The more row also has an OS 14-or-later variant and an older layout.
         */
        protected RemoteViews createMoreItemViews(){
            if (OsProperties.isOs14OrLater()) {
                return new RemoteViews(mContext.getPackageName(), R.layout.email_origin_widget_list_item_more_layout_os_4_0);
            } else {
                return new RemoteViews(mContext.getPackageName(), R.layout.email_origin_widget_list_item_more_layout);
            }
        }

        @Override
        public void onDestroy() {
            // The cache is cleared under LOCK, so this clearing does not interleave with other
            // code that synchronizes on the same lock.
            super.onDestroy();
            synchronized (LOCK) {
                if (itemCache != null) {
                    itemCache.evictAll();
                    itemCache = null;
                }
            }
        }
    }


}
