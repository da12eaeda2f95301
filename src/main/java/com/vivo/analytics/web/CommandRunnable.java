package com.vivo.analytics.web;

/** Runs a parsed page command on the main thread. */
final class CommandRunnable implements Runnable {
    private final BaseReportCommand command;

    CommandRunnable(BaseReportCommand command) {
        this.command = command;
    }

    @Override
    public void run() {
        command.doExcute();
    }
}
