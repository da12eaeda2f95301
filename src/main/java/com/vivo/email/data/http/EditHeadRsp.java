/*
 * Server reply pairing a return code with a UserInfo body held in public fields; toString relies
 * on UserInfo's own toString for the body.
 */
package com.vivo.email.data.http;

public class EditHeadRsp implements Response<UserInfo> {

    public int retcode;
    public UserInfo data;

    @Override
    public int getRetCode() {
        return retcode;
    }

    @Override
    public UserInfo getBody() {
        return data;
    }

    @Override
    public String toString() {
        return "EditHeadRsp{" +
                "retcode=" + retcode +
                ", data=" + data +
                '}';
    }
}
