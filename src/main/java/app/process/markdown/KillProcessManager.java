/*
 * Notifies components before the process is killed. Components register once with the singleton.
 * onKillProcess first calls PrefsManager.onKillProcess, then each registered component in
 * registration order, with each step wrapped in TraceUtil begin and end sections.
 */
package app.process.markdown;

import com.vivo.vcode.interf.IKillProcess;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.TraceUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.ArrayList;

import prefs.PrefsManager;

/**
 * 进程被kill前通知已注册的组件
 */
public class KillProcessManager implements IKillProcess {
    private static final String TAG = RuleUtil.genTag(KillProcessManager.class);
    /**
     * A static list shared by the whole process, guarded by its own lock.
     */
    private final static ArrayList<IKillProcess> processes = new ArrayList<>();

    private KillProcessManager() {}

    public static KillProcessManager getInstance() {
        return KillProcessManager.SingletonHolder.INSTANCE;
    }

    /**
     * 注册需要kill进程前需要退出的组件
     * @param killProcess 需要在kill进程前退出的组件
     */
    public void registerKillProcess(IKillProcess killProcess) {
        if (killProcess == null) {
            LogUtil.e(TAG, "registerKillProcess invalid params");
            return;
        }
        synchronized (processes) {
            // Duplicates, judged by equals, are ignored.
            if (!processes.contains(killProcess)) {
                processes.add(killProcess);
            }
        }
    }

    @Override
    public void onKillProcess() {
        TraceUtil.begin(TAG, "onKillProcess");
        {
            TraceUtil.begin(TAG, "onKillProcess PrefsManager");
            PrefsManager.onKillProcess();
            TraceUtil.end(TAG, "onKillProcess PrefsManager");
        }
        // The lock is held through all the callbacks, so a registration from another thread waits
        // until they finish.
        synchronized (processes) {
            for (IKillProcess process : processes) {
                if (process != null) {
                    TraceUtil.begin(TAG, "onKillProcess " + process);
                    process.onKillProcess();
                    TraceUtil.end(TAG, "onKillProcess " + process);
                }
            }
        }
        TraceUtil.end(TAG, "onKillProcess");
    }

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call, when the holder class is initialized.
         */
        private static final KillProcessManager INSTANCE = new KillProcessManager();
    }
}
