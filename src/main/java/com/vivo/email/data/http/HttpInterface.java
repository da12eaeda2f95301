/*
 * Contract for the mail backend calls. Each returns an RxJava Observable of the parsed result: a
 * list, a profile or a Boolean success flag.
 */
package com.vivo.email.data.http;

import com.android.emailcommon.provider.ExtralProvider;

import io.reactivex.Observable;

import java.util.List;

public interface HttpInterface {
    Observable<List<EmailInfo>> identify(List<String> queryEmail);

    /**
     * HttpDelegate accepts a null or empty protocol and then leaves it out of the request.
     */
    Observable<List<ExtralProvider>> findProvider(String domain, String protocol);

    Observable<List<String>> blacklist(String email);

    Observable<Boolean> addBlacklist(String email, List<String> blackList);

    Observable<Boolean> deleteBlacklist(String email, List<String> blackList);

    Observable<UserInfo> user(String email);

    Observable<UserInfo> editUser(String email, String nickname, String signature);

    Observable<UserInfo> editHead(String email, String filePath);

    Observable<Boolean> markAdvertising(String accountAddress, String[] adEmails);
}
