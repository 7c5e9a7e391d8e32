/*
 * Host callbacks for a header title and click action, view teardown and drawer locking;
 * Serializable so fragment arguments can carry them.
 */
package com.raltevan.uno.notifications.interfaces;

import android.view.View;

import java.io.Serializable;

public interface HeaderCallback extends Serializable {
    void setHeader(String title,View.OnClickListener onClickListener);
    void setDestroy();
    void setDrawerLocked(Boolean locked);
}
