/*
 * Owns the binding to the account app's command service. It holds the connection, the AIDL proxy,
 * and a queue of commands started before the service connected. On connect it registers a reply
 * callback and sends the queued commands. Replies and disconnects are then matched against
 * CommandManager's list, either by type alone or by type and id.
 */
package com.evmerel.account.base.command;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.evmerel.account.aidl.CommandCallBack;
import com.evmerel.account.aidl.CommandServiceAIDL;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.MainThreadHandler;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommandServiceManager {

    /**
     * The same connection object is used for every bindService and unbindService call in the
     * command layer.
     */
    public ServiceConnectionImpl connection = new ServiceConnectionImpl();
    public CommandCallBackImpl callback = new CommandCallBackImpl();

    public static volatile CommandServiceManager instance;

    /**
     * Null until the service connects and again after a disconnect. AccountCommand checks it
     * together with isBound before sending directly.
     */
    public CommandServiceAIDL service;

    public CopyOnWriteArrayList<AccountCommand> pendingCommands = new CopyOnWriteArrayList<>();

    /**
     * The command most recently passed to start. doCommand re-queues this one when a send fails.
     */
    public AccountCommand pendingCommand;

    /**
     * Set to true only after the queued commands have been sent, so commands started during the
     * flush get queued rather than sent directly.
     */
    public boolean isBound;

    public static CommandServiceManager getInstance() {
        if (instance == null) {
            synchronized (CommandServiceManager.class) {
                if (instance == null) {
                    instance = new CommandServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the value it stored, so callers can set the flag and use the result in one
     * expression.
     */
    public static boolean setBound(CommandServiceManager manager, boolean bound) {
        manager.isBound = bound;
        return bound;
    }

    public class ServiceConnectionImpl implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            AccountLog.d("CommandServiceManager", "onServiceConnected");
            service = CommandServiceAIDL.Stub.asInterface(binder);
            try {
                // The reply callback is registered before any queued command is sent, so no reply
                // can arrive unhandled.
                service.registerCommandCallBack(AccountUtils.getPackageName(AccountBaseLib.getContext()), callback);
                // The copy-on-write list lets each command be removed during this loop. Every
                // command is added to CommandManager before it is sent, so its reply can be
                // matched.
                for (AccountCommand pendingCommand : pendingCommands) {
                    if (pendingCommand != null) {
                        CommandManager.getInstance().addCommand(pendingCommand);
                        pendingCommands.remove(pendingCommand);
                        AccountLog.d(pendingCommand.tag, "Command operation");
                        pendingCommand.doCommand();
                    }
                }
                // Each command leaves the queue as it is sent; if a call throws, the queued and
                // sent commands are all failed as on a disconnect.
                pendingCommands.clear();
                setBound(CommandServiceManager.this, true);
            } catch (Exception e) {
                AccountLog.exception("CommandServiceManager", "", e);
                // Whatever is still queued is moved into CommandManager so that the disconnect
                // handling below fails it along with the commands that were already sent.
                for (AccountCommand pendingCommand : pendingCommands) {
                    if (pendingCommand != null) {
                        CommandManager.getInstance().addCommand(pendingCommand);
                    }
                }
                pendingCommands.clear();
                onServiceDisconnected(name);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AccountLog.d("CommandServiceManager", "onServiceDisconnected");
            service = null;
            setBound(CommandServiceManager.this, false);
            CommandManager commandManager = CommandManager.getInstance();
            AccountLog.d("CommandManager", "callBackDisconnected");
            Bundle result = new Bundle();
            result.putInt("stat", -2);
            result.putString("msg", "service_disconnected");
            for (AccountCommand command : commandManager.commands) {
                command.onCallback(command.commandId, result);
                CommandManager.getInstance().removeCommand(command);
            }
        }
    }

    /**
     * onResult arrives on a binder thread, and the matching work is posted to the main thread so
     * every onCallback runs there.
     */
    public class CommandCallBackImpl extends CommandCallBack.Stub {

        @Override
        public void onResult(final String packageName, final Bundle result) {
            AccountLog.d("CommandServiceManager", "CommandCallBackImp onResult packageName : " + packageName);
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    CommandManager commandManager = CommandManager.getInstance();
                    AccountLog.d("CommandManager", "callBackResult packageName : " + packageName);
                    // The routing keys are read and stripped, so callbacks only see the payload.
                    // Every matched command receives this same Bundle instance.
                    String commandId = result.getString("commandID");
                    result.remove("commandID");

                    String commandType = result.getString("commandType");
                    result.remove("commandType");

                    boolean commandNotifyAll = result.getBoolean("commandNotifyAll", false);
                    result.remove("commandNotifyAll");

                    String currentPackageName = AccountUtils.getPackageName(AccountBaseLib.getContext());

                    Iterator<AccountCommand> iterator = commandManager.commands.iterator();
                    // A reply from this app's own package without notifyAll must match both type
                    // and id. Example: with reporterHelper commands a_command_1 and a_command_2
                    // listed, a reply for a_command_2 reaches only that one. A notifyAll reply, or
                    // a reply from another package, reaches every command of that type. Each
                    // matched command is removed after its callback runs.
                    if (currentPackageName.equals(packageName)) {
                        if (commandNotifyAll) {
                            while (iterator.hasNext()) {
                                AccountCommand command = iterator.next();
                                if (command != null && !TextUtils.isEmpty(command.commandType)
                                        && command.commandType.equals(commandType)) {
                                    command.onCallback(commandId, result);
                                    CommandManager.getInstance().removeCommand(command);

                                }
                            }
                        } else {
                            while (iterator.hasNext()) {
                                AccountCommand command = iterator.next();
                                if (command != null && !TextUtils.isEmpty(command.commandType)
                                        && command.commandType.equals(commandType)
                                        && !TextUtils.isEmpty(command.commandId)
                                        && command.commandId.equals(commandId)) {
                                    command.onCallback(commandId, result);
                                    CommandManager.getInstance().removeCommand(command);
                                }
                            }
                        }
                    } else {
                        while (iterator.hasNext()) {
                            AccountCommand command = iterator.next();
                            if (command != null && !TextUtils.isEmpty(command.commandType)
                                    && command.commandType.equals(commandType)) {
                                command.onCallback(commandId, result);
                                CommandManager.getInstance().removeCommand(command);
                            }
                        }
                    }
                }
            });
        }
    }


}
