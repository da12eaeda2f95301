/*
 * Reads a status map that another service publishes in shared memory and answers per-event status
 * queries from it. start() reads a switch value from another package's metadata, and only when it
 * is 1 does it start a handler thread and queue message 1, whose handling calls tryBind. tryBind
 * uses doBind to look up the binder service, fetch a shared-memory holder and link a death
 * listener, and it reschedules itself with a growing delay when this fails. The static transfer
 * and sharedMemory fields are shared by binding, the death listener and readStatus, and LOCK
 * guards all three.
 */
package app.aie;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.ArrayMap;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.EventConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodetransfer.EventTransferNative;
import com.vivo.vcodetransfer.IEventTransfer;
import com.vivo.vcodetransfer.ashmemholder.ASharedMemoryHolderCompat;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * query aie status
 *
 */
public class AieStatusManager {
    private static final String TAG = RuleUtil.genTag(AieStatusManager.class);

    /**
     * Guards transfer and sharedMemory across the handler thread, the binder death callback and
     * the threads that call queryStatus.
     */
    private final static Object LOCK = new Object();
    /**
     * Null until doBind succeeds, and set back to null by binderDied.
     */
    private static IEventTransfer transfer = null;
    private static ASharedMemoryHolderCompat sharedMemory = null;
    /**
     * Counts consecutive failed binds. It sets the retry delay in tryBind and goes back to 0 on
     * success.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * Returns the int stored under the switch key in a fixed package's metadata, or -1 when that
     * package is missing or has no metadata. A bundle that lacks the key yields 0, Bundle's
     * default for getInt, and start() treats that like any value other than 1.
     */
    public static int getAieSwitch(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo("com.vivo.aiengine", PackageManager.GET_META_DATA);
            if (info != null) {
                BaseBundle metaData = info.metaData;
                if (metaData != null) {
                    return metaData.getInt("system_status_service_switch");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "aie not support mobile status");
            return -1;
        }
        return -1;
    }

    private static class InstanceHolder {
        private final static AieStatusManager INSTANCE = new AieStatusManager();
    }

    /**
     * Queues an empty message with this what code on the status thread after delay milliseconds.
     * The handler acts only on code 1.
     */
    private void scheduleCheck(int what, long delay) {
        com.vivo.vcodeimpl.core.ThreadManager.getInstance().sendEmptyMessageDelayed("statusThread", what, delay);
    }

    private void tryBind() {
        // 绑定
        LogUtil.d(TAG, "try to bind aie. mRetryCount:" + retryCount.get());
        synchronized (LOCK) {
            boolean bindSuccess = doBind();
            // On success, pending retry messages with code 1 are removed, so no new attempt runs
            // until binderDied schedules one.
            if (bindSuccess) {
                retryCount.set(0);
                LogUtil.d(TAG, "bind aie success!");
                // 绑定成功, 结束任务
                com.vivo.vcodeimpl.core.ThreadManager.getInstance().removeMessages("statusThread", 1);
            } else {
                LogUtil.d(TAG, "bind aie fail!");
                // 绑定失败, 重新重试
                if (retryCount.get() <= 3) {
                    // The delay grows by 3 s per failure: while the count is 0, 1, 2 and 3, the
                    // next attempts come after 3, 6, 9 and 12 seconds.
                    scheduleCheck(1, retryCount.incrementAndGet() * 3 * 1000);
                } else {
                    // Once the count reaches 4 it stops growing, and every later failure retries
                    // after 30 minutes until a bind succeeds.
                    scheduleCheck(1, 1000 * 60 * 30);
                }
            }
        }
    }

    /**
     * Releases the shared memory and clears both shared fields under LOCK, so readStatus then
     * returns null. It then queues a rebind after one second.
     */
    final class BinderDeathListener implements IBinder.DeathRecipient {
        @Override
        public void binderDied() {
            LogUtil.i(TAG, "binderDied");
            synchronized (LOCK) {
                if (transfer != null) {
                    sharedMemory.release();
                    transfer = null;
                    sharedMemory = null;
                }
            }
            scheduleCheck(1, 1000);
        }
    }

