package com.vivo.email.ui.login;

import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import at.bitfire.vcard4android.GroupMethod;

import com.android.email.EmailApplication;
import com.android.email.SecurityPolicy;
import com.android.email.activity.setup.AccountSettingsUtils;
import com.android.email.mail.Sender;
import com.android.email.mail.Store;
import com.android.email.mail.dataProxy.AccountDatabase;
import com.android.email.mail.provider.EmailProvider;
import com.android.email.provider.AccountReconciler;
import com.android.email.service.EmailServiceUtils;
import com.android.email.utils.EmailOsProperties;
import com.android.emailcommon.mail.exception.MessagingException;
import com.android.emailcommon.mail.exception.MessagingExceptionBundle;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.Credential;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.ExtralProvider;
import com.android.emailcommon.provider.HostAuth;
import com.android.emailcommon.provider.Policy;
import com.android.mail.preferences.AccountPreferences;
import com.android.mail.providers.MailAppProvider;
import com.android.mail.utils.EmailLog;
import com.google.gson.Gson;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.exception.MsalException;
import com.vivo.email.VivoPreferences;
import com.vivo.email.data.ws.feedbackConfigData;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.lang.EmailName;
import com.vivo.email.lang.StringEx;
import com.vivo.email.mvpbase.BaseRxMvpPresenter;
import com.vivo.email.net.NetworkConnectivity;
import com.vivo.email.ui.main.home.AccountServerActivity;
import com.android.emailcommon.Device;
import com.vivo.email.utils.MSALHelp;
import com.vivo.email.webdav.CardDavSettings;
import com.vivo.email.webdav.DavResourceFinder;
import com.vivo.email.webdav.DavService;
import com.vivo.email.webdav.LoginCredentials;
import com.vivo.email.webdav.model.CollectionInfo;
import com.vivo.email.webdav.model.ServiceDB;
import com.vivo.library.coroutinex.CContext;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Completable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Extensions;
import com.vivo.library.coroutinex.Function;
import com.vivo.library.coroutinex.Functions;
import com.vivo.library.coroutinex.JobExecutor;
import com.vivo.library.coroutinex.Predicate;
import com.vivo.library.coroutinex.Publisher;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

/**
 * Presenter for the account login / setup screens.
 */
@SuppressWarnings({"WeakerAccess", "ConstantConditions", "UnusedReturnValue",
        "UnnecessaryLocalVariable"})
