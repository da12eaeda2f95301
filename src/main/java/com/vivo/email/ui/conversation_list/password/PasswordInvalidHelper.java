/*
 * Singleton that starts a re-login for an account whose sign-in failed and owns the dialog view
 * used for it. beginRetryLogin binds a context and lifecycle, building a view on first use and
 * again after the lifecycle changes. It then picks the flow from the service type of the address:
 * a method choice dialog, a direct OAuth activity for Gmail or Microsoft personal accounts, or,
 * for all others, a background credential check that chooses between MSAL and the password dialog.
 * Activity results return through handleOAuthResult and handleAccountUpdate, which reach the view
 * only while initialized. ON_DESTROY of the bound lifecycle triggers reset.
 */
package com.vivo.email.ui.conversation_list.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.Credential;
import com.android.emailcommon.provider.HostAuth;
import com.android.emailcommon.utility.IntentUtilities;
import com.android.mail.utils.EmailLog;
import com.vivo.email.ui.login.EmailServiceType;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Publisher;

import java.lang.ref.WeakReference;

import kotlinx.coroutines.Dispatchers;

/**
 * Describe: 数据层和UI交互，负责最终{@link PasswordInvalidDialogViewImp} 实例创建和回收
 */
public class PasswordInvalidHelper {

    private static final String TAG = "PasswordInvalidHelper";

