/*
 * Plain mutable holder for advertising settings, a service id, a duration and a screen-off flag,
 * with no validation; toString renders all three.
 */
package com.vivo.vsync.sdk.device;

import com.vivo.handoff.appsdk.append.AppendUtil;
import com.vivo.handoff.appsdk.text.TextBuilder;

public class AdvertiseConfig {

    /**
     * 广播服务
     */
    public String serviceId;

    /**
     * 广播时长
     */
    public long timeout;

    /**
     * 灭屏是否可以广播
     */
    public boolean screenOffEnable;

    @Override
    public String toString() {
        return AppendUtil.appendParts(TextBuilder.newBuilder("AdvertiseConfig{serviceId='"), serviceId, '\'', ", timeout=")
                .append(timeout).append(", screenOffEnable=").append(screenOffEnable).append('}').toString();
    }
}
