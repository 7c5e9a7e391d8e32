package com.raltevan.uno.utils;

import android.content.Context;

import com.raltevan.uno.application.CustomApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HostUtil {
	public static final String URL_PATTERN_UNSECURE = "^(http://)([0-9.]+)(:)([0-9]+)(/)([a-zA-Z]|[0-9]|-|.*)";
	public static final String URL_PATTERN_SECURE = "^(https://)([0-9.]+)(:)([0-9]+)(/)([a-zA-Z]|[0-9]|-|.*)";

	public static String getHostIpAddress(boolean isSecure, String url) {

		return parseURL(isSecure, url).group(2);
	}

	/**
	 * isSecure is unused here, and the value comes from CustomApplication.
	 */
	public static String getHostIpAddress(boolean isSecure, Context context) {

		return ((CustomApplication) context.getApplicationContext()).getIpAddress();
		}

	public static String getHostPort(boolean isSecure, String url) {

		return parseURL(isSecure, url).group(4);
	}

	public static int getHostPort(boolean isSecure, Context context) {

		return ((CustomApplication) context.getApplicationContext()).getPort();
	}

	public static Matcher parseURL(boolean isSecure, String url) {

		Pattern pattern = Pattern.compile((isSecure) ? URL_PATTERN_SECURE : URL_PATTERN_UNSECURE);
		Matcher matcher = pattern.matcher(url);
		// matches() requires the whole string to fit the pattern. On no match null is returned, so
		// the String overloads above need a matching URL.
		if (matcher.matches()) {
			return matcher;
		}
		return null;

	}

	public static String getHostURl(boolean isSecure, Context context) {

		CustomApplication.getInstance();
		// Both arguments are ignored; the system property uno.server (scheme://host[:port]) sets the origin.
		return System.getProperty("uno.server", "https://secure.host.example") + "/uno";
	}

}
