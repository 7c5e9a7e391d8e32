/*
 * Single-method callback that hands an integer notification count to its implementer.
 */
package com.raltevan.uno.notifications.interfaces;

public interface NotificationCallback {
    void getNotifications(int count);
}
