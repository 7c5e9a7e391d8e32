package com.valleria.api;

import java.util.TimerTask;

/**
 * Ends the GEN printer's junk reading once its time is up, which lets flushJunkData go on.
 */
class JunkTimerTask extends TimerTask {

    private final Printer_GEN printer;

    JunkTimerTask(Printer_GEN printer) {
        this.printer = printer;
    }

    @Override
    public void run() {
        Printer_GEN.setJunkDone(printer, true);
    }
}
