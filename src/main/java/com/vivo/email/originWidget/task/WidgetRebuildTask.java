package com.vivo.email.originWidget.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.android.email.EmailApplication;
import com.android.email.mail.dataProxy.WidgetConfigDatabase;
import com.android.email.mail.provider.EmailProvider;
import com.android.email.mail.utils.AppThemeUtil;
import com.android.email.mail.utils.FontScaleHelper;
import com.android.email.mail.utils.FontWeightUtils;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.ProviderUnavailableException;
import com.android.emailcommon.provider.WidgetConfig;
import com.android.mail.utils.EmailLog;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.vivo.email.R;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.originWidget.EmailOriginWidgetProvider;
import com.vivo.email.originWidget.EmailOriginWidgetProviderLite;
import com.vivo.email.originWidget.EmailOriginWidgetService;
import com.vivo.email.originWidget.data.EmailWidgetViewData;
import com.vivo.email.originWidget.utils.EmailOriginWidgetClickEventHelper;
import com.vivo.email.originWidget.utils.EmailOriginWidgetHelper;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.TargetSdkAdapter;
import com.vivo.email.utils.TalkBackManager;

import java.util.ArrayList;
import java.util.List;

public class WidgetRebuildTask implements Runnable {
    protected int[] widgetIds;
    protected int widgetType;

    public WidgetRebuildTask(int[] widgetIds, int widgetType) {
        this.widgetIds = widgetIds;
        this.widgetType = widgetType;
    }

    private EmailWidgetViewData loadWidgetConfig(EmailWidgetViewData viewData, Context context) {
        if (viewData != null) {
            EmailLog.e("Email_Widget_WRTask", "do loadWidgetConfigForWidgetID id:%d", viewData.getWidgetId());
            // States 0 (no account) and 3 (invalid config) need no mailbox data
            if (viewData.getState() != 0 && viewData.getState() != 3) {
                int unreadCount = EmailOriginWidgetHelper.queryUnreadCount(viewData.getMailboxId(), context);
                boolean isVirtual = EmailProvider.isVirtualMailbox(viewData.getMailboxId());
                if (isVirtual) {
                    int virtualType = EmailProvider.getVirtualMailboxType(viewData.getMailboxId());
                    List<Mailbox> mailboxes = AppDataFactory.getMailboxDb().getInboxMailboxes();
                    if (virtualType == 0 && mailboxes != null && mailboxes.size() == 1) {
                        Mailbox mailbox = mailboxes.get(0);
                        viewData.setTitle(EmailOriginWidgetHelper.getFolderDisplayName(mailbox.type, mailbox.displayName, context));
                        viewData.setUnreadCount(unreadCount);
                        viewData.setMailboxType(mailbox.type);
                        viewData.setMailboxId(mailbox.getId());
                        viewData.setAccountId(mailbox.accountId);
                        viewData.setAccount(EmailOriginWidgetHelper.getInstance().queryAccount(context, mailbox.accountId));
                    } else {
                        viewData.setTitle(EmailOriginWidgetHelper.getFolderDisplayName(virtualType, (String)null, context));
                        viewData.setUnreadCount(unreadCount);
                        viewData.setMailboxType(virtualType);
                        viewData.setAccountId(-1L);
                        viewData.setAccount(EmailOriginWidgetHelper.getInstance().queryAccount(context, -1L));
                    }
                } else {
                    Mailbox mailbox = AppDataFactory.getMailboxDb().getMailboxById(viewData.getMailboxId());
                    if (mailbox != null) {
                        viewData.setTitle(EmailOriginWidgetHelper.getFolderDisplayName(mailbox.type, mailbox.displayName, context));
                        viewData.setUnreadCount(unreadCount);
                        viewData.setMailboxType(mailbox.type);
                        viewData.setAccount(EmailOriginWidgetHelper.getInstance().queryAccount(context, mailbox.accountId));
                    }

                }
            }
            return viewData;
        } else {
            EmailLog.i("Email_Widget_WRTask", "loadWidgetConfigForWidgetID viewData null return emptyData");
            return null;
        }
    }

