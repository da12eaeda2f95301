package com.vivo.handoff.appsdk.listener;

import com.vivo.handoff.appsdk.entity.ReadResult;
import com.vivo.handoff.service.aidl.HandoffMsg;

/**
 * 描述：接收小数据回调
 */

public interface SmallDataReadCallback {

    /**
     * 接收到HandoffMsg
     * @param readResult
     * <p>{@link com.vivo.handoff.appsdk.entity.ReadResult}<p/>
     * @param handoffMsg
     * <p>{@link HandoffMsg}<p/>
     */
    void onReadHandoffMsg(ReadResult readResult, HandoffMsg handoffMsg);

    /**
     * 接收到字符串消息
     * @param readResult
     * <p>{@link com.vivo.handoff.appsdk.entity.ReadResult}<p/>
     * @param msg
     */
    void onReadMessage(ReadResult readResult, String msg);

    /**
     * 接收到字节数据
     * @param readResult
     * <p>{@link com.vivo.handoff.appsdk.entity.ReadResult}<p/>
     * @param readBytes
     */
    void onReadBytes(ReadResult readResult, byte[] readBytes);
}
