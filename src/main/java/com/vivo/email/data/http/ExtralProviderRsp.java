/*
 * Server reply with a return code and a list of HttpExtralProvider entries, exposed unchanged
 * through getBody, which is null unless data has been assigned.
 */
package com.vivo.email.data.http;

import java.util.Arrays;
import java.util.List;

/**
 * 功能说明：运营商信息实体(对应服务端)
 */
public class ExtralProviderRsp implements Response<List<HttpExtralProvider>> {

    public int retcode;
    public List<HttpExtralProvider> data;

    @Override
    public int getRetCode() {
        return retcode;
    }

    @Override
    public List<HttpExtralProvider> getBody() {
        return data;
    }

    @Override
    public String toString() {
        // Null data prints as "null"; otherwise each entry's own toString is used through
        // Arrays.toString.
        return "ExtralProviderRsp{" +
                "retcode=" + retcode +
                ", data=" + (data == null ? "null" : Arrays.toString(data.toArray())) +
                '}';
    }
}