    private RemoteViews buildUpdateRemoteViews(EmailWidgetViewData viewData, Context context) {
        if (viewData == null) {
            return null;
        } else {
            EmailLog.e("Email_Widget_WRTask", "buildUpdateRemoteViews type:" + viewData.getWidgetType() + " id:" + viewData.getWidgetId());
            if (this.widgetType == 2) {
                if (FontWeightUtils.shouldUseFontWeight()) {
                    EmailLog.e("Email_Widget_WRTask", "buildUpdateRemoteViews getOS4_0LayoutResource");
                    viewData.setLayoutResId(EmailOriginWidgetProvider.getOsLayoutResId());
                } else {
                    viewData.setLayoutResId(EmailOriginWidgetProvider.getLayoutResId());
                }
            } else {
                if (this.widgetType != 1) {
                    EmailLog.i("Email_Widget_WRTask", "buildUpdateRemoteViews mWidgetType error");
                    return null;
                }
                if (FontWeightUtils.shouldUseFontWeight()) {
                    EmailLog.e("Email_Widget_WRTask", "buildUpdateRemoteViews getOS4_0LayoutResource");
                    viewData.setLayoutResId(EmailOriginWidgetProviderLite.getOsLayoutResId());
                } else {
                    viewData.setLayoutResId(EmailOriginWidgetProviderLite.getLayoutResId());
                }
            }

            RemoteViews views = new RemoteViews(context.getPackageName(), viewData.getLayoutResId());
            if (viewData.getState() == 0) {
                EmailLog.e("Email_Widget_WRTask", "buildUpdateRemoteViews EMAIL_WIDGET_STATE_NO_ACCOUNT");
                this.fillEmptyLoginView(views, viewData, context);
                EmailOriginWidgetHelper.getInstance().dequeuePendingDotEvent(context, 0, viewData);
                return views;
            } else if (viewData.getState() == 3) {
                EmailLog.e("Email_Widget_WRTask", "buildUpdateRemoteViews EMAIL_WIDGET_STATE_INVALID_CONFIG");
                this.fillSelectFolderView(views, viewData, context);
                EmailOriginWidgetHelper.getInstance().dequeuePendingDotEvent(context, 2, viewData);
                return views;
            } else if (viewData.getState() == 2) {
                EmailLog.e("Email_Widget_WRTask", "buildUpdateRemoteViews EMAIL_WIDGET_STATE_VALID_CONFIG");
                this.fillValidConfigView(views, viewData, context);
                return views;
            } else {
                return null;
            }
        }
    }

    private void fillValidConfigView(RemoteViews views, EmailWidgetViewData viewData, Context context) {
        views.setViewVisibility(R.id.empty_view, 8);
        views.setViewVisibility(R.id.content_root_view, 0);
        views.setViewVisibility(R.id.select_folder_view, 8);
        views.setViewVisibility(R.id.unlocked_view, 8);
        if (TalkBackManager.getInstance().isTalkbackEnabled(context)) {
            views.setOnClickPendingIntent(R.id.content_root_view, EmailOriginWidgetClickEventHelper.buildMainActivityPendingIntent(context, viewData, 2));
        }

        views.setViewVisibility(R.id.inbox_count_tv, viewData.getUnreadCount() > 0 ? 0 : 8);
        views.setTextViewTextSize(R.id.folder_name_tv, 1, FontScaleHelper.getInstance().scaleValue(14, 5));
        views.setTextViewTextSize(R.id.inbox_count_tv, 1, FontScaleHelper.getInstance().scaleValue(12, 5));
        views.setTextViewText(R.id.inbox_count_tv, String.valueOf(viewData.getUnreadCount()));
        int iconRes = EmailOriginWidgetHelper.getFolderIconRes(viewData.getMailboxType());
        views.setImageViewResource(R.id.folder_icon_iv, iconRes);
        views.setTextViewText(R.id.folder_name_tv, viewData.getTitle());
        views.setOnClickPendingIntent(R.id.list_empty_view, EmailOriginWidgetClickEventHelper.buildMainActivityPendingIntent(context, viewData, 7));
        views.setOnClickPendingIntent(R.id.widget_title_view, EmailOriginWidgetClickEventHelper.buildMainActivityPendingIntent(context, viewData, 5));
        views.setOnClickPendingIntent(R.id.send_message_iv, EmailOriginWidgetClickEventHelper.buildComposePendingIntent(context, viewData));
        views.setContentDescription(R.id.send_message_iv, context.getResources().getString(R.string.compose));
        views.setPendingIntentTemplate(R.id.content_list_view, EmailOriginWidgetClickEventHelper.buildMainAppPendingIntent(context, viewData));
        Intent intent = new Intent(context, EmailOriginWidgetService.class);
        intent.putExtra("appWidgetId", viewData.getWidgetId());
        intent.setData(Uri.parse(String.valueOf(viewData.getWidgetId())));
        views.setRemoteAdapter(R.id.content_list_view, intent);
        views.setEmptyView(R.id.content_list_view, R.id.list_empty_view);
        String description;
        if (viewData.getUnreadCount() > 0) {
            description = context.getResources().getQuantityString(R.plurals.actionbar_unread_messages, viewData.getUnreadCount(), new Object[]{viewData.getUnreadCount()});
        } else {
            description = "";
        }

        description = context.getString(R.string.talkback_widget_email) + " " + viewData.getTitle() + " " + description + " ";
        views.setContentDescription(R.id.content_root_view, description);
    }

