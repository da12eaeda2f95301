/*
 * Server reply holding a return code and a list of EmailInfo entries in public fields; getBody
 * hands back the list itself, which may be null.
 */
package com.vivo.email.data.http;

import java.util.Arrays;
import java.util.List;

/**
 * 功能说明：EmailInfo Response
 */
public class EmailInfoRsp implements Response<List<EmailInfo>> {

    public int retcode;
    public List<EmailInfo> data;

    @Override
    public int getRetCode() {
        return retcode;
    }

    @Override
    public List<EmailInfo> getBody() {
        return data;
    }

    @Override
    public String toString() {
        // A null list is printed as "null" instead of being converted with toArray.
        return "EmailInfoRsp{" +
                "retcode=" + retcode +
                ", data=" + (data == null ? "null" : Arrays.toString(data.toArray())) +
                '}';
    }
}
