package com.vivo.connect;

import com.vivo.connbase.nfc.Scene;

/** Scene sync with the connect service. */
public interface ScenceSync {
    void localBtOn(Boolean enabled);

    void setTagTouchedCallBack(String tag, TagTouchedCallback callback);

    void sync(Scene scene);
}