    /**
     * Returns true only when a transfer interface and a non-null shared-memory holder were
     * obtained and the death listener was linked. Every failure, including exceptions, returns
     * false so that tryBind retries. An existing transfer is reused, and only the holder is
     * fetched again.
     */
    private boolean doBind() {
        LogUtil.i(TAG, "dobind.");
        synchronized (LOCK) {
            try {
                if (transfer == null) {
                    IBinder binder;
                    try {
                        binder = (IBinder) Class.forName("android.os.ServiceManager").getDeclaredMethod("checkService", String.class).invoke(null, "vcode");
                    } catch (Exception e) {
                        LogUtil.e(TAG, "getService error.");
                        return false;
                    }
                    if (binder == null) {
                        LogUtil.e(TAG, "getService error.");
                        return false;
                    }
                    transfer = EventTransferNative.asInterface(binder);
                    if (transfer == null) {
                        return false;
                    }
                }
                sharedMemory = transfer.getASharedMemoryHolderCompat();
                if (sharedMemory == null) {
                    return false;
                }
                transfer.asBinder().linkToDeath(new BinderDeathListener(), 0);
                return true;
            } catch (RemoteException re) {
                LogUtil.e(TAG, "get AShm error. " + re.getMessage());
                return false;
            } catch (Exception e) {
                LogUtil.e(TAG, "get AShm unexcepted error. " + e.getMessage());
                return false;
            }
        }
    }

    public static AieStatusManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Deserializes the current shared-memory bytes on every call. Returns null when not bound,
     * when there is no data, or when reading fails for any reason.
     */
    private Map<String, String> readStatus() {
        synchronized (LOCK) {
            if (transfer == null || sharedMemory == null) {
                return null;
            }
            ObjectInputStream objectIn = null;
            try {
                byte[] ashMemData = sharedMemory.getAshMemData();
                if (ashMemData == null) {
                    return null;
                }

                // Any class that isStatusClass rejects aborts the read with InvalidClassException,
                // which the catch below turns into a null result.
                objectIn = new ObjectInputStream(new ByteArrayInputStream(ashMemData)) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        Class<?> clazz = super.resolveClass(desc);
                        if (!isStatusClass(clazz)) {
                            throw new InvalidClassException(desc.getName(), "unexpected class in status data");
                        }
                        return clazz;
                    }
                };
                Object readObject = objectIn.readObject();
                return readObject != null ? (Map<String, String>) readObject : null;
            } catch (IOException | ClassNotFoundException e) {
                LogUtil.e(TAG, "getStatus error");
            } catch (Exception e) {
                LogUtil.e(TAG, "getStatus error");
            } finally {
                IoUtil.closeQuietly(objectIn);
            }
            return null;
        }
    }

    /**
     * Accepts String and Map types from the java.util package: HashMap passes, while a Map from
     * another package, or any other type, fails.
     */
    private static boolean isStatusClass(Class<?> clazz) {
        return clazz == String.class
                || (Map.class.isAssignableFrom(clazz) && clazz.getName().startsWith("java.util."));
    }

    private void registerCallback() {
        com.vivo.vcodeimpl.core.ThreadManager.getInstance().startThread("statusThread", 1, new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null && msg.what == 1) {
                    tryBind();
                }
                return true;
            }
        });
    }

    /**
     * Returns null when the event has no config or no status keys, and otherwise one entry per
     * key. Example: keys [a, b] with the stored map {a=1} give {a=1, b=-100}; if readStatus
     * returns null, both become -101. Repeated keys collapse into one entry.
     */
    public Map<String, String> queryStatus(String eventId, String interfaceId) {
        ModuleConfig.EventConfig eventConf = EventConfigManager.getInstance().getEventConfig(eventId, interfaceId);
        if (eventConf == null) {
            return null;
        }
        List<String> statuses = eventConf.getStatusKeys();
        if (statuses == null || statuses.size() == 0) {
            return null;
        }

        Map<String, String> statusMap = readStatus();
        Map<String, String> statusJson = new ArrayMap<>();
        for (String status : statuses) {
            String value;
            if (statusMap == null) {
                // no aie status available
                value = "-101";
            } else {
                String str = statusMap.get(status);
                value = (str != null) ? str : "-100";
            }
            statusJson.put(status, value);
        }
        return statusJson;
    }

    /**
     * The callback is registered before the first attempt is queued one second later. This is the
     * only place that schedules the initial bind.
     */
    public void start() {
        if (getAieSwitch(TrackerConfigImpl.getInstance().getContext()) == 1) {
            registerCallback();
            scheduleCheck(1, 1000);
        } else {
            LogUtil.e(TAG, "failed! aie not support mobile status");
        }
    }

    private AieStatusManager() {
    }
}
