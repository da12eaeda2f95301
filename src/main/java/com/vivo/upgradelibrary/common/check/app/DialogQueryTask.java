/*
 * AppRequestManager chooses this task when the dialog flag is set without the user-check flag. Its
 * chain matches AutoQueryTask's, except that ManualCacheChain takes the cache step, and
 * checkByUser again picks the final pre-callback step.
 */
package com.vivo.upgradelibrary.common.check.app;

import com.vivo.upgradelibrary.common.check.chain.CheckDownloadChain;
import com.vivo.upgradelibrary.common.check.chain.CheckNetWorkChain;
import com.vivo.upgradelibrary.common.check.chain.CheckNotificationChain;
import com.vivo.upgradelibrary.common.check.chain.ChainListener;
import com.vivo.upgradelibrary.common.check.chain.ManualCacheChain;
import com.vivo.upgradelibrary.common.check.chain.PreCallBackChain;
import com.vivo.upgradelibrary.common.check.chain.PreInnerCallBackChain;
import com.vivo.upgradelibrary.common.check.chain.QueryRequestChain;
import com.vivo.upgradelibrary.common.check.chain.UpdateLevelAdjuster;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * 忽略升级等级显示弹窗的检查命令
 */
public final class DialogQueryTask extends AppQueryTask {

    public DialogQueryTask(ChainListener<AppUpdateInfo> chainListener, boolean checkByUser) {
        super(chainListener, checkByUser);
    }

    @Override
    protected final void buildSteps() {
        addStep(new CheckNotificationChain());
        addStep(new CheckDownloadChain());
        addStep(new CheckNetWorkChain());
        addStep(new ManualCacheChain());
        // QueryRequestChain receives the manager as its chain listener, the same object that
        // QueryTask.run reports onFinish to.
        addStep(new QueryRequestChain(chainCallback));
        addStep(new UpdateLevelAdjuster());
        addStep(checkByUser ? new PreInnerCallBackChain() : new PreCallBackChain());
    }
}