    private void fillEmptyLoginView(RemoteViews views, EmailWidgetViewData viewData, Context context) {
        views.setViewVisibility(R.id.unlocked_view, 8);
        views.setViewVisibility(R.id.empty_view, 0);
        views.setViewVisibility(R.id.content_root_view, 8);
        views.setViewVisibility(R.id.select_folder_view, 8);
        views.setOnClickPendingIntent(R.id.empty_view, EmailOriginWidgetClickEventHelper.buildWelcomePendingIntent(context, viewData));
        String description = context.getString(R.string.talkback_widget_email) + " " + context.getString(R.string.widget_empty_login_tips);
        views.setContentDescription(R.id.empty_view, description);
        views.setTextViewTextSize(R.id.empty_message_tv, 1, FontScaleHelper.getInstance().scaleValue(12, 5));
        if (VFontSizeLimitUtils.isFontSizeLimited(context)) {
            views.setTextViewTextSize(R.id.empty_login_tv, 1, FontScaleHelper.getInstance().scaleValue(14, 3));
        } else {
            views.setTextViewTextSize(R.id.empty_login_tv, 1, FontScaleHelper.getInstance().scaleValue(14, 5));
        }

        try {
            if (EmailOriginWidgetHelper.getInstance().shouldUseNightPrimaryColor()) {
                views.setImageViewResource(R.id.empty_login_img, R.drawable.widget_login_background_white_selector);
                if (TargetSdkAdapter.isTargetSdkAtLeast(context, 31)) {
                    views.setColorStateList(R.id.empty_login_tv, "setTextColor", context.getColorStateList(R.color.widget_login_text_night_color));
                } else {
                    views.setTextColor(R.id.empty_login_tv, context.getColor(R.color.white));
                }
            } else {
                views.setImageViewResource(R.id.empty_login_img, EmailOriginWidgetHelper.getInstance().getLightMode() ? R.drawable.widget_login_background_selector : R.drawable.widget_login_background_follow_system_selector);
                if (TargetSdkAdapter.isTargetSdkAtLeast(context, 31)) {
                    views.setColorStateList(R.id.empty_login_tv, "setTextColor", EmailOriginWidgetHelper.getInstance().getLightMode() ? context.getColorStateList(R.color.qq_login_error_btn_default_text) : context.getColorStateList(R.color.qq_login_error_btn_normal_text));
                } else {
                    views.setTextColor(R.id.empty_login_tv, AppThemeUtil.getThemeColor());
                }
            }
        } catch (Exception e) {
            EmailLog.i("Email_Widget_WRTask", "otherViewThemeInit error");
        }

    }

    private void fillSelectFolderView(RemoteViews views, EmailWidgetViewData viewData, Context context) {
        views.setViewVisibility(R.id.unlocked_view, 8);
        views.setViewVisibility(R.id.empty_view, 8);
        views.setViewVisibility(R.id.content_root_view, 8);
        views.setViewVisibility(R.id.select_folder_view, 0);
        views.setOnClickPendingIntent(R.id.select_folder_view, EmailOriginWidgetClickEventHelper.buildFolderPickPendingIntent(context, viewData));
        String description = context.getString(R.string.talkback_widget_email) + " " + context.getString(R.string.widget_empty_select_folder_tips);
        views.setContentDescription(R.id.select_folder_view, description);
        views.setTextViewTextSize(R.id.select_folder_message_tv, 1, FontScaleHelper.getInstance().scaleValue(10, 5));
    }

