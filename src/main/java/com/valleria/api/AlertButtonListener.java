package com.valleria.api;

import android.content.DialogInterface;

/**
 * Closes the alert that Setup shows when the library runs in demo mode.
 */
class AlertButtonListener implements DialogInterface.OnClickListener {

    AlertButtonListener(Setup setup) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
