/*
 * Holds a signed-in user's account details as four public, mutable strings: user name, nick name
 * and two avatar values. toString builds a one-line description for logging, passing every field
 * through ObjectUtils.judgeCurrentObject before it is appended.
 */
package com.vivo.handoff.connectbase.bean;

import com.vivo.handoff.appsdk.text.TextBuilder;
import com.vivo.handoff.util.ObjectUtils;

/**
 * 用户登录账号数据信息类
 */
public final class HandOffAccount {
    /**
     * The fields are public, so callers may assign them directly as well as through the setters
     * below; any of them may be null.
     */
    public String userName;
    public String nickName;
    public String smallAvatar;
    public String biggerAvatar;

    public final void setBiggerAvatar(String biggerAvatar) {
        this.biggerAvatar = biggerAvatar;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final void setSmallAvatar(String smallAvatar) {
        this.smallAvatar = smallAvatar;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public final String toString() {
        // Each value is wrapped in single quotes inside braces, so an empty field shows as '' and
        // stays distinguishable from its neighbours.
        return TextBuilder.newBuilder("HandOffAccount{userName='")
                .append(ObjectUtils.judgeCurrentObject(userName))
                .append('\'')
                .append(", nickName='")
                .append(ObjectUtils.judgeCurrentObject(nickName))
                .append('\'')
                .append(", smallAvatar='")
                .append(ObjectUtils.judgeCurrentObject(smallAvatar))
                .append('\'')
                .append(", biggerAvatar='")
                .append(ObjectUtils.judgeCurrentObject(biggerAvatar))
                .append('\'')
                .append('}')
                .toString();
    }
}
