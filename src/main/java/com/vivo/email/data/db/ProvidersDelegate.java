/*
 * Looks up mail provider settings for an email address from three sources: a local table read
 * through ExtralProvider.query2, a remote HTTP lookup, and the configs found by
 * AccountSettingsUtils. The two local lookups run in Callables on the io scheduler, while the HTTP
 * one returns the delegate's Observable as is. Every public method checks the address for null at
 * call time, before any subscription, so a null email throws at once rather than through the
 * stream.
 */
package com.vivo.email.data.db;

import android.content.Context;
import android.text.TextUtils;

import com.android.email.EmailApplication;
import com.android.email.activity.setup.AccountSettingsUtils;
import com.android.emailcommon.provider.ExtralProvider;
import com.android.mail.utils.LogUtils;
import com.google.android.mail.common.base.Preconditions;
import com.vivo.email.data.AppDataManager;
import com.vivo.email.data.BaseDbDelegate;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 功能说明：运营商信息(providers)操作实现
 */
public class ProvidersDelegate extends BaseDbDelegate implements ProvidersInterface {

    public static final String TAG = "ProvidersDelegate";


    public ProvidersDelegate(Context context) {
        super(context);
    }


    @Override
    public Observable<List<ExtralProvider>> loadProviders(final String email, final String protocol) {
        Preconditions.checkNotNull(email);
        return Observable.fromCallable(new Callable<List<ExtralProvider>>() {
            @Override
            public List<ExtralProvider> call() throws Exception {
                return queryProviders();
            }

            private List<ExtralProvider> queryProviders() throws Exception {
                return loadProvidersFromDb(email, protocol);
            }
        }).subscribeOn(Schedulers.io());
    }


    @Override
    public Observable<List<ExtralProvider>> findProviders(String email, String protocol) {
        // No subscribeOn is applied here, so threading is whatever the HTTP delegate's Observable
        // uses.
        Preconditions.checkNotNull(email);
        return AppDataManager.getHttpDelegate().findProvider(email, protocol);
    }

    @Override
    public Observable<List<ExtralProvider>> loadAccountProviders(final String email, final String protocol) {
        Preconditions.checkNotNull(email);
        return Observable.fromCallable(new Callable<List<ExtralProvider>>() {
            @Override
            public List<ExtralProvider> call() throws Exception {
                return queryProviders();
            }

            private List<ExtralProvider> queryProviders() throws Exception {
                return loadProvidersFromSettings(email, protocol);
            }
        }).subscribeOn(Schedulers.io());
    }

    private List<ExtralProvider> loadProvidersFromDb(String email, String protocol) {
        Preconditions.checkNotNull(email);
        // The table is keyed by the domain of the address.
        String domain = email.substring(email.indexOf('@') + 1);
        // With a protocol set, the entries of that protocol are read.
        if(!TextUtils.isEmpty(protocol)){
            LogUtils.d(TAG, "Load provider from database, protocol=" + protocol);
            return ExtralProvider.query2(getContext(), domain, protocol, 4);
        } else {
            // With no protocol, the entries of imap, pop3 and eas are read.
            LogUtils.d(TAG, "Load provider from database, protocol=imap/pop3(auto choose)");
            List<ExtralProvider> imapProviders = ExtralProvider.query2(getContext(),
                    domain,
                    "imap",
                    4);
            List<ExtralProvider> pop3Providers = ExtralProvider.query2(getContext(),
                    domain,
                    "pop3",
                    4);
            List<ExtralProvider> easProviders = ExtralProvider.query2(getContext(),
                    domain,
                    "eas",
                    4);

            // The combined result keeps imap entries first, then pop3, then eas, because both are
            // appended to the list returned for imap.
            imapProviders.addAll(pop3Providers);
            imapProviders.addAll(easProviders);

            return imapProviders;
        }
    }


    /**
     * Keeps every config when protocol is empty, and otherwise only those whose recvProtocol
     * equals it exactly, case-sensitively, so a null recvProtocol never matches; a null config
     * list yields an empty list.
     */
    private List<ExtralProvider> loadProvidersFromSettings(String email, String protocol) {
        Preconditions.checkNotNull(email);
        List<ExtralProvider> providers = new ArrayList<>();
        // The application instance is used as the context here, not the delegate's own context.
        List<ExtralProvider> configs = AccountSettingsUtils.findProviderConfigs(EmailApplication.INSTANCE, null, email, false);
        if (configs != null) {
            for (ExtralProvider config : configs) {
                if (TextUtils.isEmpty(protocol) || protocol.equals(config.recvProtocol)) {
                    providers.add(config);
                }
            }
        }
        return providers;
    }

}
