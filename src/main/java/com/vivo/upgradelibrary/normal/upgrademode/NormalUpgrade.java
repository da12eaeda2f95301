package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.bean.DialogInfo;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeHandler;
import com.vivo.upgradelibrary.moduleui.dialog.manager.DialogStrings;

/**
 * Handler of the normal upgrade (level 1): the dialog offers the download; registered for its level in UpgrageModleHelper.initialize.
 * Its upgrade button downloads with the dialog showing the progress, and the download can go on in the background.
 */
public class NormalUpgrade extends UpgradeHandler {
    private static final String TAG = "NormalUpgrade";
    /** The button kinds the host's OnUpgradeButtonOnClickListener is told. */
    static final int REQUEST_DOWNLOAD = 0;
    static final int REQUEST_CANCEL = 5;

    public NormalUpgrade(UpgradeHandler.UpgradeConfig upgradeConfig) {
        super(upgradeConfig);
    }

    @Override
    public void startUpgrade() {
        Logger.info(TAG, "show upgrade dialog for " + upgradeInfo.vername);
        DialogInfo dialogInfo = new DialogInfo()
                .set(1, DialogStrings.TITLE_NEW_VERSION)
                .set(2, DialogStrings.VERSION)
                .set(21, DialogStrings.SIZE)
                .set(4, DialogStrings.WHATS_NEW)
                .set(5, 5)
                .set(11, DialogStrings.UPGRADE)
                .set(13, DialogStrings.LATER)
                .setButton(11, new ButtonListener(REQUEST_DOWNLOAD, 1) {
                    @Override
                    void act(View view) {
                        download(false);
                        showProgress();
                    }
                })
                .setButton(13, new ButtonListener(REQUEST_CANCEL, 0) {
                    @Override
                    void act(View view) {
                        ModuleBridge.getInstance().getNotifyBridge().destroyDialog();
                    }
                });
        dialogInfo.setCancelable(true);
        ModuleBridge.getInstance().setConfig(dialogInfo);
        ModuleBridge.getInstance().getNotifyBridge().startDialog();
    }

    /** The dialog turns into the download's progress; its button leaves the download running in the background. */
    private void showProgress() {
        DialogInfo dialogInfo = new DialogInfo()
                .set(1, DialogStrings.TITLE_NEW_VERSION)
                .set(6, 0)
                .set(12, DialogStrings.DOWNLOAD_BACKGROUND)
                .setButton(12, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ModuleBridge.getInstance().getNotifyBridge().destroyDialog();
                    }
                });
        ModuleBridge.getInstance().setConfig(dialogInfo);
        ModuleBridge.getInstance().getNotifyBridge().updateDialog();
    }

    /** Asks the host's button listener first; when it returns false the host handles the click itself. */
    private abstract class ButtonListener implements View.OnClickListener {
        private final int requestType;
        private final int isDownload;

        ButtonListener(int requestType, int isDownload) {
            this.requestType = requestType;
            this.isDownload = isDownload;
        }

        abstract void act(View view);

        @Override
        public void onClick(View view) {
            if (buttonListener != null && !buttonListener.onUpgradeButtonOnClick(requestType, isDownload, view,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            act(v);
                        }
                    }, upgradeInfo)) {
                return;
            }
            act(view);
        }
    }
}
