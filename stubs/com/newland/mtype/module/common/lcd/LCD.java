/* Stand-in for the Newland ME3x reader SDK (a device; not served): the reader's screen; what it shows goes to the log. */
package com.newland.mtype.module.common.lcd;

import android.util.Log;

public class LCD {

	public void clearScreen() {
		Log.i("ME3x LCD", "");
	}

	public void drawWithinTime(String text, int seconds) {
		Log.i("ME3x LCD", text);
	}
}
