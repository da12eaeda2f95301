/*
 * Server reply holding a return code and a list of blacklisted strings as public fields, exposed
 * through the Response accessors.
 */
package com.vivo.email.data.http;

import java.util.Arrays;
import java.util.List;

/**
 * 功能说明：黑名单Response
 */
public class BlacklistRsp implements Response<List<String>> {

    public int retcode;
    public List<String> data;

    @Override
    public int getRetCode() {
        return retcode;
    }

    @Override
    public List<String> getBody() {
        return data;
    }

    @Override
    public String toString() {
        // Prints null data as the text "null" rather than calling toArray on it.
        return "BlacklistRsp{" +
                "retcode=" + retcode +
                ", data=" + (data == null ? "null" : Arrays.toString(data.toArray())) +
                '}';
    }
}
