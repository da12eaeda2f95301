/*
 * Base for requests sent to the account app's command service over AIDL. start assigns an id and
 * fills the extras, then either sends at once through CommandServiceManager or queues the command
 * and binds the service. CommandManager keeps the active commands so that replies can be routed
 * back to onCallback, and cancel removes a command from that list.
 */
package com.evmerel.account.base.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

import java.util.concurrent.atomic.AtomicLong;

public abstract class AccountCommand implements UnRegisterble {

    public final String tag = this.getClass().getSimpleName();

    /**
     * Shared by every subclass and starting at 1, so ids stay unique across command types within
     * one process.
     */
    public static AtomicLong commandIdSequence = new AtomicLong(1);

    public String commandId;

    public String commandType;

    public Bundle extras;

    public String packageName;

    /**
     * getCommandType runs inside this super constructor, before subclass fields are assigned, so
     * an override must not depend on them.
     */
    public AccountCommand() {
        this.commandType = getCommandType();
    }

    /**
     * Called with the service's reply Bundle, which has the routing keys removed, or with a Bundle
     * holding stat -2 and msg service_disconnected when the connection fails.
     */
    public abstract void onCallback(String commandID, Bundle result);

    public abstract String getCommandType();

    /**
     * A no-op hook. createCommand calls it last, after commandID and commandType are already in
     * the Bundle, so subclasses add their own keys next to them.
     */
    public void appendParams(Bundle extras) {

    }

    /**
     * If the call throws, which includes the case where the service is still null, the manager's
     * pendingCommand is put back in the waiting queue and the service is bound again.
     * onServiceConnected then sends the queue.
     */
    public void doCommand() {
        CommandServiceManager manager = CommandServiceManager.getInstance();
        AccountLog.d("CommandServiceManager", "doCommand packageName : " + packageName);

        try {
            manager.service.doCommand(packageName, extras);
        } catch (Exception e) {
            // 调用失败时放回等待队列并重新绑定服务
            AccountLog.w("CommandServiceManager", "do command error");
            manager.pendingCommands.add(manager.pendingCommand);
            manager.pendingCommand = null;
            Context context = AccountBaseLib.getContext();
            Intent intent = new Intent("com.evmerel.account.commandService");
            intent.setPackage("com.evmerel.account");
            boolean bindServiceEnd = context.bindService(intent, manager.connection, Context.BIND_AUTO_CREATE);
            AccountLog.d("CommandServiceManager", "bindServiceEnd = " + bindServiceEnd);
        }
    }

    /**
     * packageName must be set before createCommand because the id is built from it. In the
     * connected path the command is added to CommandManager before it is sent, so a quick reply
     * can still find it.
     */
    public void start() {
        AccountLog.d(tag, "Command start");
        packageName = AccountUtils.getPackageName(AccountBaseLib.getContext());
        CommandServiceManager manager = CommandServiceManager.getInstance();
        manager.pendingCommand = this;
        AccountLog.i("CommandServiceManager", "bindCommandService " + " -- isBound:" + manager.isBound + " -- aidl is null:" + (manager.service == null));
        if (manager.isBound && manager.service != null) {
            AccountLog.d("CommandServiceManager", "Service is Connected");
            createCommand();
            CommandManager.getInstance().addCommand(this);
            AccountLog.d(tag, "Command operation");
            doCommand();
        } else {
            AccountLog.d("CommandServiceManager", "Service is not Connected");
            createCommand();
            // Queued commands are sent and added to CommandManager in onServiceConnected once the
            // bind completes.
            manager.pendingCommands.add(this);
            Context context = AccountBaseLib.getContext();
            Intent service = new Intent("com.evmerel.account.commandService");
            service.setPackage("com.evmerel.account");
            boolean bindServiceEnd = context.bindService(service, manager.connection, Context.BIND_AUTO_CREATE);
            AccountLog.d("CommandServiceManager", "bindServiceEnd = " + bindServiceEnd);
        }
    }

    public void createCommand() {
        AccountLog.d(tag, "Command createCommand");
        // Example: package "a.b" with sequence 5 gives "a.b_command_5". The sequence is read and
        // advanced in one atomic step, so each caller gets its own id.
        this.commandId = packageName + "_command_" + commandIdSequence.getAndIncrement();
        // An extras Bundle that was set beforehand is kept and extended, not replaced.
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString("commandID", this.commandId);
        extras.putString("commandType", this.commandType);

        AccountLog.d(tag, "createCommand commandID :" + commandId + ", commandType :" + commandType);
        appendParams(extras);
    }

    /**
     * Only removes the command locally, which unbinds the service once no commands remain; nothing
     * is sent to the service.
     */
    public void cancel() {
        AccountLog.d(tag, "Command cancel " + "CommandID : " + commandId + ", " + "CommandType : " + commandType);
        CommandManager.getInstance().removeCommand(this);
    }

    @Override
    public void unregisterListener() {
        cancel();
    }

}
