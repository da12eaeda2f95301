/*
 * Builds the chain for an automatic check: notification, download and network checks come first,
 * then CacheChain, the server request, level adjustment and a final pre-callback step. CacheChain
 * is the chain whose time and network QueryTask.onResult and setNetworkType record, and the dialog
 * and user tasks use ManualCacheChain in its place.
 */
package com.vivo.upgradelibrary.common.check.app;

import com.vivo.upgradelibrary.common.check.chain.CacheChain;
import com.vivo.upgradelibrary.common.check.chain.ChainListener;
import com.vivo.upgradelibrary.common.check.chain.CheckDownloadChain;
import com.vivo.upgradelibrary.common.check.chain.CheckNetWorkChain;
import com.vivo.upgradelibrary.common.check.chain.CheckNotificationChain;
import com.vivo.upgradelibrary.common.check.chain.PreCallBackChain;
import com.vivo.upgradelibrary.common.check.chain.PreInnerCallBackChain;
import com.vivo.upgradelibrary.common.check.chain.QueryRequestChain;
import com.vivo.upgradelibrary.common.check.chain.UpdateLevelAdjuster;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * 自动命令
 */
public final class AutoQueryTask extends AppQueryTask {

    public AutoQueryTask(ChainListener<AppUpdateInfo> chainListener, boolean checkByUser) {
        super(chainListener, checkByUser);
    }

    @Override
    protected final void buildSteps() {
        addStep(new CheckNotificationChain());
        addStep(new CheckDownloadChain());
        addStep(new CheckNetWorkChain());
        addStep(new CacheChain());
        addStep(new QueryRequestChain(chainCallback));
        addStep(new UpdateLevelAdjuster());
        // checkByUser picks PreInnerCallBackChain over PreCallBackChain as the last step. The
        // order of these steps matters, because the first step that fails ends the chain.
        addStep(checkByUser ? new PreInnerCallBackChain() : new PreCallBackChain());
    }
}
