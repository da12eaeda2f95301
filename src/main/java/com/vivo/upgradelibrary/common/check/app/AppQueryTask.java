/*
 * Runs the steps in order on the task thread against one AppUpdateInfo created by ModuleBridge.
 * The same object goes to every step, so each step sees what the earlier steps changed.
 */
package com.vivo.upgradelibrary.common.check.app;

import com.vivo.upgradelibrary.common.check.chain.ChainHandler;
import com.vivo.upgradelibrary.common.check.chain.ChainListener;
import com.vivo.upgradelibrary.common.check.QueryTask;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeSettings;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * 将升级命令所需辅助信息形成一个新的升级查询任务，这个任务在独立后台线程中运行，不影响UI线程
 * 这个命令有一个上下文信息AppUpdateInfo，这个信息在检查过程中依次交给各个检查项
 * 每个任务线程是独立的，有单独的设置标记位，此过程中收集的查询结果通过线程局部变量中的回调传回
 */
abstract class AppQueryTask extends QueryTask<AppUpdateInfo> {

    protected boolean checkByUser;

    protected AppQueryTask(ChainListener<AppUpdateInfo> callback, boolean byUser) {
        super(callback);
        checkByUser = byUser;
    }

    @Override
    protected final void runSteps() {
        UpgradeSettings.setSelectedIndex(10);
        AppUpdateInfo info = ModuleBridge.getInstance().createUpdateInfo();
        // A null info or an empty step list counts as a stop, so onStop still reaches the
        // listener.
        if (info != null && steps.size() != 0) {
            boolean result;
            for (ChainHandler<AppUpdateInfo> step : steps) {
                // A cancelled task returns without calling onStop; QueryTask.run still calls
                // onFinish afterwards.
                if (!running) {
                    return;
                }
                result = step.check(info, this);
                // The first step that returns false ends the chain and reports onStop; the steps
                // after it do not run.
                if (!result) {
                    if (chainCallback != null) {
                        chainCallback.onStop();
                    }
                    break;
                }
            }
        } else {
            if (chainCallback != null) {
                chainCallback.onStop();
            }
        }
    }

}
