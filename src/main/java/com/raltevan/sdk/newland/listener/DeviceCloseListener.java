/*
 * Listens for connection-close events. On a failed close it posts a fixed error text to the
 * Handler given at construction, and a successful close produces no message.
 */
package com.raltevan.sdk.newland.listener;

import android.os.Handler;
import android.os.Message;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;

public class DeviceCloseListener implements
        DeviceEventListener<ConnectionCloseEvent>, PaymentTransactionConstants {

    public Handler qHandler;

    public DeviceCloseListener(Handler handler) {
        this.qHandler = handler;
    }


    @Override
    public void onEvent(ConnectionCloseEvent event, Handler handler) {
        event.isSuccess();

        // Only a failed close posts anything: what ERROR_MESSAGE, with the text as obj.
        if (event.isFailed()) {
           // Message.obtain sets the target to qHandler, so the message is delivered there and
           // never to the handler argument of onEvent. A null qHandler would throw
           // NullPointerException at this point.
           qHandler.sendMessage(Message.obtain(qHandler, ERROR_MESSAGE,
                   "Oops! Something went wrong. Please try again."));
        }

    }

    @Override
    public Handler getUIHandler() {
        // Returns null, and the shown code posts through qHandler instead.
        return null;
    }
}
