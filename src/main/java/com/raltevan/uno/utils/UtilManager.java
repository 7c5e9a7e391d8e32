package com.raltevan.uno.utils;

import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.raltevan.uno.exceptions.ServiceCallException;


import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers of the app: text checks, amounts, date texts, bitmaps and view sizing.
 * Dates the app types or builds: buildDateString/conStringToDate use dd-MM-yyyy, the DOB and
 * top-up fields MM-dd-yyyy (convertStringToDate, convertDateToDMTFormat), times hh:mm a.
 * Host date strings are yyyy-MM-dd HH:mm:ss.
 */
public class UtilManager {

	/** null, "" and "null" (any case) give "". */
	public static String chckStringNull(String data) {
		return com.raltevan.uno.notifications.utils.UtilManager.chckStringNull(data);
	}

	/** Like chckStringNull, but the value is trimmed (used for printed receipt lines). */
	public static String checkStringisEmpty(String str) {
		String value = chckStringNull(str);
		return value.trim();
	}

	/** Rupee sign and two decimals, e.g. 1500 gives "\u20B9 1500.00". */
	public static String getRupeeAmount(double amount) {
		return "\u20B9 " + doubleToString(amount);
	}

	public static String doubleToString(double value) {
		return String.format(Locale.ENGLISH, "%.2f", value);
	}

