/*
 * Runs a package install through the pm command in a child process and gathers its exit code and
 * output. runPmInstall builds the command, adding a --user option when getUserId finds the
 * context's user by reflection. It waits for the process, then reads standard output and error
 * into a CommandResult, and the finally block closes the readers and destroys the process.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import android.content.Context;

import com.vivo.upgradelibrary.common.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class ShellUtils {
    /**
     * Holds the outcome of one pm run; SlientInstallTask reads the message fields to pick a result
     * code.
     */
    public static final class CommandResult {
        public int exitCode;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int exitCode, String successMsg, String errorMsg) {
            this.exitCode = exitCode;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }

        @Override
        public final String toString() {
            return "result = " + this.exitCode + " successMsg = " + this.successMsg + " errorMsg = " + this.errorMsg;
        }
    }

    public static CommandResult runPmInstall(Context context, String path) {
        // Stays -1 when the process fails to start or the wait throws, since both are caught
        // below.
        int newexeCode = -1;
        StringBuilder successMsgBuild = new StringBuilder();
        StringBuilder errorMsgBuild = new StringBuilder();

        int userId = getUserId(context);
        Logger.debug("ShellUtils", "getUserId for context:" + userId);

        String[] command;

        if (userId >= 0) {
            // For user 0 this gives pm install --user 0 -r -i <own package> <path>: -r reinstalls
            // over an existing app and -i names this app as the installer.
            command = new String[]{"pm", "install", "--user", String.valueOf(userId), "-r", "-i", context.getPackageName(), path};
        } else {
            command = new String[]{"pm", "install", "-r", "-i", context.getPackageName(), path};
        }

        ProcessBuilder processBuilder = new ProcessBuilder(command);
        Logger.debug("ShellUtils", Arrays.toString(command));

        BufferedReader successResult = null;
        BufferedReader errorResult = null;

        Process process = null;
        try{
            process = processBuilder.start();
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            newexeCode = process.waitFor();

            String line;
            // Lines are appended without separators, so multi-line output becomes one string.
            while ((line = successResult.readLine()) != null) {
                successMsgBuild.append(line);
            }
            while ((line = errorResult.readLine()) != null) {
                errorMsgBuild.append(line);
            }

        }catch (IOException e){
            Logger.error("ShellUtils", "Exception:" + e, e);
        }catch (Exception e) {
            Logger.error("ShellUtils", "Exception:" + e, e);
        } finally {
            try {
                if (successResult != null) {
                    successResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
                Logger.error("ShellUtils", "Exception:" + e, e);
            }
            if (process != null) {
                process.destroy();
            }
        }

        return new CommandResult(newexeCode, successMsgBuild.toString(), errorMsgBuild.toString());
    }

    private static int getUserId(Context context) {
        int userId = -1;
            try {
                // Looked up by reflection; any failure leaves -1, which makes runPmInstall leave
                // out the --user option.
                Method method = Context.class.getDeclaredMethod("getUserId");
                userId = (Integer) method.invoke(context);
            } catch (Exception e) {
                Logger.error("ShellUtils", "getUserId for context failed:Exception:" + e, e);
            }

        return userId;
    }
}
