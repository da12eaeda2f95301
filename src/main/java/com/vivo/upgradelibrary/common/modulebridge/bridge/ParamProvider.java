package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.content.Context;

import java.util.List;

/**
 * The host's settings for update requests: getParam gives the address of the update server the check is sent to,
 * getHttpDnsIps the addresses to try when its name does not resolve.
 */
public interface ParamProvider {
    String getParam(Context context);

    List<String> getHttpDnsIps();
}
