/*
 * Declares access to the device owner's profile display name, delivered asynchronously.
 */
package com.vivo.email.data.db;

import io.reactivex.Single;

public interface ProfileInterface {

    /**
     * 获取本机用户资料中的显示名称
     * @return 名称要通过订阅者获取到
     */
    Single<String> getProfileName();
}
