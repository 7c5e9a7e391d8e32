package com.valleria.api;

import android.app.Dialog;
import android.view.View;

/**
 * Closes Setup's information dialog when its button is pressed.
 */
class DialogButtonListener implements View.OnClickListener {

    private final Dialog dialog;

    DialogButtonListener(Setup setup, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
