/*
 * A command that sends one analytics event to the account app. It places the event fields in the
 * extras, sends them, and drops the command without waiting for a reply.
 */
package com.evmerel.account.base.command;

import android.os.Bundle;

import com.evmerel.account.base.utils.AccountLog;

public class ReporterCommand extends AccountCommand {

    public String eventId;
    public String startTime;
    public String duration;
    public Bundle singleParams;

    /**
     * The command type is a constant, so it is already correct when the super constructor reads
     * it, even before these fields are assigned.
     */
    public ReporterCommand(String eventId, String startTime, String duration, Bundle singleParams) {
        super();
        this.eventId = eventId;
        this.startTime = startTime;
        this.duration = duration;
        this.singleParams = singleParams;
    }


    /**
     * Replies are ignored, because the command is cancelled immediately after it is sent.
     */
    @Override
    public void onCallback(String commandID, Bundle result) {
    }

    @Override
    public String getCommandType() {
        return "reporterHelper";
    }

    @Override
    public void appendParams(Bundle bundle) {
        AccountLog.i(tag, "appendParams");
        bundle.putString("eventId", this.eventId);
        bundle.putString("startTime", this.startTime);
        bundle.putString("duration", this.duration);
        // singleParams can be null, in which case a null Bundle is stored under that key.
        bundle.putBundle("singleParams", this.singleParams);
    }

    @Override
    public void doCommand() {
        super.doCommand();
        // cancel runs even when the send failed and the command was re-queued. It removes the
        // command from CommandManager, which unbinds the service if no other commands remain.
        cancel();
    }

}
