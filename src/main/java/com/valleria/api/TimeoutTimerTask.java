package com.valleria.api;

import java.util.TimerTask;

/**
 * Fires when the GEN printer gives no answer in time: sets the aborted flag that ends the wait
 * loop with NO_RESPONSE, and cancels the timeout timer.
 */
class TimeoutTimerTask extends TimerTask {

    private final Printer_GEN printer;

    TimeoutTimerTask(Printer_GEN printer) {
        this.printer = printer;
    }

    @Override
    public void run() {
        Printer_GEN.setAborted(printer, true);
        Printer_GEN.cancelTimeout(printer);
    }
}
