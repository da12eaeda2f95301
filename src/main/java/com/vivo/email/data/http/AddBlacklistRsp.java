/*
 * Server reply for adding blacklist entries that carries only a return code; getBody always
 * returns null, so callers can read nothing but getRetCode.
 */
package com.vivo.email.data.http;

/**
 * 功能说明：本地添加到服务器黑名单实体
 */
public class AddBlacklistRsp implements Response<Object> {
    public int retcode;

    @Override
    public int getRetCode() {
        return retcode;
    }

    @Override
    public Object getBody() {
        return null;
    }

    @Override
    public String toString() {
        return "AddBlacklistRsp{" +
                "retcode=" + retcode +
                '}';
    }
}