    /**
     * Volatile so the unsynchronized first check in getInstance never sees a partly built helper.
     */
    private static volatile PasswordInvalidHelper instance;
    private PasswordInvalidContract.View view;
    private Context context;
    private WeakReference<Lifecycle> lifecycleRef;
    private MyLifecycleObserver lifecycleObserver;
    /**
     * Guards init: true from the first init until reset.
     */
    private boolean initialized = false;

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check inside it keeps two threads from each creating one.
     */
    public static final PasswordInvalidHelper getInstance() {
        if (instance == null) {
            synchronized (PasswordInvalidHelper.class) {
                if (instance == null) {
                    instance = new PasswordInvalidHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Runs only once until reset, so later calls keep the first context and view even when the
     * arguments differ. With a null lifecycle no observer is added and nothing resets the helper
     * on destroy.
     */
    private void init(Context context, Lifecycle lifecycle) {
        if (initialized) {
            return;
        }

        this.context = context;
        this.view = new PasswordInvalidDialogViewImp(context);

        if (lifecycle != null) {
            lifecycleRef = new WeakReference<>(lifecycle);
            this.lifecycleObserver = new MyLifecycleObserver();
            lifecycle.addObserver(this.lifecycleObserver);
        }

        initialized = true;
    }

    /**
     * Clears the view first so its dialog closes before the context is dropped.
     */
    protected synchronized void reset() {
        if (!initialized) {
            return;
        }

        if (view != null) {
            view.clear();
            view = null;
        }

        context = null;

        // The observer can be removed only if the lifecycle is still reachable.
        if (lifecycleRef != null && lifecycleRef.get() != null && lifecycleObserver != null) {
            lifecycleRef.get().removeObserver(lifecycleObserver);
            lifecycleRef.clear();
        }

        initialized = false;
    }

    public synchronized void beginRetryLogin(Account account, Context context, Lifecycle lifecycle, ViewActivityJumpProxy proxy) {
        if (account == null) {
            return;
        }

        EmailLog.e(TAG, "beginRetryLogin: lifecycle = " + lifecycle);
        // A call with a different lifecycle, or one made after the stored lifecycle was collected,
        // resets so that init binds the new context and builds a new view.
        if (lifecycleRef != null && lifecycleRef.get() != lifecycle) {
            reset();
        }

        init(context, lifecycle);
        // Attached on every call, so jumps go through the newest proxy.
        attachProxy(proxy);

        EmailServiceType serviceType = EmailServiceType.fromAddress(account.getEmailAddress());
        EmailLog.e(TAG, "beginRetryLogin: service type = " + serviceType);
        switch (serviceType) {
            case YEAH:
            case QQ:
            case CN126:
            case CN163:
                view.showLoginMethodSelectionDialog(account);
                break;

            case GMAIL:
                view.quickLoginGmail(account);
                break;

            case MICROSOFT_PERSONAL:
                view.quickLoginMicrosoft(account);
                break;

            default:
                // 后台判断是否走MSAL登录
                Publisher.fromCallable(new Callable<Boolean>() {
                            @Override
                            public Boolean call() {
                                HostAuth hostAuthRecv = account.getHostAuthRecv(context);
                                if (hostAuthRecv == null) {
                                    return false;
                                }
                                Credential accountCredential = hostAuthRecv.getCredential(context);
                                if (accountCredential != null) {
                                    // MSAL is chosen when the stored receive credential's provider
                                    // id is "office365" or "microsoft". Without a credential, only
                                    // the VIVO service type leads to MSAL.
                                    return accountCredential.providerId.equals("office365")
                                            || accountCredential.providerId.equals("microsoft");
                                }

                                if (serviceType == EmailServiceType.VIVO) {
                                    EmailLog.e(TAG, "beginRetryLogin: vivo legacy procedure");
                                    return true;
                                }

                                return false;
                            }
                        })

                        .withContext(Dispatchers.getMain())
                        .subscribeNext(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isMSAL) {
                                EmailLog.e(TAG, "beginRetryLogin: isMSAL = " + isMSAL);
                                // The view is null if reset ran while the background check was
                                // still working.
                                if (view == null) {
                                    return;
                                }
                                // MSAL needs an Activity; with a non-activity context the password
                                // dialog is shown instead.
                                if (isMSAL && context instanceof Activity) {
                                    view.loginWithMsal((Activity) context, account);
                                } else {
                                    view.retryLogin(account);
                                }
                            }
                        });

                break;
        }
    }

    /**
     * Runs only for a successful result that carries the account, and only while a view and
     * context are bound. A missing expiry becomes 0 in the bundle.
     */
    public void handleOAuthResult(boolean success, Intent intent) {
        if (!success || intent == null || !intent.hasExtra("info_account_domain_type")) {
            return;
        }

        if (!initialized || view == null || context == null) {
            return;
        }

        Account account = IntentUtilities.getParcelableExtra(intent, "info_account_domain_type", Account.class, context);
        Bundle mOAuthParams = new Bundle(4);
        String provider = IntentUtilities.getStringExtra(intent, "provider");
        String accessToken = IntentUtilities.getStringExtra(intent, "accessToken");
        String refreshToken = IntentUtilities.getStringExtra(intent, "refreshToken");
        int expiredSeconds = IntentUtilities.getIntExtra(intent, "expiresInSeconds", 0);
        mOAuthParams.putString("provider", provider);
        mOAuthParams.putString("accessToken", accessToken);
        mOAuthParams.putString("refreshToken", refreshToken);
        mOAuthParams.putInt("expiresInSeconds", expiredSeconds);

        view.handleOAuthResult(account, mOAuthParams);
    }


    /**
     * 账户已校验通过，只需要更新账户信息
     */
    public void handleAccountUpdate(boolean success, Intent intent) {
        if (!success || intent == null || !intent.hasExtra("info_account_domain_type")) {
            return;
        }

        if (!initialized || view == null || context == null) {
            return;
        }

        // The account comes back from the sign-in activity and is saved as it is, without another
        // check.
        Account account = IntentUtilities.getParcelableExtra(intent, "info_account_domain_type", Account.class, context);
        view.updateAccount(account);
    }

    // 页面销毁时释放资源
    private class MyLifecycleObserver implements LifecycleObserver {
        /**
         * Calls reset through getInstance, which is the same singleton that registered this
         * observer.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void destroy() {
            PasswordInvalidHelper.getInstance().reset();
        }
    }

    private void attachProxy(ViewActivityJumpProxy proxy) {
        if (view != null) {
            view.setJumpProxy(proxy);
        }
    }

}
