/*
 * Server reply for removing blacklist entries with only a return code; getBody always yields null.
 */
package com.vivo.email.data.http;

public class DeleteBlacklistRsp implements Response<Object> {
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
        return "DeleteBlacklistRsp{" +
                "retcode=" + retcode +
                '}';
    }
}
