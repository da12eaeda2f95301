package com.vivo.upgradelibrary.upmode.appdialog;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

/**
 * The update server's answer to a check. stat: 200 latest version, 210 an update is there, 300 server failure,
 * 302 no network, 303 query failed, 400 refused while downloading. level: the upgrade mode (-1 none, 1 normal,
 * 2 silent download and notify, 3 forced, 7 and 8 silent, 9 silent inside the SDK).
 */
public class AppUpdateInfo {
    public int stat;
    public int level = -1;
    public int originalLevel = -1;
    public int vercode;
    public String vername;
    public String filename;
    public String durl;
    public long size;
    public String sha256;
    public String description;
    public String patch;
    public long patchSize;
    public String patchSha256;
    public PatchProperty patchProperties;
    public SilentInstallConfig sic;
    public int silentDownUpgradeReason;
    public boolean needUpdate;
    public boolean willShowDialog;
    public boolean isSlient;
    /** What the app store is told about who sent the user there. */
    public String thParam;

    /** The numbers packed in the server's patch description "v2_new_old:size:patchSha:oldSha". */
    public static class PatchProperty {
        public int newVersionCode;
        public int oldVersionCode;
        public long patchSize;
        public long patchSha256;
        public long oldSha256;
    }

    /** Whether a level-9 silent install may run under the present conditions. */
    public static class SilentInstallConfig {
        public boolean condition;
    }

    /** A blank answer of the same kind, for a check that failed. */
    public AppUpdateInfo newInstance() {
        try {
            return getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return new AppUpdateInfo();
        }
    }

    /** Bytes to download: the patch when the server offers one, else the whole apk. */
    public long getRealSize() {
        return patch != null && !patch.isEmpty() ? patchSize : size;
    }

    /** The update goes through the phone's app store when it is there to install it for us. */
    public boolean isJumpToStore() {
        return UpgradeUtils.isAppStoreAvailable(ModuleBridge.getInstance().getContext());
    }

    public String getThParam() {
        return thParam;
    }

    public String getSha256() {
        return sha256;
    }

    public String getPatchSha256() {
        return patchSha256;
    }

    @Override
    public String toString() {
        return "AppUpdateInfo{stat=" + stat + ", level=" + level + ", originalLevel=" + originalLevel + ", vercode="
                + vercode + ", vername=" + vername + ", filename=" + filename + ", size=" + size + ", patch=" + patch + "}";
    }
}