	/** Half-up to two decimals: 49.99 x 3 gives 149.97. */
	public static double roundAmount(double amount) {
		return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	public static double totalIncentives(long count, double incentiveAmount) {
		return roundAmount(count * incentiveAmount);
	}

	/** A UPI payment is between 1 and 1,00,000 rupees. */
	public static boolean checkUpiAmount(double amount) {
		return amount >= 1 && amount <= 100000;
	}

	/**
	 * Null or non-numeric input yields 0.0.
	 */
	public static double convertStringToDouble(String doubleString) {
		return com.raltevan.sdk.util.UtilManager.convertStringToDouble(doubleString);
	}

	/**
	 * One star for every position but the last 4, with a space after every fourth star.
	 */
	public static String formAsterix(int length) {
		return com.raltevan.sdk.util.UtilManager.formAsterix(length);
	}

	/** Returns null when the package lookup fails. */
	public static String appVersionName(Context context) {
		return com.raltevan.sdk.util.UtilManager.appVersionName(context);
	}

	/**
	 * Turns an error body {"errorCode":..,"developerMessage":..} into "message (code)"; without a
	 * message the generic text is used, without a code only the generic text.
	 */
	public static String errorMessage(byte[] errorBytes) throws ServiceCallException {
		try {
			return com.raltevan.sdk.util.UtilManager.errorMessage(errorBytes);
		} catch (com.raltevan.sdk.exception.ServiceCallException e) {
			throw new ServiceCallException(e.getMessage());
		}
	}

	// ---------------------------------------------------------------- validators

	public static boolean isValidEmail(CharSequence email) {
		return com.raltevan.sdk.util.UtilManager.isValidEmail(email);
	}

	/** Ten consecutive digits somewhere in the text, as the SDK's check. */
	public static boolean isValidMobileNo(String mobileNo) {
		return com.raltevan.sdk.util.UtilManager.isValidMobileNo(mobileNo);
	}

	/** At least 8 characters, a digit, a lower and an upper case letter, one of @#$%^&+= and no whitespace. */
	public static boolean isValidPassword(String password) {
		return com.raltevan.sdk.util.UtilManager.isValidPassword(password);
	}

	/** PAN: five letters, four digits, one letter, e.g. ABCDE1234F. */
	public static boolean isValidPanNo(String pan) {
		return pan != null && pan.matches("[A-Z]{5}[0-9]{4}[A-Z]");
	}

	/** UPI address: name@handle, e.g. merchant.1@okbank. */
	public static boolean isvalidVpaId(String vpa) {
		return vpa != null && vpa.matches("[a-zA-Z0-9._-]{2,256}@[a-zA-Z]{2,64}");
	}

	/** Letters and spaces (names and cities). */
	public static boolean isValidname(String name) {
		return name != null && name.matches("[a-zA-Z][a-zA-Z ]*");
	}

	/** An ID proof number: letters and digits, with '-' or '/' between them. */
	public static boolean isValidID(String id) {
		return id != null && id.matches("[a-zA-Z0-9][a-zA-Z0-9/-]*");
	}

	/** An electricity K number: 12 digits. */
	public static boolean isValidKNumber(String kNumber) {
		return kNumber != null && kNumber.matches("\\d{12}");
	}

	/** MobiKwik and Oxigen OTP: 6 digits. */
	public static boolean isValidOTP(String otp) {
		return otp != null && otp.matches("\\d{6}");
	}

	/** FreeCharge and mRupee OTP: 4 to 6 digits. */
	public static boolean isValidOTPfreecharge(String otp) {
		return otp != null && otp.matches("\\d{4,6}");
	}

	public static boolean isValidWalletOTP(String otp, String walletType) {
		if ("FREECHARGE".equalsIgnoreCase(walletType) || "MRUPEE".equalsIgnoreCase(walletType)) {
			return isValidOTPfreecharge(otp);
		}
		return isValidOTP(otp);
	}

	public static boolean checkURL(String url) {
		return url != null && Patterns.WEB_URL.matcher(url).matches();
	}

	// ---------------------------------------------------------------- dates

	/** Short month name of a 0-based month (Calendar/DatePicker), "" when out of range. */
	public static String getMonth(int month) {
		return (month >= 0 && month < 12) ? new DateFormatSymbols(Locale.ENGLISH).getShortMonths()[month] : "";
	}

	/** dd-MM-yyyy from a 0-based month, e.g. (2, 5, 2024) gives "05-03-2024". */
	public static String buildDateString(int month, int day, int year) {
		return String.format(Locale.ENGLISH, "%02d-%02d-%04d", day, month + 1, year);
	}

	/** Parses buildDateString's dd-MM-yyyy. */
	public static Date conStringToDate(String dateString) throws ParseException {
		return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(dateString);
	}

	/** Midnight of the given day; month is 0-based. */
	public static Calendar getCalendarDay(int day, int month, int year) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, day);
		return calendar;
	}

	/** Parses MM-dd-yyyy (DOB and top-up date fields). */
	public static Date convertStringToDate(String dateString) throws ParseException {
		return new SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH).parse(dateString);
	}

	/** Parses "dd-MM-yyyy HH:mm"; null when it does not parse. */
	public static Date convertStringToDateAndTimeFormat(String dateTime) {
		try {
			return new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH).parse(dateTime);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Parses "yyyy-MM-dd hh:mm a", a travel date joined with a departure time. */
	public static Date convertStringYearMonthDayTimeToDate(String dateTime) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH).parse(dateTime);
	}

	/** Parses a time such as "06:00 AM"; null when it does not parse. */
	public static Date convertTimeStringToDate(String time) {
		try {
			return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(time);
		} catch (Exception e) {
			return null;
		}
	}

	/** A 24-hour time ("18:30") as "06:30 PM"; null when it does not parse. */
	public static String convertDateStringToTime(String time) {
		try {
			Date date = new SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(time);
			return convertDateToTime(date);
		} catch (Exception e) {
			return null;
		}
	}

	/** hh:mm a, e.g. "06:30 PM"; convertTimeStringToDate reads it back. */
	public static String convertDateToTime(Date date) {
		return date == null ? "" : new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date);
	}

	public static String getCurrentTimeHourMin(Date date) {
		return convertDateToTime(date);
	}

	/** dd MMM yyyy, e.g. "05 Mar 2024". */
	public static String convertDateToDayMonthAndYearFormat(Date date) {
		return date == null ? "" : new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date);
	}

	public static String convertDateToDayMonthYearone(Date date) {
		return convertDateToDayMonthAndYearFormat(date);
	}

	/** ddMMyyyy digits, used as a sticky-header id. */
	public static String convertDateToDayMonthYear(Date date) {
		return date == null ? "" : new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH).format(date);
	}

	/** EEE, dd MMM yyyy, e.g. "Tue, 05 Mar 2024". */
	public static String convertDateToWeekDayMonthAndYearFormat(Date date) {
		return date == null ? "" : new SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH).format(date);
	}

	/** Full week day name, e.g. "Tuesday". */
	public static String getWeekDay(Date date) {
		return date == null ? "" : new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date);
	}

	/** "Today", "Tomorrow", "Yesterday", "In n days" or "n days ago", by calendar days. */
	public static String getRelativeDay(Date date) {
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		Calendar now = Calendar.getInstance();
		long days = Math.round((getCalendarDay(day.get(Calendar.DATE), day.get(Calendar.MONTH), day.get(Calendar.YEAR)).getTimeInMillis()
				- getCalendarDay(now.get(Calendar.DATE), now.get(Calendar.MONTH), now.get(Calendar.YEAR)).getTimeInMillis()) / 86400000d);
		if (days == 0) {
			return "Today";
		} else if (days == 1) {
			return "Tomorrow";
		} else if (days == -1) {
			return "Yesterday";
		}
		return days > 0 ? "In " + days + " days" : (-days) + " days ago";
	}

	public static String convertDateToDayFormat(Date date) {
		return date == null ? "" : new SimpleDateFormat("dd", Locale.ENGLISH).format(date);
	}

	public static String convertDateToMonthFormat(Date date) {
		return date == null ? "" : new SimpleDateFormat("MMM", Locale.ENGLISH).format(date);
	}

	/** dd/MM/yyyy, as the SDK's convertDateToStringFormat. */
	public static String convertDateToStringFormat(Date date) {
		return com.raltevan.sdk.util.UtilManager.convertDateToStringFormat(date);
	}

	/** dd/MM/yyyy, as the terminal list shows the assigned date. */
	public static String convertDateToString(Date date) {
		return date == null ? "" : convertDateToStringFormat(date);
	}

	/** Settlement date and time: dd/MM/yyyy hh:mm a. */
	public static String convertDateToStringFormatcashatpos(Date date) {
		return date == null ? "" : new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH).format(date);
	}

	/** MM-dd-yyyy, the form the DMT date of birth field is typed and parsed in. */
	public static String convertDateToDMTFormat(Date date) {
		return date == null ? "" : new SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH).format(date);
	}

	/** dd MMM yyyy hh:mm a, e.g. "05 Mar 2024 06:30 PM". */
	public static String convertDateToDateTimeString(Date date) {
		return date == null ? "" : new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH).format(date);
	}

	public static String convertDateToDateTimeStringcutomerprofile(Date date) {
		return convertDateToDateTimeString(date);
	}

	public static String convertDateToDateTimeStringcutomerprofileregister(Date date) {
		return convertDateToDayMonthAndYearFormat(date);
	}

	/** yyyy-MM-dd HH:mm:ss, the notification expiry form. */
	public static String convertDateToMonthAndYearhourMinuteSecFormat(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(date);
	}

	/** Day of a host date string (yyyy-MM-dd HH:mm:ss), e.g. "05"; "" when it does not parse. */
	public static String convertDateStringToDayFormat(String hostDate) {
		try {
			return convertDateToDayFormat(com.raltevan.uno.notifications.utils.UtilManager.convertStringToDate(hostDate));
		} catch (Exception e) {
			return "";
		}
	}

	/** Short month of a host date string, e.g. "Mar". */
	public static String convertDateStringToMonthFormat(String hostDate) {
		try {
			return convertDateToMonthFormat(com.raltevan.uno.notifications.utils.UtilManager.convertStringToDate(hostDate));
		} catch (Exception e) {
			return "";
		}
	}

	/** Month and year of a host date string, e.g. "Mar2024". */
	public static String convertDateStringToMonthAndYearFormat(String hostDate) {
		try {
			return new SimpleDateFormat("MMMyyyy", Locale.ENGLISH).format(
					com.raltevan.uno.notifications.utils.UtilManager.convertStringToDate(hostDate));
		} catch (Exception e) {
			return "";
		}
	}

	/** yyyyMM digits of a host date string, used as a sticky-header id. */
	public static String convertDateStringToMonthYear(String hostDate) {
		try {
			return new SimpleDateFormat("yyyyMM", Locale.ENGLISH).format(
					com.raltevan.uno.notifications.utils.UtilManager.convertStringToDate(hostDate));
		} catch (Exception e) {
			return "";
		}
	}

	// ---------------------------------------------------------------- bitmaps and views

	public static byte[] convertBitmapToByteArray(Bitmap bitmap) {
		return com.raltevan.sdk.util.UtilManager.convertBitmapToByteArray(bitmap);
	}

	/** null if the bytes are not an image. */
	public static Bitmap convertByteArrayToBitMap(byte[] bytes) {
		return com.raltevan.sdk.util.UtilManager.convertByteArrayToBitMap(bytes);
	}

	/** Scales each axis to exactly newWidth by newHeight (height first). A null bitmap gives null. */
	public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		if (bm == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(((float) newWidth) / bm.getWidth(), ((float) newHeight) / bm.getHeight());
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
	}

	/** Rounds the corners by the given radius; half the side gives a circle. */
	public static Bitmap getRoundedRectBitmap(Bitmap bitmap, int pixels) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Shows the profile image saved at path (a PNG under the app's imageDir) as a 200 px circle,
	 * or defaultImage when there is none.
	 */
	public static void setMerchantProfilepic(Application application, SharedPreferenceDataUtil prefs,
			ImageView imageView, String path, int defaultImage) {
		Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			imageView.setImageBitmap(getRoundedRectBitmap(getResizedBitmap(bitmap, 200, 200), 100));
		} else {
			imageView.setImageResource(defaultImage);
		}
	}

	/** The file path behind a content or document URI, or null. */
	public static String getPath(FragmentActivity activity, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		Uri contentUri = uri;
		String selection = null;
		String[] selectionArgs = null;
		if (DocumentsContract.isDocumentUri(activity, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String[] split = docId.split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				return Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
			} else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				try {
					contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
							Long.parseLong(docId));
				} catch (NumberFormatException e) {
					return null;
				}
			} else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
						: "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
						: MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				selection = "_id=?";
				selectionArgs = new String[] { split[1] };
			}
		}
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/** The current Configuration orientation (portrait or landscape), 0 if undefined. */
	public static int orientationProcess(FragmentActivity activity) {
		return activity.getResources().getConfiguration().orientation;
	}

	/** Sets the list's height to the sum of its rows, so it shows all of them inside a scroll view. */
	public static void setListViewHeightBasedOnChildren(ListView listView, ListAdapter adapter) {
		if (adapter == null) {
			return;
		}
		int widthSpec = listView.getWidth() > 0
				? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	public static void setListViewHight(ListView listView, ListAdapter adapter) {
		setListViewHeightBasedOnChildren(listView, adapter);
	}

	/** Sets the grid's height to the sum of its rows' heights for the given number of columns. */
	public static void setGridViewHight(GridView gridView, int columns) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null || columns < 1) {
			return;
		}
		int totalHeight = 0, rows = 0;
		for (int i = 0; i < adapter.getCount(); i += columns) {
			View item = adapter.getView(i, null, gridView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
			rows++;
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight + gridView.getVerticalSpacing() * Math.max(rows - 1, 0);
		gridView.setLayoutParams(params);
	}

	/** true shows the password text, false masks it; the cursor goes to the end. */
	public static void showPassword(boolean show, EditText editText) {
		editText.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
				: PasswordTransformationMethod.getInstance());
		editText.setSelection(editText.getText().length());
	}

	/**
	 * Tints the four password-rule indicators green when met, grey when not: at least 8
	 * characters, upper and lower case, a digit, one of @#$%^&+= (the rules of isValidPassword).
	 */
	public static void validatePassword(CharSequence s, ImageView charCheck, ImageView caseCheck,
			ImageView numCheck, ImageView splCheck) {
		String password = s == null ? "" : s.toString();
		int met = 0xFF2E7D32, unmet = 0xFFB0B0B0;
		charCheck.setColorFilter(password.length() >= 8 ? met : unmet);
		caseCheck.setColorFilter(password.matches(".*[a-z].*") && password.matches(".*[A-Z].*") ? met : unmet);
		numCheck.setColorFilter(password.matches(".*[0-9].*") ? met : unmet);
		splCheck.setColorFilter(password.matches(".*[@#$%^&+=].*") ? met : unmet);
	}
}
