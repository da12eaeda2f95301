/*
 * Generic read callback: reports its callback type and receives a read result, typed payload and
 * HandoffMsg.
 */
package com.vivo.handoff.appsdk.reader;

import com.vivo.handoff.appsdk.entity.ReadResult;
import com.vivo.handoff.service.aidl.HandoffMsg;

public interface DataReadCallback<T> {
    int getCallbackType();

    void onRead(ReadResult readResult, T t, HandoffMsg msg);
}
