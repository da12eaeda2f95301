package com.vivo.easytransfer.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.easytransfer.chunk.DataBackupRestore;
import com.vivo.easytransfer.chunk.ProgressCallBack;

/**
 * The service the phone's transfer app binds to. An app declares its own subclass in the manifest, naming its
 * DataBackupRestore class in the meta-data {@link #META_DATA_BACKUP_RESTORE}; the transfer app then drives that class
 * through the binder, one transaction code per call (arguments and reply in the parcels as noted at each code).
 */
public class EasyTransferService extends Service {
    public static final String META_DATA_BACKUP_RESTORE = "com.vivo.easytransfer.DataBackupRestore";
    public static final String DESCRIPTOR = "com.vivo.easytransfer.service.EasyTransferService";

    /** int mode; reply boolean. */
    public static final int TRANSACTION_INIT = IBinder.FIRST_CALL_TRANSACTION;
    /** IBinder callback (or null); reply boolean. */
    public static final int TRANSACTION_BACKUP = IBinder.FIRST_CALL_TRANSACTION + 1;
    /** IBinder callback (or null); reply boolean. */
    public static final int TRANSACTION_RESTORE = IBinder.FIRST_CALL_TRANSACTION + 2;
    /** byte[] data. */
    public static final int TRANSACTION_WRITE = IBinder.FIRST_CALL_TRANSACTION + 3;
    /** int result. */
    public static final int TRANSACTION_WRITE_FINISH = IBinder.FIRST_CALL_TRANSACTION + 4;
    /** int buffer size; reply int count, then the count bytes read when it is above 0. */
    public static final int TRANSACTION_READ = IBinder.FIRST_CALL_TRANSACTION + 5;
    /** int result. */
    public static final int TRANSACTION_READ_FINISH = IBinder.FIRST_CALL_TRANSACTION + 6;
    /** int type; reply String. */
    public static final int TRANSACTION_GET_INFO = IBinder.FIRST_CALL_TRANSACTION + 7;
    public static final int TRANSACTION_CLOSE = IBinder.FIRST_CALL_TRANSACTION + 8;

    /** Codes of the callback binder passed with backup and restore, one-way: int code; int total, int progress; int code. */
    public static final int CALLBACK_ON_START = IBinder.FIRST_CALL_TRANSACTION;
    public static final int CALLBACK_ON_PROGRESS_SIZE = IBinder.FIRST_CALL_TRANSACTION + 1;
    public static final int CALLBACK_ON_FINISH = IBinder.FIRST_CALL_TRANSACTION + 2;

    private DataBackupRestore dataBackupRestore;

    private final IBinder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < TRANSACTION_INIT || code > TRANSACTION_CLOSE) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            DataBackupRestore target = dataBackupRestore;
            switch (code) {
                case TRANSACTION_INIT:
                    reply.writeInt(target.onInit(EasyTransferService.this, data.readInt()) ? 1 : 0);
                    break;
                case TRANSACTION_BACKUP:
                    reply.writeInt(target.onBackup(callback(data.readStrongBinder())) ? 1 : 0);
                    break;
                case TRANSACTION_RESTORE:
                    reply.writeInt(target.onRestore(callback(data.readStrongBinder())) ? 1 : 0);
                    break;
                case TRANSACTION_WRITE:
                    byte[] bytes = data.createByteArray();
                    target.onWrite(bytes, 0, bytes == null ? 0 : bytes.length);
                    break;
                case TRANSACTION_WRITE_FINISH:
                    target.onWriteFinish(data.readInt());
                    break;
                case TRANSACTION_READ:
                    byte[] buffer = new byte[data.readInt()];
                    int count = target.onRead(buffer);
                    reply.writeInt(count);
                    if (count > 0) {
                        reply.writeByteArray(buffer, 0, count);
                    }
                    break;
                case TRANSACTION_READ_FINISH:
                    target.onReadFinish(data.readInt());
                    break;
                case TRANSACTION_GET_INFO:
                    reply.writeString(target.getInfo(data.readInt()));
                    break;
                default:
                    target.onClose();
                    break;
            }
            return true;
        }
    };

    /** The transfer app's callback binder as a ProgressCallBack; null when it passed none. */
    private static ProgressCallBack callback(final IBinder remote) {
        if (remote == null) {
            return null;
        }
        return new ProgressCallBack() {
            @Override
            public void onStart(int code) {
                send(CALLBACK_ON_START, code);
            }

            @Override
            public void onProgressSize(int total, int progress) {
                send(CALLBACK_ON_PROGRESS_SIZE, total, progress);
            }

            @Override
            public void onFinish(int code) {
                send(CALLBACK_ON_FINISH, code);
            }

            private void send(int code, int... values) {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (int value : values) {
                        data.writeInt(value);
                    }
                    remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
                } catch (RemoteException e) {
                    // The transfer app has gone; its progress has no one left to show it to.
                } finally {
                    data.recycle();
                }
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            String name = getPackageManager().getServiceInfo(new ComponentName(this, getClass()),
                    PackageManager.GET_META_DATA).metaData.getString(META_DATA_BACKUP_RESTORE);
            dataBackupRestore = (DataBackupRestore) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException("no DataBackupRestore named for " + getClass().getName(), e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