public class AccountSetupPresenterImpl extends BaseRxMvpPresenter<IAccountSetupContract.IAccountSetupView>
        implements IAccountSetupContract.IAccountSetupPresenter {

    private static final String TAG = "AccountSetupPresenterImpl";

    private final SetupData setupData;

    private boolean manualSetup = false;

    private Context context4;

    public AccountSetupPresenterImpl(Context context) {
        super(context);
        setupData = new SetupData();
        this.context4 = context;
    }

    public void doLogin() {
        manualSetup = false;
        String email = setupData.getEmail();
        // 账户预校验
        try {
            checkLoginAddressValid(email);
        } catch (MessagingException e) {
            getMvpView().showError(e);
            EmailLog.warn(TAG, "doLogin invalid address, login abort and prompt user!");
            return;
        }
        startAccountSetup();
    }

    public void doManualLogin() {
        manualSetup = true;
        String email = setupData.getEmail();
        // 账户预校验
        try {
            checkLoginAddressValid(email);
        } catch (MessagingException e) {
            getMvpView().showError(e);
            EmailLog.warn(TAG, "doManualLogin invalid address, login abort and prompt user!");
            return;
        }
        startAccountSetup();
    }

    /**
     * Check the account address is valid. If not so, then throw exception.
     * @param email the address.
     * @throws MessagingException
     */
    private void checkLoginAddressValid(final String email) throws MessagingException {
        // Only checks that the address contains "@".
        if(TextUtils.isEmpty(email) || !email.contains("@")) {
            throw new MessagingException(20, "checkLoginAddressValid error");
        }
    }

    public SetupData getSetupData() {
        return setupData;
    }

    /** Signs in again with an account already stored (a changed password, say). */
    public void setAccount(Account account) {
        loadFromAccount(account);
    }

    /** The tokens of an OAuth sign-in. */
    public void setCredentials(Bundle credentials) {
        applyCredentialsBundle(credentials);
    }

    /** What the user typed on the login screen; a null protocol is found from the address. */
    public void setLoginInfo(String protocol, String email, String displayName, String password) {
        Account account = setupData.getAccount();
        account.setEmailAddress(email);
        account.setSenderName(displayName);
        setupData.setUsername(email);
        setupData.setPassword(password);
        if (!TextUtils.isEmpty(protocol)) {
            setupData.setIncomingProtocol(getContext(), protocol);
        }
    }

    /** The account carries its own servers (manual setup, server settings, a retry): they are checked as given. */
    public void loginWithAccount() {
        doManualLogin();
    }

    public void loginWithEmail() {
        doLogin();
    }

    /** Stops the sign-in under way; nothing more reaches the view. */
    public void cancelLogin() {
        getCompletableSet().disposeAll();
    }

    /** Signed in: the account is saved with its default options. */
    public void createAccount() {
        prepareAccountOptions();
    }

    public void bindView(IAccountSetupContract.IAccountSetupView view) {
        super.attachView(view);
    }

    /**
     * Copies the setup options into the account and shows the options page.
     */
    public void prepareAccountOptions() {
        final Account account = setupData.getAccount();
        HostAuth recvAuth = account.hostAuthRecv;
        if (recvAuth == null) {
            throw new IllegalStateException("in AccountSetupOptions with null mHostAuthRecv");
        }
        if ("pop3".equals(recvAuth.protocol)) {
            String[] pieces = account.displayName.split("@");
            if (!account.hostAuthRecv.login.equals(account.getEmailAddress()) && pieces.length > 1) {
                account.setSenderName(account.hostAuthRecv.login);
            }
        }
        account.setDisplayName(account.getEmailAddress());
        int newFlags = account.getFlags() & ~0x100;
        EmailServiceUtils.EmailServiceInfo serviceInfo = setupData.getIncomingServiceInfo(getContext());
        if (serviceInfo != null && serviceInfo.offerAttachmentPreload) {
            newFlags |= 0x100;
        }
        if (account.getOrCreateHostAuthRecv(getContext()).protocol
                .equals(getContext().getString(com.vivo.email.R.string.protocol_eas))) {
            // Exchange protocol 12.0 and later get extra capability flags
            try {
                if (Double.parseDouble(account.protocolVersion) >= 12.0) {
                    newFlags |= 0x1880;
                }
            } catch (NumberFormatException e) {
                EmailLog.warnWithCause(TAG, e, "Exception thrown parsing the protocol version.");
            }
        }
        account.setFlags(newFlags);
        if (setupData.getPolicy() != null) {
            account.flags |= 0x20;
            account.policy = setupData.getPolicy();
        }
        if (serviceInfo != null) {
            int indexOfAt = account.getEmailAddress().indexOf('@');
            if (indexOfAt > 0 && serviceInfo.supportsWebDav(account.getEmailAddress().substring(indexOfAt + 1))) {
                serviceInfo.syncContacts = true;
            }
            boolean syncCalendar = serviceInfo.syncCalendar;
            boolean syncContacts = serviceInfo.syncContacts;
            getMvpView().showAccountOptions(account, true, syncCalendar, syncContacts, true);
        }
    }

    public void startAccountSetup() {
        String email = setupData.getEmail();
        String alias = setupData.getAlias();
        EmailName emailName = StringEx.parseEmailName(email);

        String userName = emailName.getUserName();
        String domain = emailName.getDomain();
        final String accountName = setupData.getAccountName();

        String password = setupData.getPassword();

        if (!manualSetup) {
            final Account tmpAccount = setupData.getAccount();
            tmpAccount.getOrCreateHostAuthRecv(getContext()).setLogin(email, password);
            tmpAccount.getOrCreateHostAuthSend(getContext()).setLogin(email, password);
        }

        Publisher<ExtralProvider> requestService;
        if (manualSetup) {
            requestService = Publisher.fromCallable(new Callable<ExtralProvider>(){
                @Override
                public ExtralProvider call() {
                    ExtralProvider config = new ExtralProvider();
                    config.from = -1;
                    config.level = 0L;
                    final Account account = setupData.getAccount();
                    HostAuth authRecv = account.getOrCreateHostAuthRecv(getContext());
                    config.recvProtocol = authRecv.protocol;
                    config.recvAddress = authRecv.address;
                    config.recvUsername = authRecv.login;
                    config.recvFlags = authRecv.flags;
                    config.recvPort = authRecv.port;
                    if (config.recvProtocol.equalsIgnoreCase("eas")) {
                        if (!TextUtils.isEmpty(authRecv.domain)) {
                            authRecv.login = authRecv.domain + '\\' + authRecv.login;
                        }
                        config.recvUsername = authRecv.login;
                        config.sendProtocol = authRecv.protocol;
                        config.sendAddress = authRecv.address;
                        config.sendUsername = config.recvUsername;
                        config.sendFlags = authRecv.flags;
                        config.sendPort = authRecv.port;
                    } else {
                        HostAuth authSend = account.getOrCreateHostAuthSend(getContext());
                        if (TextUtils.isEmpty(authSend.protocol)) {
                            authSend.protocol = "smtp";
                        }
                        config.sendProtocol = authSend.protocol;
                        config.sendAddress = authSend.address;
                        config.sendUsername = authSend.login;
                        config.sendFlags = authSend.flags;
                        config.sendPort = authSend.port;
                    }
                    return config;
                }
            }).withContextAntecedents(CContext.background());
        } else {
            Publisher<ExtralProvider> serviceProvider1 = Extensions.<ExtralProvider>toPublisher(AppDataFactory.getAccountSetup().getServerConfig(domain, accountName, false))
                    .switchIfEmpty(Extensions.<ExtralProvider>toPublisher(AppDataFactory.getAccountSetup().getFeedbackConfig(domain, accountName))
                            .switchIfEmpty(Extensions.toPublisher(AppDataFactory.getAccountSetup().getLocalConfig(email, accountName))));
            if (isOffice365() || isMicrosoftPersonal()) {
                serviceProvider1 = serviceProvider1.next(new Function<Publisher.Node<ExtralProvider>, ExtralProvider>() {
                    @Override
                    public ExtralProvider apply(Publisher.Node<ExtralProvider> node) {
                        EmailLog.info(TAG, "login microsoft account , add default server config");
                        List<ExtralProvider> configList = AccountSettingsUtils.findProviderConfigs(getContext(), accountName, email, true);
                        if (configList != null && configList.get(0) != null) {
                            configList.get(0).from = 3;
                            EmailLog.info(TAG, "add default server config success");
                            return configList.get(0);
                        }
                        return null;
                    }
                });
            }
            requestService = (Publisher)serviceProvider1;
        }

        final boolean[] flags = new boolean[1];
        final String idfa = Device.getDeviceId(getContext());
        final List<feedbackConfigData> configDatas = new ArrayList<>();
        Completable task = requestService
                .concatMap(new Function<ExtralProvider, Publisher<MessagingException>>() {
                    @Override
                    public Publisher<MessagingException> apply(ExtralProvider config) {
                        finishAutoSetup(config, email, alias, userName, password);
                        EmailApplication.dynamicComponentHelper.enableEasSync(config.isEas());
                        // 1: incoming only, 3: incoming and outgoing
                        MessagingException messagingException = checkSettings(config.isEas() ? 1 : 3);
                        if (!manualSetup && config.recvAddress.contains("outlook.office365.com") && config.from != 2 &&messagingException != null && messagingException.getExceptionType() == 5 && !isOffice365() && !isMicrosoftPersonal()) {
                            flags[0] = true;
                            MSALHelp.getInstance().reportLoginStart();
                            MSALHelp.getInstance().acquireToken(email, (AccountSetupBasicOS2_0) context4, new AuthenticationCallback() {
                                @Override
                                public void onCancel() {
                                    EmailLog.info("MSALHelp", "%s oauth login cancel", config.recvProtocol);
                                    MSALHelp.getInstance().reportLoginCancel();
                                }

                                @Override
                                public void onSuccess(IAuthenticationResult authenticationResult) {
                                    MSALHelp.getInstance().reportLoginSuccess();
                                    Bundle bundle = MSALHelp.getInstance().buildResultBundle(authenticationResult);
                                    String msalToken = MSALHelp.getInstance().getAccessToken(authenticationResult);
                                    String account = authenticationResult.getAccount().getUsername();
                                    applyCredentialsBundle(bundle);
                                    saveSetupCredentials(config.recvProtocol, account, msalToken, "");
                                    startAccountSetup();
                                    EmailLog.info("MSALHelp", "%s oauth login success", config.recvProtocol);
                                }

                                @Override
                                public void onError(MsalException exception) {
                                    MSALHelp.getInstance().reportLoginError();
                                    if (exception != null) {
                                        EmailLog.error("MSALHelp", config.recvProtocol + " oauth login error, err: " + exception.getMessage());
                                        EmailLog.error("MSALHelp", config.recvProtocol + " oauth login error, errCode: " + exception.getErrorCode());
                                        if (!MSALHelp.getInstance().handleLoginError(exception.getMessage(), exception.getErrorCode())) {
                                            NetworkConnectivity.showErrorDialog((AccountSetupBasicOS2_0) context4, 3);
                                        }

                                    }
                                }
                            }, "eas".equals(config.recvProtocol));
                            EmailLog.info(TAG, "CheckAccountSettings with office365, use MSAL to login.");
                            return Publisher.just(new MessagingException(-1));
                        }

                        // Collect the result of this config for feedback upload
                        try {
                            boolean isSucess =  messagingException != null && messagingException.getExceptionType() != -1 ? false : true;

                            if (manualSetup) {

                                configDatas.add(new feedbackConfigData(setupData, idfa, isSucess, isSucess ? -1 : messagingException.getExceptionType()));
                            } else {
                                configDatas.add(new feedbackConfigData(email, config, idfa, isSucess, isSucess ? -1 : messagingException.getExceptionType()));
                            }
                        } catch (Exception exception) {
                            EmailLog.errorWithCause(TAG, exception, "configDatas add exception");
                        }
                        if (messagingException == null) {

                            if (TextUtils.isEmpty(setupData.getIncomingProtocol())) {
                                setupData.setIncomingProtocol(getContext(), config.recvProtocol);
                            }
                            EmailLog.info(TAG, "checkAccountSettings success.");
                            return Publisher.just(new MessagingException(-1));
                        } else {
                            MessagingExceptionBundle bundleEx = new MessagingExceptionBundle();
                            bundleEx.putInt("int_login_config", config.from);
                            messagingException.setExtraBundle(bundleEx);
                            EmailApplication.dynamicComponentHelper.disableEasSync(config.isEas());
                            return Publisher.just(messagingException);
                        }
                    }
                }).takeUntil(new Predicate<MessagingException>() {
                    @Override
                    public boolean test(MessagingException exception) {
                        boolean bSuccess = exception.getExceptionType() == -1;
                        if (!bSuccess) {
                            setupData.reset();
                        }
                        return bSuccess;
                    }
                }).last()
                .withContext(CContext.ui())
                .subscribeWithError(new Consumer<MessagingException>() {
                    private static void uploadConfigDatas(List<feedbackConfigData> configDatas) {
                        AppDataFactory.getWsAccess().uploadFeedbackStatus(new Gson().toJson(configDatas));
                    }

                    @Override
                    public void accept(MessagingException exception) {
                        if (flags[0]) {
                            getMvpView().dismiss();
                            return;
                        }
                        JobExecutor.run(()->uploadConfigDatas(configDatas));
                        EmailLog.warn(TAG, "accepted last type " + exception.getExceptionType());
                        if (exception.getExceptionType() == -1){
                            if(getContext() instanceof AccountServerActivity){
                                ((AccountServerActivity)getContext()).finish();
                                final Account account = setupData.getAccount();

                                HostAuth authRecv = account.getOrCreateHostAuthRecv(getContext());
                                HostAuth authSend = account.getOrCreateHostAuthSend(getContext());
                                AppDataFactory.getAccountDb().commitSettings(account)
                                        .withContext(Dispatchers.getDefault())
                                        .subscribe((result) -> {
                                            if (!result) {
                                                return;
                                            }
                                            if (authRecv.isSaved()) {
                                                authRecv.update(getContext(), authRecv.toContentValues());
                                            }
                                            if (authSend.isSaved()) {
                                                authSend.update(getContext(), authSend.toContentValues());
                                            }
                                        });
                            }
                            else {
                                getMvpView().onLoginSuccess(setupData.getAccount());
                            }
                        } else {
                            // Microsoft sign-in accounts report login config 3
                            if (isMicrosoftPersonal() || isOffice365()) {
                                MessagingExceptionBundle bundleEx = new MessagingExceptionBundle();
                                bundleEx.putInt("int_login_config", 3);
                                exception.setExtraBundle(bundleEx);
                            }
                            getMvpView().showError(exception);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        MessagingException exception;
                        if (throwable instanceof MessagingException) {
                            exception = (MessagingException) throwable;
                        } else {
                            exception = new MessagingException(throwable.getMessage(), throwable);
                        }
                        EmailLog.warn(TAG, "accept throwable error: " + exception.getMessage());
                        // Microsoft sign-in accounts report login config 3
                        if (isMicrosoftPersonal() || isOffice365()) {
                            MessagingExceptionBundle bundleEx = new MessagingExceptionBundle();
                            bundleEx.putInt("int_login_config", 3);
                            exception.setExtraBundle(bundleEx);
                        }
                        getMvpView().showError(exception);
                    }
                });
        getCompletableSet().addWithMode(task, 1);
    }

    private boolean isMicrosoftPersonal() {
        if (setupData != null
            && setupData.getCredentialResults() != null) {
            return "microsoftPersonal".equals(setupData.getCredentialResults().getString("provider", ""));
        }

        return false;
    }

    private boolean isOffice365() {
        if (setupData != null
            && setupData.getCredentialResults() != null) {
            return "office365".equals(setupData.getCredentialResults().getString("provider", ""));
        }

        return false;
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * Stores the credentials bundle (password or OAuth tokens) in the setup data and copies it
     * into the incoming and, if used, the outgoing HostAuth.
     */
    public void applyCredentialsBundle(Bundle results) {
        setupData.setCredentialResults(results);
        final Account settingsAccount = setupData.getAccount();
        HostAuth recvAuth = settingsAccount.getOrCreateHostAuthRecv(getContext());
        copyResultsToAuth(getContext(), recvAuth, setupData.getCredentialResults());
        setupData.setIncomingCredLoaded(true);
        if (setupData.getIncomingProtocol() == null){
            setupData.setIncomingProtocol(getContext(), "imap");
        }
        EmailServiceUtils.EmailServiceInfo info = setupData.getIncomingServiceInfo(getContext());
        if (info != null && info.usesSmtp) {
            // Copy the appropriate fields into the outgoing HostAuth
            final HostAuth sendAuth = settingsAccount.getOrCreateHostAuthSend(getContext());
            copyResultsToAuth(getContext(), sendAuth, setupData.getCredentialResults());
            setupData.setOutgoingCredLoaded(true);
        }
    }

    /**
     * Utility to copy values from a result to an HostAuth.
     *
     * @param context
     * @param hostAuth the HostAuth to receive the settings
     * @param results the password or OAuth results; nothing is copied when null
     */
    protected static void copyResultsToAuth(final Context context, final HostAuth hostAuth,
            final Bundle results) {

        if (results == null) {
            EmailLog.info(TAG, "results is null , return");
            return;
        }

        // This returns either a clear text password (as entered by the user) or an
        // OAuth 2.0 Access Token Pair.
        String password = results.getString("password");
        if (!TextUtils.isEmpty(password)) {
            hostAuth.password = password;
            hostAuth.removeCredential();
        } else {
            // If there was no password, then this should be an auth response
            final Credential hostAuthCred = hostAuth.getOrCreateCredential(context);
            hostAuthCred.providerId = results.getString("provider");
            hostAuthCred.accessToken = results.getString("accessToken");
            hostAuthCred.refreshToken = results.getString("refreshToken");
            hostAuthCred.expiration = System.currentTimeMillis() +
                    results.getInt("expiresInSeconds", 0) * 1000L;
            hostAuth.password = "";
        }

        // Certificate data from the results, if any.
        hostAuth.clientCert = results.getString("certificate");
    }

    // Checks the account settings; bit 1 of captureFlag checks incoming, bit 2 outgoing.
    // Returns null on success.
    private MessagingException checkSettings(int captureFlag) {
        MessagingException failureException = null;
        final Account checkAccount = setupData.getAccount();
        HostAuth host = checkAccount.hostAuthRecv;
        String hostName = host != null ? host.address : null;
        try {
            if ((captureFlag & 1) != 0) {
                EmailLog.debug(TAG, "Begin check of incoming email settings");
                Store store = Store.getInstance(checkAccount, getContext());
                Bundle bundle = store != null ? store.checkSettings() : null;
                if (bundle == null) {
                    return new MessagingException(0, "checkSettings with empty bundle");
                }
                checkAccount.protocolVersion = bundle
                        .getString("validate_protocol_version");
                int result = bundle.getInt(
                        "validate_result_code");
                // Use the redirect address as the host address if one was returned.
                final String redirectedHost = bundle.getString(
                        "validate_redirect_address", null);
                if (redirectedHost != null) {
                    HostAuth incomingHost = checkAccount.hostAuthRecv;
                    if (incomingHost != null) {
                        incomingHost.address = redirectedHost;
                    }
                }

                if (result == 7
                        && checkAccount.isSaved()) {
                    result = -1;
                }

                if (result == 7) {
                    // Keep the required policy set for later
                    setupData.setPolicy((Policy) bundle.getParcelable(
                            "validate_policy_set"));
                    return null;
                } else if (result == 8) {
                    Policy validatePolicy = (Policy) bundle.getParcelable("validate_policy_set");
                    String[] capacity = null;
                    if (validatePolicy != null){
                        capacity = validatePolicy.unsupportedPolicies.split("\u0001");
                    }
                    return new MessagingException(result,hostName,capacity);
                } else if (result != -1) {
                    return new MessagingException(result,
                            bundle.getString("validate_error_message"));
                }
            }
            host = checkAccount.hostAuthRecv;
            EmailServiceUtils.EmailServiceInfo serviceInfo = host != null
                    ? EmailServiceUtils.getServiceInfo(getContext(), host.protocol) : null;
            if (serviceInfo == null || serviceInfo.usesSmtp) {
                if ((captureFlag & 2) != 0) {
                    EmailLog.debug(TAG, "Begin check of outgoing email settings");
                    Sender sender = Sender.getInstance(getContext(), checkAccount);
                    sender.close();
                    sender.open();
                    sender.close();
                }
            }
            failureException = null;
        } catch (MessagingException e) {
            EmailLog.warn(TAG, "checkAccountSettings MessagingException:" + e.getMessage());
            failureException = e;
        }
        return failureException;
    }

    // Applies the found server config to the account's incoming and outgoing settings.
    private void finishAutoSetup(ExtralProvider config, String email, String alias, String userName, String password) {
        EmailLog.info(TAG, "finishAutoSetup " + config);
        setupData.setIncomingProtocol(getContext(), config.recvProtocol);

        final Account account = setupData.getAccount();
        HostAuth recvAuth = account.getOrCreateHostAuthRecv(getContext());
        String userNameLogin = AccountSettingsUtils.expandTemplate(
                config.recvUsername, email, userName, isOffice365() || isMicrosoftPersonal());

        if (!manualSetup)
            recvAuth.setLogin(userNameLogin, password);
        recvAuth.domain = null;
        recvAuth.setConnection(config.recvProtocol, config.recvAddress, config.recvPort, config.recvFlags);
        EmailServiceUtils.EmailServiceInfo acctInfo
                = setupData.getIncomingServiceInfo(getContext());
        if (acctInfo != null && acctInfo.usesSmtp) {
            // Copy the appropriate fields into the outgoing HostAuth
            HostAuth sendAuth = account.getOrCreateHostAuthSend(getContext());
            if (!manualSetup)
                sendAuth.setLogin(userNameLogin, password);
            sendAuth.domain = null;
            sendAuth.setConnection(config.sendProtocol, config.sendAddress, config.sendPort, config.sendFlags);
        }
        if (TextUtils.isEmpty(alias)) setAccountFromAddress(email);
        else setAccountFromRedirect(alias);


    }

    private void setAccountFromAddress(String name) {
        String[] pieces = name.split("@");

        final Account account = setupData.getAccount();

        // A stored account checked again (server settings, a retry) keeps its sender name.
        if (pieces.length > 1 && !account.isSaved()) {
            account.setSenderName(pieces[0]);
        }
        account.setEmailAddress(name);
        account.setDisplayName(name);
        applyServerInfo(account);
    }

    private void setAccountFromRedirect(String alias) {

        String[] pieces = alias.split("@");

        final Account account = setupData.getAccount();

        if (pieces.length > 1) {
            account.setSenderName(pieces[0]);
        }
        account.setEmailAddress(alias);
        account.setDisplayName(alias);
        applyServerInfo(account);
    }

    // 配置插件数据appData 存入account中
    public void applyServerInfo(Account account) {
        EmailServiceUtils.EmailServiceInfo serviceInfo = setupData.getIncomingServiceInfo(getContext());
        if (serviceInfo == null) return;

        if (account.syncInterval == 0) {
            account.syncInterval = serviceInfo.defaultSyncInterval;
        }

        account.syncLookback = serviceInfo.defaultLookback;
        account.syncWindow = serviceInfo.defaultSyncWindow;
        if (serviceInfo.offerLocalDeletes) {
            account.setDeletePolicy(serviceInfo.defaultLocalDeletes);
        }
    }

    /**
     * Populate the SetupData object with the given protocol and credentials.
     * @param username
     * @param accessToken
     */

    public void saveSetupCredentials(String providerId, String username, String accessToken, String clientId) {
        setupData.setAccountType(providerId);
        setupData.setIncomingProtocol(getContext(), providerId);
        setupData.setUsername(username);
        setupData.setAccessToken(accessToken);
        setupData.setPassword(clientId);
        applyServerInfo(setupData.getAccount());
    }

    /**
     * Populate the SetupData object from an existing account.
     */
    public void loadFromAccount(Account account) {
        setupData.setAccount(account);
        HostAuth recvAuth = account.getOrCreateHostAuthRecv(getContext());
        setupData.setAccountType(recvAuth.protocol);
        setupData.setIncomingProtocol(getContext(), recvAuth.protocol);
        setupData.setUsername(account.getEmailAddress());
        setupData.setPassword(recvAuth.password);
        applyServerInfo(account);
    }

    public void reconcileAccounts() {
        if (manualSetup) {
            return;
        }
        final Account account = setupData.getAccount();
        if (account == null) {
            return;
        }

        AppDataFactory.getAccountDb().delete(account)
            .withContext(Dispatchers.getDefault())
            .subscribe((Consumer<Integer>)(id) -> {
                    // Ask the account manager to reconcile things now
                    AccountReconciler.reconcileAccounts(EmailApplication.INSTANCE);

                    AppDataFactory.getContactsDb()
                            .reload();
                });
    }

    @Override
    public void addAccount(Account account,
            boolean checkMail1,
            boolean isContacts,
            boolean isCalendar,
            boolean isNotification) {

        if (account == null) {
            return;
        }
        AccountDatabase accountDb = AppDataFactory.getAccountDb();
        //标志账号未创建完毕，addAccountToSystem完成后移除。
        account.flags |= 0x10;

        Completable completable;

        completable = accountDb.commitSettings(account)
                .flatMap(new Function<Boolean, Publisher<AccountManagerFuture<Bundle>>>() {
                    @Override
                    public Publisher<AccountManagerFuture<Bundle>> apply(Boolean created) {
                        EmailLog.info(TAG, "addAccountToSystem ");
                        return accountDb.addAccountToSystem(account, checkMail1, isContacts, isCalendar, null);
                    }
                })
                .flatMap(new Function<AccountManagerFuture<Bundle>, Publisher<Boolean>>() {
                    @Override
                    public Publisher<Boolean> apply(AccountManagerFuture<Bundle> future) {
                        final Bundle accountManagerResult;
                        try {
                            accountManagerResult = future.getResult();
                            EmailLog.info(TAG, "bundleAccountManagerFuture getResult" + accountManagerResult);
                        } catch (OperationCanceledException e) {
                            EmailLog.debug(TAG, "addAccount was canceled");
                            return Publisher.just(false);
                        } catch (IOException e) {
                            EmailLog.debug(TAG, "addAccount failed: " + e);
                            return Publisher.just(false);
                        } catch (AuthenticatorException e) {
                            EmailLog.debug(TAG, "addAccount failed: " + e);
                            return Publisher.just(false);
                        }
                        if (!EmailOsProperties.isVipDisabled()) {
                            VivoPreferences.getInstance(getContext())
                                    .setNeedUpdateMailboxTableForVip(true);
                        }

                        AccountPreferences accountPreferences1 = new AccountPreferences(EmailApplication.INSTANCE,
                                account.getEmailAddress());
                        accountPreferences1.setNotificationsEnabled(isNotification);
                        return  Publisher.just(true);
                    }
                })
                .flatMap(new Function<Boolean, Publisher<Boolean>>() {
                    @Override
                    public Publisher<Boolean> apply(Boolean isAddAccountSuccessful) {
                        EmailLog.info(TAG, "add account " + isAddAccountSuccessful);
                        if (isAddAccountSuccessful) {
                            EmailLog.info(TAG, "commitSettings add FLAGS_INCOMPLETE");

                            account.flags &= ~0x10;
                            return accountDb.commitSettings(account);
                        }
                        return Publisher.just(false);
                    }
                })
                .next(new Function<Publisher.Node<Boolean>, Boolean>() {
                    @Override
                    public Boolean apply(Publisher.Node<Boolean> node) {
                        boolean isIncompleteSucessful = node.firstOrDefault(false);
                        EmailLog
                                .info(TAG, "commitSettings add FLAGS_INCOMPLETE " + isIncompleteSucessful);
                        if (isIncompleteSucessful) {
                            EmailLog.info(TAG, "account refresh ");
                            MailAppProvider appProvider = MailAppProvider.getInstance();
                            if (appProvider != null) {
                                appProvider.notifyAccountChanged("content://" + EmailContent.AUTHORITY + "/uiaccount/" + account.getId());
                            }
                            account.initSyncSettings(EmailApplication.INSTANCE);
                            return true;
                        }
                        return false;
                    }
                })
                .next(new Function<Publisher.Node<Boolean>, Boolean>() {
                    @Override
                    public Boolean apply(Publisher.Node<Boolean> node) {
                        boolean isIncompleteSucessful = node.firstOrDefault(false);
                        EmailLog.info(TAG, "account refresh " + isIncompleteSucessful);
                        final String accountEmail = account.getEmailAddress();
                        // start our carddav service if applicable
                        EmailServiceUtils.EmailServiceInfo acctInfo = setupData
                                .getIncomingServiceInfo(getContext());
                        int indexOfAt = accountEmail.indexOf('@');
                        boolean supportWebDAV = false;
                        if (indexOfAt > 0 && acctInfo != null) {
                            supportWebDAV = acctInfo
                                    .supportsWebDav(accountEmail.substring(indexOfAt + 1));
                        }
                        EmailLog.info(TAG, "account supportWebDAV " + supportWebDAV);
                        boolean isImap = "imap".equals(
                                account.getProtocol(getContext()));
                        if (supportWebDAV && isImap) {
                            EmailLog.info(TAG, "account carddav" );
                            final android.accounts.Account androidAccount = new android.accounts.Account(
                                    accountEmail, "com.vivo.email");
                            CardDavSettings cardDavSettings = null;
                            try {
                                cardDavSettings = new CardDavSettings(getContext(), androidAccount);
                            } catch (final Exception exp) {
                                return false;
                            }

                            final Intent refreshIntent = new Intent(getContext(), DavService.class);
                            refreshIntent.setAction("refreshCollections");

                            URI uriFindWebDav = null;
                            try {
                                if (accountEmail.endsWith("@qq.com")) {
                                    uriFindWebDav = new URI("https://dav.qq.com");
                                } else {
                                    uriFindWebDav = new URI("https://google.com");
                                }
                            } catch (final URISyntaxException exp) {
                            }
                            final LoginCredentials loginCredentials = new LoginCredentials(
                                    uriFindWebDav,
                                    cardDavSettings.getUserName(),
                                    cardDavSettings.getPassword());
                            final DavResourceFinder resourceFinder = new DavResourceFinder(getContext(),
                                    loginCredentials);
                            final DavResourceFinder.Configuration config = resourceFinder.findConfiguration();

                            // store configuration and trigger service routine
                            try (SQLiteDatabase cardDavSqlDb = new ServiceDB.OpenHelper(
                                    getContext().getApplicationContext()).getWritableDatabase()) {
                                if (config.cardDav == null) {
                                    EmailLog.verbose(TAG, "account carddav failed " + account);
                                    return true;
                                }

                                refreshIntent.putExtra("davServiceID",
                                        insertDavServices(cardDavSqlDb, accountEmail, "carddav",
                                                config.cardDav));
                                getContext()
                                        .startService(refreshIntent);

                                // Use the first configured group method
                                int groupMethodIndex = 0;
                                final GroupMethod groupMethod = GroupMethod
                                        .valueOf(getContext().getResources()
                                                .getStringArray(
                                                        com.vivo.email.R.array.settings_contact_group_method_values)[groupMethodIndex]);
                                cardDavSettings.setGroupMethod(groupMethod);
                                ContentResolver.setIsSyncable(androidAccount,
                                        "com.android.contacts", 1);
                                cardDavSettings.setSyncInterval("com.android.contacts", -1L);
                            }
                            return isIncompleteSucessful;
                        }
                        return isIncompleteSucessful;
                    }
                })
                .next(new Function<Publisher.Node<Boolean>, Boolean>() {
                    @Override
                    public Boolean apply(Publisher.Node<Boolean> node) {
                        if ((account.flags & 0x20) != 0) {
                            SecurityPolicy securityPolicy = SecurityPolicy
                                    .getInstance(getContext());
                            Account.updatePolicies(getContext());
                            securityPolicy.updatePolicy(account);
                            securityPolicy.applyPolicies();
                        }
                        return node.firstOrDefault(false);
                    }
                })
                .next(new Function<Publisher.Node<Boolean>, Boolean>() {
                    @Override
                    public Boolean apply(Publisher.Node<Boolean> node) {
                        boolean isIncompleteSucessful = node.firstOrDefault(false);
                        EmailLog.info(TAG, "account startServices " + isIncompleteSucessful);
                        if (isIncompleteSucessful) {
                            // start mail services
                            EmailProvider.setServicesEnabled(EmailApplication.INSTANCE);
                            EmailServiceUtils
                                    .startService(EmailApplication.INSTANCE, account.hostAuthRecv.protocol);
                        }
                        return isIncompleteSucessful;
                    }
                })
                .withContext(Dispatchers.getMain())
                .next(new Function<Publisher.Node<Boolean>, Boolean>() {
                    @Override
                    public Boolean apply(Publisher.Node<Boolean> node) {
                        boolean isIncompleteSucessful = node.firstOrDefault(false);
                        if (isIncompleteSucessful) {
                            getMvpView().onAccountAdded(account);
                        } else {
                            getMvpView().onAccountAddFailed();
                        }
                        return isIncompleteSucessful;
                    }
                })
                .withContext(Dispatchers.getMain())
                .subscribeWithError(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean res) {
                        EmailLog.debug(TAG, "task process " + (res ? "successfully" : "failed"));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        final MessagingException exception;
                        if(throwable instanceof MessagingException) {
                            exception = (MessagingException)throwable;
                        }
                        else {
                            exception = new MessagingException(throwable.getMessage(), throwable);
                        }
                        EmailLog.warn(TAG, "create account failed, error: " + exception.getMessage());
                        getMvpView().showError(exception);
                        if (!manualSetup) {
                            AppDataFactory.getAccountDb().delete(account)
                                    .withContext(Dispatchers.getDefault())
                                    .subscribeWithError(
                                        (id)->{
                                            AccountReconciler.reconcileAccounts(EmailApplication.INSTANCE);
                                            AppDataFactory.getContactsDb()
                                                    .reload();
                                        },
                                        Functions.emptyConsumer());
                        }
                    }
                });

        getCompletableSet().addWithMode(completable, 1);
    }

    // Stores the discovered DAV service with its home sets and collections; returns the service id.
    protected long insertDavServices(SQLiteDatabase sqlDb, String mAccount, String serviceClass,
            DavResourceFinder.Configuration.ServiceInfo info) {
        ContentValues cv = new ContentValues();
        cv.put("accountName", mAccount);
        cv.put("service", serviceClass);
        if (info.principal != null)
            cv.put("principal", info.principal.toString());
        long id = sqlDb.insertWithOnConflict("services", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

        for (java.net.URI url : info.homeSets) {
            cv.clear();
            cv.put("serviceID", id);
            cv.put("url", url.toString());
            sqlDb.insertWithOnConflict("homesets", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
        for (CollectionInfo collection : info.collections.values()) {
            cv = collection.toContentValues();
            if (serviceClass.equals("carddav"))
                cv.put("sync", 1);
            cv.put("serviceID", id);
            sqlDb.insertWithOnConflict("collections", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
        return id;
    }
}
