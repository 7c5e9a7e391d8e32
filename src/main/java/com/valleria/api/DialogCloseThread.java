package com.valleria.api;

import android.app.Dialog;
import android.os.SystemClock;

/**
 * Closes Setup's information dialog after it has been shown for SHOW_MS.
 */
class DialogCloseThread extends Thread {

    static final long SHOW_MS = 3000;

    private final Dialog dialog;

    DialogCloseThread(Setup setup, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        SystemClock.sleep(SHOW_MS);
        // Dialog.dismiss posts itself to the dialog's own thread when called from another one.
        dialog.dismiss();
    }
}
