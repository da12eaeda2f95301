/*
 * Declares provider-settings lookups for an email address, each optionally filtered by protocol
 * and each returning an Observable of ExtralProvider lists drawn from local storage, a remote
 * service or account-setup configs.
 */
package com.vivo.email.data.db;

import com.android.emailcommon.provider.ExtralProvider;

import io.reactivex.Observable;

import java.util.List;

public interface ProvidersInterface {

    /**
     * 根据邮箱从数据库读取运营商信息，protocol为空时读取imap、pop3和eas
     */
    Observable<List<ExtralProvider>> loadProviders(String email, String protocol);

    Observable<List<ExtralProvider>> findProviders(String email, String protocol);

    Observable<List<ExtralProvider>> loadAccountProviders(String email, String protocol);
}
