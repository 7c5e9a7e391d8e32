package com.valleria.api;

import java.util.TimerTask;

/**
 * Fires when the ESC printer gives no answer in time: requests the abort that ends the wait loop
 * with NO_RESPONSE, and stops the wait timer.
 */
class WaitTimeoutTask extends TimerTask {

    private final Printer_ESC printer;

    WaitTimeoutTask(Printer_ESC printer) {
        this.printer = printer;
    }

    @Override
    public void run() {
        Printer_ESC.setAbortRequested(printer, true);
        Printer_ESC.cancelWaitTimer(printer);
    }
}
