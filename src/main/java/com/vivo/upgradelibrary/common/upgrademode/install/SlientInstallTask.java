/*
 * Background task that installs a downloaded package silently and turns the outcome into an
 * integer result code. It first asks PathManager for the file to install, and a null answer
 * deletes the download instead. From SDK 28 on PackageInstallHelper does the install; below that
 * the file is checked by ApkUtils and installed with pm through ShellUtils, whose error text is
 * mapped to a code. Code 1 exits the application, any other code is reported via
 * SlientInstall.reportSilentResult, and the connection limit is set to 90 at the end of run.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import android.content.Context;
import android.os.Build;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeSettings;
import com.vivo.upgradelibrary.common.upgrademode.install.installer.PackageInstallHelper;
import com.vivo.upgradelibrary.common.utils.ApkUtils;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

import java.io.File;

final class SlientInstallTask implements Runnable {
    /**
     * Supplies the context for the install and the info passed to PathManager and to the result
     * report.
     */
    final SlientInstall installer;
    final String apkPath;

    SlientInstallTask(SlientInstall installer, String apkPath) {
        this.installer = installer;
        this.apkPath = apkPath;
    }
    @Override
    public final void run() {
        // The returned value is used as the path of the file to install; null means the check
        // failed and leads to the delete branch below.
        String filePath = PathManager.getInstance().computeFileHash(this.installer.info, this.apkPath);
        if (filePath != null) {
            // Set to 80 for the duration of the install and reset to 90 at the end of run.
            UpgradeSettings.setConnectionLimit(80);
            int resultCode;
            // SDK 28 and later take PackageInstallHelper's return value directly as the result
            // code; older releases use the pm path.
            if (Build.VERSION.SDK_INT >= 28) {
                resultCode = PackageInstallHelper.install(this.installer.context, filePath, this.installer.context.getPackageName());
            } else {
                Context context = this.installer.context;
                // An empty path yields -3 without touching the file system.
                if (filePath.length() != 0) {
                    if (ApkUtils.isApkSafe(context, filePath)) {
                        File file = new File(filePath);
                        // File.length() returns 0 for a missing file, so the size test already
                        // rejects absent paths before exists() runs.
                        if (file.length() > 0L && file.exists() && file.isFile()) {
                            // Blocks this pool thread until pm exits.
                            ShellUtils.CommandResult commandResult = ShellUtils.runPmInstall(context, filePath);
                            String successMsg = commandResult.successMsg;
                            // Success is judged from standard output alone, matching Success or
                            // success; the exit code in commandResult is not consulted.
                            if (successMsg != null && (successMsg.contains("Success") || commandResult.successMsg.contains("success"))) {
                                resultCode = 1;
                            } else {
                                Logger.info("Upgrade.PackageUtils", "commandResult = " + commandResult);
                                Logger.warn("Upgrade.PackageUtils", "installSilent successMsg:" + commandResult.successMsg
                                        + ", ErrorMsg:" + commandResult.errorMsg);
                                // map the pm error text to an install result code
                                String errorMsg = commandResult.errorMsg;
                                // Branches are tried in order and the first substring found wins;
                                // for example error output Failure [INSTALL_FAILED_OLDER_SDK]
                                // matches no earlier name and yields -12.
                                if (errorMsg != null) {
                                    if (errorMsg.contains("INSTALL_FAILED_ALREADY_EXISTS")) {
                                        // Install failures take -1 to -24 in the order listed.
                                        resultCode = -1;
                                    } else if (errorMsg.contains("INSTALL_FAILED_INVALID_APK")) {
                                        resultCode = -2;
                                    } else if (errorMsg.contains("INSTALL_FAILED_INVALID_URI")) {
                                        resultCode = -3;
                                    } else if (errorMsg.contains("INSTALL_FAILED_INSUFFICIENT_STORAGE")) {
                                        resultCode = -4;
                                    } else if (errorMsg.contains("INSTALL_FAILED_DUPLICATE_PACKAGE")) {
                                        resultCode = -5;
                                    } else if (errorMsg.contains("INSTALL_FAILED_NO_SHARED_USER")) {
                                        resultCode = -6;
                                    } else if (errorMsg.contains("INSTALL_FAILED_UPDATE_INCOMPATIBLE")) {
                                        resultCode = -7;
                                    } else if (errorMsg.contains("INSTALL_FAILED_SHARED_USER_INCOMPATIBLE")) {
                                        resultCode = -8;
                                    } else if (errorMsg.contains("INSTALL_FAILED_MISSING_SHARED_LIBRARY")) {
                                        resultCode = -9;
                                    } else if (errorMsg.contains("INSTALL_FAILED_REPLACE_COULDNT_DELETE")) {
                                        resultCode = -10;
                                    } else if (errorMsg.contains("INSTALL_FAILED_DEXOPT")) {
                                        resultCode = -11;
                                    } else if (errorMsg.contains("INSTALL_FAILED_OLDER_SDK")) {
                                        resultCode = -12;
                                    } else if (errorMsg.contains("INSTALL_FAILED_CONFLICTING_PROVIDER")) {
                                        resultCode = -13;
                                    } else if (errorMsg.contains("INSTALL_FAILED_NEWER_SDK")) {
                                        resultCode = -14;
                                    } else if (errorMsg.contains("INSTALL_FAILED_TEST_ONLY")) {
                                        resultCode = -15;
                                    } else if (errorMsg.contains("INSTALL_FAILED_CPU_ABI_INCOMPATIBLE")) {
                                        resultCode = -16;
                                    } else if (errorMsg.contains("INSTALL_FAILED_MISSING_FEATURE")) {
                                        resultCode = -17;
                                    } else if (errorMsg.contains("INSTALL_FAILED_CONTAINER_ERROR")) {
                                        resultCode = -18;
                                    } else if (errorMsg.contains("INSTALL_FAILED_INVALID_INSTALL_LOCATION")) {
                                        resultCode = -19;
                                    } else if (errorMsg.contains("INSTALL_FAILED_MEDIA_UNAVAILABLE")) {
                                        resultCode = -20;
                                    } else if (errorMsg.contains("INSTALL_FAILED_VERIFICATION_TIMEOUT")) {
                                        resultCode = -21;
                                    } else if (errorMsg.contains("INSTALL_FAILED_VERIFICATION_FAILURE")) {
                                        resultCode = -22;
                                    } else if (errorMsg.contains("INSTALL_FAILED_PACKAGE_CHANGED")) {
                                        resultCode = -23;
                                    } else if (errorMsg.contains("INSTALL_FAILED_UID_CHANGED")) {
                                        resultCode = -24;
                                    } else if (errorMsg.contains("INSTALL_PARSE_FAILED_NOT_APK")) {
                                        // Parse failures take -100 to -109;
                                        // INSTALL_FAILED_INTERNAL_ERROR is checked after them and
                                        // gives -110.
                                        resultCode = -100;
                                    } else if (errorMsg.contains("INSTALL_PARSE_FAILED_BAD_MANIFEST")) {
                                        resultCode = -101;
                                    } else if (errorMsg.contains("INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION")) {
                                        resultCode = -102;
                                    } else if (errorMsg.contains("INSTALL_PARSE_FAILED_NO_CERTIFICATES")) {
                                        resultCode = -103;
                                    } else if (errorMsg.contains("INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES")) {
                                        resultCode = -104;
                                    } else if (errorMsg.contains("INSTALL_PARSE_FAILED_CERTIFICATE_ENCODING")) {
                                        resultCode = -105;
                                    } else if (errorMsg.contains("INSTALL_PARSE_FAILED_BAD_PACKAGE_NAME")) {
                                        resultCode = -106;
                                    } else if (errorMsg.contains("INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID")) {
                                        resultCode = -107;
                                    } else if (errorMsg.contains("INSTALL_PARSE_FAILED_MANIFEST_MALFORMED")) {
                                        resultCode = -108;
                                    } else if (errorMsg.contains("INSTALL_PARSE_FAILED_MANIFEST_EMPTY")) {
                                        resultCode = -109;
                                    } else if (errorMsg.contains("INSTALL_FAILED_INTERNAL_ERROR")) {
                                        resultCode = -110;
                                    } else {
                                        // Error text naming none of the listed failures falls back
                                        // to -1000000, the same code as a null error message.
                                        resultCode = -1000000;
                                    }
                                } else {
                                    resultCode = -1000000;
                                }
                            }
                        } else {
                            // A missing, zero-length or non-regular file also yields -3, the code
                            // INSTALL_FAILED_INVALID_URI maps to, so these cases share one
                            // reported code.
                            resultCode = -3;
                        }
                    } else {
                        Logger.debug("Upgrade.PackageUtils", "installSilent apk is not safe!!");
                        // An unsafe package shares -2 with INSTALL_FAILED_INVALID_APK.
                        resultCode = -2;
                    }
                } else {
                    resultCode = -3;
                }
            }

            // Only code 1 counts as success and exits the application with a null callback; every
            // other code, including any non-1 value from PackageInstallHelper, goes to
            // reportSilentResult.
            if (resultCode != 1) {
                SlientInstall.reportSilentResult(this.installer.info, resultCode);
            } else {
                UpgradeUtils.exitApplication(true, null);
            }

            Logger.debug("SlientInstall", "slient result:" + resultCode);
        } else {
            // No install is tried and the downloaded file is removed; the limit was not set to 80
            // on this branch but is still set to 90 below.
            Logger.debug("SlientInstall", "checkMd5 error before install");
            PathManager.getInstance().deleteFile(this.apkPath);
        }

        // Runs after both branches, so the limit ends at 90 whether or not an install was
        // attempted.
        UpgradeSettings.setConnectionLimit(90);
    }
}
