package com.valleria.api;

import java.util.TimerTask;

/**
 * Fires when the printer gives no answer in time: raises Setup's response flag, which ends the
 * wait in sendAndReceive, and stops the timer.
 */
class ResponseTimeoutTask extends TimerTask {

    private final Setup setup;

    ResponseTimeoutTask(Setup setup) {
        this.setup = setup;
    }

    @Override
    public void run() {
        Setup.setResponseFlag(true);
        Setup.stopTimer(setup);
    }
}
