/*
 * Reply wrapper for the user and edit-user calls. Gson fills retcode and data from the JSON, and
 * the Response methods hand them back.
 */
package com.vivo.email.data.http;

public class UserInfoRsp implements Response<UserInfo> {
    @Override
    public int getRetCode() {
        return retcode;
    }

    @Override
    public UserInfo getBody() {
        return data;
    }

    /**
     * HttpDelegate checks only that this object is non-null, not its retcode, before returning
     * data.
     */
    public int retcode;
    public UserInfo data;

    @Override
    public String toString() {
        return "UserInfoRsp{" +
                "retcode=" + retcode +
                ", data=" + data +
                '}';
    }
}
