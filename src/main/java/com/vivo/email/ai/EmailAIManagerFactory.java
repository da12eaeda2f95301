package com.vivo.email.ai;

import android.app.Application;

import com.android.mail.utils.EmailLog;
import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.vivo.aiwriter.DrariTiaManager;
import com.vivo.aiwriter.GPTKitManager;
import com.vivo.aiwriter.panel.IPanel;
import com.vivo.email.ai.bbkaccount.BBKAccountManagerProxy;
import com.vivo.markable.CorePlugin;
import com.vivo.markable.Markable;
import com.vivo.markable.list.ListPlugin;

import java.util.Locale;

/**
 * Holds the one AI writing manager of the app (summary and command panels over the GPT kit). The
 * kit is started only once the phone's account is signed in; until then the caller's listener
 * waits for the sign-in.
 */
public class EmailAIManagerFactory {
    private static final String TAG = "EmailAIManagerFactory";
    private static final String BUSINESS_NAME = "email";
    private static volatile EmailAIManagerFactory sInstance;

    private DrariTiaManager drariTiaManager;

    public static EmailAIManagerFactory getInstance() {
        if (sInstance == null) {
            synchronized (EmailAIManagerFactory.class) {
                if (sInstance == null) {
                    sInstance = new EmailAIManagerFactory();
                }
            }
        }
        return sInstance;
    }

    /** Null until the kit was first started. */
    public DrariTiaManager getDrariTiaManager() {
        return drariTiaManager;
    }

    public boolean isGptKitInit() {
        return drariTiaManager != null && drariTiaManager.isGptKitInit();
    }

    /** Starts the kit when signed in, else waits for the sign-in with the listener. */
    public void initAi(Application application, OnBBKAccountsUpdateListener accountsUpdateListener) {
        if (!BBKAccountManagerProxy.isLoggedIn()) {
            if (accountsUpdateListener != null) {
                BBKAccountManagerProxy.addAccountsUpdateListener(accountsUpdateListener);
            }
            return;
        }
        initGptKit(application, accountsUpdateListener, null);
    }

    public synchronized void initGptKit(Application application, OnBBKAccountsUpdateListener accountsUpdateListener, AIInitCallBack callBack) {
        if (accountsUpdateListener != null) {
            BBKAccountManagerProxy.removeAccountsUpdateListener(accountsUpdateListener);
        }
        if (drariTiaManager == null) {
            drariTiaManager = new DrariTiaManager.Builder(application)
                    .setBusinessName(BUSINESS_NAME)
                    .setOpenId(BBKAccountManagerProxy.getOpenId())
                    .build();
            // The kit asks for rich text, so the panels show the answers' markdown rendered.
            drariTiaManager.setMarkdownRender(Markable.create(application).usePlugin(CorePlugin.newBuilder().build())
                    .usePlugin(ListPlugin.builder().build()).build());
        } else if (BBKAccountManagerProxy.enabled) {
            // The last sign-in expired: the kit goes on as the account signed in now.
            BBKAccountManagerProxy.enabled = false;
            drariTiaManager.resetGptConfig(BBKAccountManagerProxy.getOpenId(), null);
        }
        drariTiaManager.initGPTKit(new DrariTiaManager.GPTInitListener() {
            @Override
            public void onSuccess() {
                if (callBack != null) callBack.onInitSucceeded();
            }

            @Override
            public void onError(int code, String error) {
                EmailLog.w(TAG, "initGptKit failed " + code + " " + error);
                if (callBack != null) callBack.onInitFailed();
            }
        });
    }

    public synchronized void releaseGptKit() {
        if (drariTiaManager != null) {
            drariTiaManager.releaseGPTKit();
        }
    }

    /** Starts a new chat, so a reply isn't asked within the last one's context. */
    public void resetChat() {
        GPTKitManager.Holder.INSTANCE.resetChat();
    }

    /** The asset of the panel's buttons for the phone's language, e.g. summary_config_data_zh.json. */
    public String buildAssetConfigName(String prefix) {
        return prefix + ("zh".equals(Locale.getDefault().getLanguage()) ? "zh" : "en") + ".json";
    }

    /** As the screens name it; every panel (a BasePanel) is one. */
    public com.vivo.draritia.panel.IPanel getSummaryPanel() {
        return drariTiaManager == null ? null : (com.vivo.draritia.panel.IPanel) drariTiaManager.getPanel(IPanel.PanelType.SUMMARY_PANEL);
    }

    public IPanel<?> getCmdPanel() {
        return drariTiaManager == null ? null : drariTiaManager.getPanel(IPanel.PanelType.CMD_PANEL);
    }

    public void closeCurrentPanel() {
        if (drariTiaManager != null) {
            drariTiaManager.closeCurPanel();
        }
    }
}
