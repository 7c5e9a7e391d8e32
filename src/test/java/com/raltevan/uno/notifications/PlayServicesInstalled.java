package com.raltevan.uno.notifications;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A phone with Google Play services installed and up to date, as a merchant's phone has it (Robolectric's
 * device has no Play services package): the availability check answers SUCCESS.
 */
@Implements(GoogleApiAvailability.class)
public class PlayServicesInstalled {

	@Implementation
	protected int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