    private void loadConfigToWidget(EmailWidgetViewData viewData, boolean needUpdateListView) {
        EmailLog.e("Email_Widget_WRTask", "loadConfigToWidget id:" + viewData.getWidgetId() + " isNeedUpdateListView:" + needUpdateListView);
        RemoteViews views = this.buildUpdateRemoteViews(this.loadWidgetConfig(viewData, EmailApplication.getINSTANCE()), EmailApplication.getINSTANCE());
        if (views != null) {
            this.postUpdateRemoteView(views, viewData.getWidgetId(), needUpdateListView);
        } else {
            EmailLog.i("Email_Widget_WRTask", "loadDefConfigToWidget remoteViews=null");
        }

    }

    private void postUpdateRemoteView(RemoteViews views, int widgetId, boolean needUpdateListView) {
        EmailLog.e("Email_Widget_WRTask", "postUpdateRemoteView view:" + views + " widgetId:" + widgetId + " isNeedUpdateListView");
        EmailOriginWidgetHelper.getInstance().postRemoteViewsUpdate(views, widgetId, needUpdateListView);
    }

    private WidgetConfig getWidgetConfig(int widgetId) {
        WidgetConfig config = AppDataFactory.getWidgetConfigDatabase().restoreById((long)widgetId);
        if (config != null) {
            return config;
        }
        return null;
    }

    private void initWidgetConfig(int widgetId, boolean noAccount) {
        WidgetConfigDatabase database = AppDataFactory.getWidgetConfigDatabase();
        if (database.restoreById((long)widgetId) == null) {
            WidgetConfig config = new WidgetConfig();
            config.id = (long)widgetId;
            if (noAccount) {
                config.setState(0);
                config.setShowAccountId(-2L);
            } else {
                config.setState(1);
                config.setShowAccountId(-1L);
            }

            config.setShowMailboxId(-2L);
            config.setMailboxType(-2);
            config.setMailboxServerId("");
            config.setAccountAddress("");
            config.save(EmailApplication.getINSTANCE());
        } else {
            EmailLog.i("Email_Widget_WRTask", "initWidgetConfig error config is save");
        }

    }

    private void resetWidgetConfig(WidgetConfig config) {
        config.setShowMailboxId(-2L);
        config.setShowAccountId(-1L);
        config.setMailboxType(-2);
        config.setAccountAddress("");
        config.setMailboxServerId("");
        config.update(EmailApplication.getINSTANCE(), config.toContentValues());
        EmailLog.e("Email_Widget_WRTask", "widgetConfig update to def");
    }

