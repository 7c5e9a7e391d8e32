/*
 * Static checks of network connectivity and location providers, made through system services
 * obtained from the context that is passed in.
 */
package com.raltevan.uno.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {
	
	public static boolean isInternetConnectionAvailable(Context ctx) {
		try {
			boolean status=false;
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A network counts only if it is active, available and connected. Any exception,
			// including one caused by a missing service, yields false.
			if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
				status = true;
			}
			return status;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Returns true when either the GPS or the network location provider is enabled;
	 * isOnlyGPSEnabled checks GPS alone.
	 */
	public static boolean isGPSEnabled(Context ctx) {
		LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		boolean GPSStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean NETWORKStatus = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return GPSStatus || NETWORKStatus;
	}
	
	public static boolean isOnlyGPSEnabled(Context ctx) {
		LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		boolean GPSStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return GPSStatus;
	}
	
	public static boolean isWifiConnected(Context ctx) {
		ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A null result, when the device reports no Wi-Fi network info, gives false.
		if (mWifi != null && mWifi.isConnected()) {
			return true;
		}
		return false;
	}
	
	
}
