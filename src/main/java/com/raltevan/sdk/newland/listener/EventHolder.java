/*
 * Lets one thread block until a device event arrives. onEvent stores the event and wakes the
 * waiter through a shared lock object, and startWait blocks until that has happened.
 */
package com.raltevan.sdk.newland.listener;

import android.os.Handler;

import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;

/*****
 *
 * Class to hold event response and listen state
 */

public class EventHolder<T extends DeviceEvent> implements
		DeviceEventListener<T> {
	public final Object syncObj = new Object();

	public T event;

	/**
	 * Once this flag is true it never resets, so later startWait calls return at once. A later
	 * onEvent call still overwrites event.
	 */
	public boolean isClosed = false;

	public EventHolder() {

	}

	@Override
	public Handler getUIHandler() {
		return null;
	}

	@Override
	public void onEvent(T event, Handler handler) {
		// This write comes before the monitor release below, so a thread returning from startWait
		// sees this event.
		this.event = event;
		synchronized (syncObj) {
			this.isClosed = true;
			syncObj.notify();
		}
	}

	public void startWait() throws InterruptedException {

		synchronized (syncObj) {
			// The loop handles spurious wakeups. It also returns straight away if onEvent already
			// ran before the wait began.
			while (!this.isClosed) {
				syncObj.wait();
			}
		}
	}

}