    @Override
    public void run() {
        for (int index = 0; index < this.widgetIds.length; ++index) {
            int widgetId = this.widgetIds[index];
            EmailLog.e("Email_Widget_WRTask", "update widgetID:" + widgetId);
            List<Account> accounts = new ArrayList<>();

            try {
                accounts = AppDataFactory.getAccountDb().blockingQueryAll();
            } catch (Exception e) {
                EmailLog.i("Email_Widget_WRTask", "query account error :" + e.getMessage());
            }

            WidgetConfig config = this.getWidgetConfig(widgetId);
            EmailWidgetViewData viewData = new EmailWidgetViewData();
            viewData.setWidgetId(widgetId);
            viewData.setWidgetType(this.widgetType);
            if (config == null) {
                if (accounts != null && !accounts.isEmpty()) {
                    EmailLog.e("Email_Widget_WRTask", "no config account ok");
                    this.initWidgetConfig(widgetId, false);
                    viewData.setAccountId(-1L);
                    viewData.setState(2);
                    viewData.setMailboxId(EmailOriginWidgetHelper.defaultAccountId);
                } else {
                    EmailLog.e("Email_Widget_WRTask", "no config an no account");
                    viewData.setState(0);
                    this.initWidgetConfig(widgetId, true);
                }

                this.loadConfigToWidget(viewData, true);
            } else if (config.getState() == 0) {
                if (accounts != null && !accounts.isEmpty()) {
                    if (config.getShowAccountId() == -2L) {
                        EmailLog.e("Email_Widget_WRTask", "config is failed accountId=CONFIG_DEFAULT_NO_ACCOUNT");
                        config.setState(1);
                        config.setShowAccountId(-1L);
                        config.update(EmailApplication.getINSTANCE(), config.toContentValues());
                        viewData.setAccountId(-1L);
                        viewData.setState(2);
                        viewData.setMailboxId(EmailOriginWidgetHelper.defaultAccountId);
                        this.loadConfigToWidget(viewData, true);
                    } else {
                        EmailLog.e("Email_Widget_WRTask", "config is failed accountId:" + config.getShowAccountId());
                        viewData.setAccountId(config.getShowAccountId());
                        viewData.setState(3);
                        this.loadConfigToWidget(viewData, false);
                    }
                } else {
                    EmailLog.e("Email_Widget_WRTask", "config is failed no account");
                    viewData.setState(0);
                    this.loadConfigToWidget(viewData, false);
                }
            } else if (1 == config.getState()) {
                EmailLog.e("Email_Widget_WRTask", "config is normal");
                viewData.setAccountId(config.getShowAccountId());
                viewData.setState(2);
                boolean isConfigError;
                if (config.getShowMailboxId() == -2L) {
                    viewData.setMailboxId(EmailOriginWidgetHelper.defaultAccountId);
                    isConfigError = false;
                } else if (config.getMailboxType() == -1) {
                    // Mailbox type unknown: resolve it from the stored mailbox, or reset the config
                    EmailLog.e("Email_Widget_WRTask", "config MailboxType =-1");
                    long showMailboxId = config.getShowMailboxId();
                    long showAccountId = config.getShowAccountId();
                    String accountEmail = "";
                    if (showAccountId == -1L && EmailProvider.isVirtualMailbox(showMailboxId)) {
                        int virtualType = EmailProvider.getVirtualMailboxType(showMailboxId);
                        if (!EmailOriginWidgetHelper.isKnownFolderType(virtualType)) {
                            this.resetWidgetConfig(config);
                            isConfigError = true;
                        } else {
                            config.setMailboxType(virtualType);
                            config.setAccountAddress("");
                            config.setMailboxServerId("");
                            config.update(EmailApplication.getINSTANCE(), config.toContentValues());
                            EmailLog.e("Email_Widget_WRTask", "widgetConfig update virtualMailbox mailboxType:" + virtualType);
                            isConfigError = false;
                        }
                    } else if (showAccountId != -1L) {
                        if (accounts == null || accounts.size() <= 0) {
                            isConfigError = false;
                        } else {
                            long accountId = -1L;

                            for (int i = 0; i < accounts.size(); ++i) {
                                if (accounts.get(i).id == showAccountId) {
                                    accountEmail = accounts.get(i).emailAddress;
                                    accountId = accounts.get(i).id;
                                }
                            }

                            if (TextUtils.isEmpty(accountEmail)) {
                                this.resetWidgetConfig(config);
                                isConfigError = true;
                            } else {
                                try {
                                    Mailbox mailbox = AppDataFactory.getMailboxDb().getMailboxById(config.getShowMailboxId());
                                    if (mailbox != null && mailbox.accountId == accountId) {
                                        config.setMailboxType(mailbox.type);
                                        config.setAccountAddress(accountEmail);
                                        config.setMailboxServerId(mailbox.serverId);
                                        config.update(EmailApplication.getINSTANCE(), config.toContentValues());
                                        EmailLog.e("Email_Widget_WRTask", "widgetConfig update to mailbox");
                                        isConfigError = false;
                                    } else {
                                        this.resetWidgetConfig(config);
                                        isConfigError = true;
                                    }
                                } catch (ProviderUnavailableException e) {
                                    this.resetWidgetConfig(config);
                                    isConfigError = true;
                                }
                            }
                        }
                    } else {
                        this.resetWidgetConfig(config);
                        isConfigError = true;
                    }
                } else {
                    viewData.setMailboxId(config.getShowMailboxId());
                    isConfigError = false;
                }

                if (isConfigError) {
                    EmailLog.e("Email_Widget_WRTask", "pre loadConfigToWidget isConfigError :" + isConfigError);
                    viewData.setMailboxId(EmailOriginWidgetHelper.defaultAccountId);
                    viewData.setAccountId(-1L);
                }

                this.loadConfigToWidget(viewData, true);
            }
        }

    }
}
