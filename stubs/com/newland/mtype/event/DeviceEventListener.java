/* Stand-in for the Newland ME3x reader SDK (a device; not served): receives the reader's events. */
package com.newland.mtype.event;

import android.os.Handler;

public interface DeviceEventListener<T extends DeviceEvent> {
	void onEvent(T event, Handler handler);

	Handler getUIHandler();
}
