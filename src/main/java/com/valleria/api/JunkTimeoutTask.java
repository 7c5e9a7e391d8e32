package com.valleria.api;

import java.util.TimerTask;

/**
 * Ends the ESC printer's junk drain once its time is up, which lets flushJunkData go on.
 */
class JunkTimeoutTask extends TimerTask {

    private final Printer_ESC printer;

    JunkTimeoutTask(Printer_ESC printer) {
        this.printer = printer;
    }

    @Override
    public void run() {
        Printer_ESC.setJunkDone(printer, true);
    }
}
