package com.raltevan.sdk.miura.logging;

/* This class basically supports distributions of logging messages.
 */
public enum LogType 
{
	/**
	 * In LogsEnum only battery_status_battery_percentage is DISPLAY, and every other entry is
	 * INFO.
	 */
	DISPLAY,
	INFO
}
