/*
 * AppRequestManager chooses this task when the user-check flag is set, and does not replace it
 * with a new query while it is running. Its chain puts NotificationChainWrapper and
 * CheckDownloadChainManual in place of the first two checks and ManualCacheChain in place of the
 * cache step, and otherwise follows AutoQueryTask.
 */
package com.vivo.upgradelibrary.common.check.app;

import com.vivo.upgradelibrary.common.check.chain.CheckDownloadChainManual;
import com.vivo.upgradelibrary.common.check.chain.CheckNetWorkChain;
import com.vivo.upgradelibrary.common.check.chain.ChainListener;
import com.vivo.upgradelibrary.common.check.chain.ManualCacheChain;
import com.vivo.upgradelibrary.common.check.chain.NotificationChainWrapper;
import com.vivo.upgradelibrary.common.check.chain.PreCallBackChain;
import com.vivo.upgradelibrary.common.check.chain.PreInnerCallBackChain;
import com.vivo.upgradelibrary.common.check.chain.QueryRequestChain;
import com.vivo.upgradelibrary.common.check.chain.UpdateLevelAdjuster;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * 用户触发的检查命令
 */
public final class UserQueryTask extends AppQueryTask {

    public UserQueryTask(ChainListener<AppUpdateInfo> chainListener, boolean checkByUser) {
        super(chainListener, checkByUser);
    }

    @Override
    protected final void buildSteps() {
        addStep(new NotificationChainWrapper());
        addStep(new CheckDownloadChainManual());
        addStep(new CheckNetWorkChain());
        addStep(new ManualCacheChain());
        // QueryRequestChain receives the manager as its chain listener, the same object that gets
        // onStop when a step fails.
        addStep(new QueryRequestChain(chainCallback));
        addStep(new UpdateLevelAdjuster());
        addStep(checkByUser ? new PreInnerCallBackChain() : new PreCallBackChain());
    }
}
