/*
 * Keeps the process-wide list of commands that are waiting for a reply, and unbinds the command
 * service once that list becomes empty.
 */
package com.evmerel.account.base.command;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.utils.AccountLog;

import java.util.concurrent.CopyOnWriteArrayList;

public class CommandManager {

    public static volatile CommandManager mManager;

    /**
     * Copy-on-write, so callers that loop over the list and remove entries inside the loop keep
     * working over a snapshot without a concurrent-modification error.
     */
    public CopyOnWriteArrayList<AccountCommand> commands = new CopyOnWriteArrayList<>();

    public static CommandManager getInstance() {
        if (mManager == null) {
            synchronized (CommandManager.class) {
                if (mManager == null) {
                    mManager = new CommandManager();
                }
            }
        }
        return mManager;
    }

    public void addCommand(AccountCommand command) {
        AccountLog.d("CommandManager", "addCommand commandID : " + command.commandId);
        // There is no duplicate check, so a command added twice stays listed until it is removed
        // twice.
        commands.add(command);
    }

    public void removeCommand(AccountCommand command) {
        AccountLog.d("CommandManager", "removeCommand commandID : " + command.commandId);
        // Only the first matching entry is removed.
        commands.remove(command);

        // 没有待处理的命令时解绑服务
        if (commands.size() == 0) {
            CommandServiceManager manager = CommandServiceManager.getInstance();
            AccountLog.d("CommandServiceManager", "unBindCommandService");
            // Runs each time the list empties, even if the service was already unbound, and an
            // exception from unbindService is only logged.
            try {
                AccountBaseLib.getContext().unbindService(manager.connection);
            } catch (Exception e) {
                AccountLog.d("CommandServiceManager", "service has been unbinded!!!");
            }
        }

    }

}
