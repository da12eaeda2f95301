package com.vivo.easytransfer.chunk;

import android.content.Context;

/**
 * One app's side of a phone-to-phone transfer. The transfer service calls onInit with the mode, then onBackup and
 * onRead until it returns -1 on the sending phone, or onRestore and onWrite on the receiving one; getInfo answers
 * questions such as the size to move; onClose ends the session.
 */
public abstract class DataBackupRestore {
    public abstract boolean onInit(Context context, int mode);

    public abstract boolean onBackup(ProgressCallBack callback);

    public abstract boolean onRestore(ProgressCallBack callback);

    public abstract void onWrite(byte[] data, int offset, int count);

    /** The end of the received stream; result is what the app reports to the transfer service, which keeps nothing here. */
    public void onWriteFinish(int result) {
    }

    public abstract int onRead(byte[] buffer);

    /** The end of the sent stream; as onWriteFinish, the result is only passed on. */
    public void onReadFinish(int result) {
    }

    public abstract String getInfo(int type);

    public abstract void onClose();
}
