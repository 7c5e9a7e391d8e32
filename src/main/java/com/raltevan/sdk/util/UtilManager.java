/*
 * Static helpers for an Android SDK that convert images between Bitmap and PNG bytes, format and
 * parse dates, mask card-style numbers, validate user input and build a transaction-source label.
 * Most methods stand alone; convertLongToDate delegates to convertDateToStringFormat,
 * getMonthString to convertStringToDate, and getMaskedPAN to repeat and overlay. The only shared
 * state is the static prefs field, which setTxnsSource replaces on every call before storing its
 * result there.
 */
package com.raltevan.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Patterns;

import com.raltevan.sdk.enums.ErrorCodeEnum;
import com.raltevan.sdk.exception.ServiceCallException;
import com.raltevan.sdk.vo.ErrorVO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.ArrayUtils;

public class UtilManager {
	

	/**
	 * Public and static; each setTxnsSource call overwrites it with a new instance built from that
	 * call's Context.
	 */
	public static SharedPreferenceDataUtil prefs;
    /**
     * Returns the app's versionName, or null when the package lookup fails or the context is null,
     * since both exceptions are only printed.
     */
    public static String appVersionName(Context context){
    	String appVersion=null;
    	try{
    		appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    	}catch (PackageManager.NameNotFoundException e) {
    	    e.printStackTrace();
    	}catch (NullPointerException e) {
    		e.printStackTrace();
		}
    	return appVersion;
    }
	/**
	 * Only arrays longer than 8 bytes are compared, so an exactly 8-byte header still returns
	 * false.
	 */
	public static boolean checkPNGSignature(byte[] signatureBytes) {
		boolean status;
		status = false;
		byte[] headerByte;
		/*
		PNG header will extracted from first 8 bytes from img byte;
		header consist of { (byte) 137, 80, 78, 71, 13, 10, 26, 10 }.
		*/
		if (signatureBytes.length > 8) {
			headerByte = ArrayUtils.subarray(signatureBytes, 0, 8);
			byte[] pngByte = { (byte) 137, 80, 78, 71, 13, 10, 26, 10 };
			status = Arrays.equals(headerByte, pngByte);
		}

		return status;
	}

	/**
	 * Yields "" for null, empty or any-case "null"; otherwise the trimmed text, so "  x " gives
	 * "x" and "   " gives "".
	 */
	public static String checkStringNull(String str) {
		String retVal="";
		try{
		if (null != str	&& !((str.equalsIgnoreCase(null))
				|| (str.equalsIgnoreCase("null")) || (str.equalsIgnoreCase("")))) {
			retVal = str.trim();
		}
		}
		catch (Exception e) {
		}
		return retVal;
	}

	public static byte[] convertBitmapToByteArray(Resources resources,int resId) {
		byte[] imageInByte = null;
		// decodeResource returns null when the resource can't be decoded, and the compress call
		// then throws NullPointerException.
		Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality argument here and in the overload below.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		imageInByte = baos.toByteArray();
		return imageInByte;
	}

	public static byte[] convertBitmapToByteArray(Bitmap bitmap) {
		byte[] imageInByte = null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 25, baos);
		imageInByte = baos.toByteArray();
		return imageInByte;
	}

	public static Bitmap convertByteArrayToBitMap(byte[] bytes) {
		Bitmap bitmap;

		// Returns null when the bytes aren't a decodable image; a null array throws
		// NullPointerException.
		bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		return bitmap;
	}

	public static String convertDateToStringFormat(Date date)
			throws NullPointerException {
		// A new formatter per call avoids sharing SimpleDateFormat, which isn't thread-safe;
		// output is day/month/year, unlike the year-month-day input of convertStringToDate.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		return sdf.format(date);
	}

	public static String convertLongToDate(long date)
			throws NullPointerException {
		// The long is epoch milliseconds, formatted in the device's default time zone.
		Date d = new Date(date);
		return convertDateToStringFormat(d);
	}

	public static Date convertStringToDate(String dateString)
			throws NullPointerException, ParseException {
		Date date;
		// Parsing is lenient by default and reads only a leading match, so trailing text is
		// ignored and out-of-range fields roll over.
		date = new SimpleDateFormat("yyyy-MM-dd").parse(dateString);
		return date;
	}

	public static double convertStringToDouble(String doubleString) {

		// Null or unparsable input yields 0.0.
		double d = 0.0d;
		try {
			d = Double.parseDouble(doubleString);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return d;
	}

	public static int convertStringToInt(String integer) {
		int number = 0;
		try {
			// Integer.parseInt throws NumberFormatException for null too, so null and bad input
			// both return 0.
			number = Integer.parseInt(integer);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return number;
	}

	public static String errorMessage(byte[] errorBytes) throws ServiceCallException {
		String errorMsg=null;
		ErrorVO errorVO=new ErrorVO();
		try {
			
			// If conversion throws, the exception is only printed and the freshly constructed
			// ErrorVO is inspected instead.
			errorVO = (ErrorVO) ObjectMapperUtil.convertJSONToObject(errorBytes, errorVO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
			
			// Picks the server's developer message plus code, a generic message plus code, or the
			// HOST_RUNTIME_EXCEPTION text when no code is present.
			if (null != errorVO.getErrorCode()) {
				if (null != errorVO.getDeveloperMessage()) {
					errorMsg = errorVO.getDeveloperMessage() + " ("
							+ errorVO.getErrorCode() + ")";
				} else {
					errorMsg = "Oops! Something went wrong. Please try again." + " ("
							+ errorVO.getErrorCode() + ")";
				}
			} else {
				errorMsg = ErrorCodeEnum.HOST_RUNTIME_EXCEPTION.toString();
			}
			
		
		return errorMsg;
	}

	public static String formAsterix(int length) {

		String bankDetials = "";

		int dummyLength = 4, count = 1;

		// Stars cover all but the last four positions, with a space after every fourth; length 12
		// gives "**** **** " and length 4 or less gives "".
		while (count <= length - 4) {
			bankDetials += "*";
			if (count == dummyLength) {
				dummyLength += 4;
				bankDetials = bankDetials + " ";
			}
			count++;
		}
		return bankDetials;
	}

	public static String getCurrentTime(long time) {
		Date d = new Date(time);
		// hh is 12-hour with no AM/PM marker.
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
		return sdf.format(d);
	}

	/**
	 * Replaces characters start to end-1 with repChar after clamping start to 0 and end to the
	 * length; e.g. "1234567890123456", 6, 12, '*' gives "123456******3456". Null or empty input
	 * returns "".
	 */
	public static String getMaskedPAN(String pan, int start, int end,
			char repChar) throws Exception {
		String returnVal = "";
		if (null != pan && !pan.equals("")) {
			if (start < 0)
				start = 0;
			if (end > pan.length())
				end = pan.length();
			if (start > end)
				throw new Exception("End index cannot be greater than start index");
			int stringLength = end - start;
			if (stringLength == 0)
				return pan;
			String repeatStr = repeat(repChar, stringLength);
			returnVal = overlay(pan, repeatStr, start, end);
		}

		return returnVal;
	}

	public static String getMonthString(String cardExpiry) {
		String month = null;
		Date expDate = null;
		try {
			expDate = convertStringToDate(cardExpiry);
			month = new SimpleDateFormat("MMM").format(expDate);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return month;
	}

	public static long getRandomNo() {
		Random random = new Random();
		// nextInt(9999) gives 0 to 9998, so results range from 1000 to 10998.
		return random.nextInt(9999) + 1000;
	}

	public static String getHostURL(){
		String url = "";
		// The server base comes from the uno.server system property, falling back to the built-in
		// default, with "/uno/" appended.
		url = System.getProperty("uno.server", "https://secure.payments.example") + "/uno/";
		return url;
	}

	public static float imageSizeOf(String filePath) throws Exception {
		float length = 0;
		File file = new File(filePath);
		// File.length returns 0 for a missing file; dividing by 1024 gives kilobytes.
		length = file.length();
		length = length / 1024;
		return length;
	}

	// validating email id
    public static boolean isValidEmail(CharSequence email) {
    	if (email == null) {
    		return false;
    	}
    	return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    
    // validating mobile no. 
    public static boolean isValidMobileNo(String mobileNo) {
    	boolean mobileCheck=false;
    	Pattern pattern = Pattern.compile( "\\d{10}" );
    	Matcher matcher = pattern.matcher(mobileNo);
    	// find() accepts any run of ten digits anywhere, so "ab12345678901" passes; null throws
    	// NullPointerException.
    	mobileCheck=matcher.find(); 
	    if(mobileCheck){
	    	
	        mobileCheck=true;
	          }else{
	        	  
	        	  mobileCheck=false;
	          }
			
		return mobileCheck;
    }

    // validating password
    public static boolean isValidPassword(String password) {
    	if (password == null) {
    		return false;
    	}
    // Requires a digit, a lowercase and an uppercase letter, one of @#$%^&+=, no whitespace and at
    // least 8 characters.
    return password.matches("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{8,}$");
    }

    /**
     * Clamps both indices into the string and swaps them if reversed; overlay("abcdef", "XY", 1,
     * 3) gives "aXYdef".
     */
    public static String overlay(String str, String overlay, int start, int end) {
        if (str == null) {
            return null;
        }
        if (overlay == null) {
            overlay = "";
        }
        int len = str.length();
        if (start < 0) {
            start = 0;
        }
        if (start > len) {
            start = len;
        }
        if (end < 0) {
            end = 0;
        }
        if (end > len) {
            end = len;
        }
        if (start > end) {
            int temp = start;
            start = end;
            end = temp;
        }
        return new StringBuilder(len + start - end + overlay.length() + 1)
                .append(str.substring(0, start))
                .append(overlay)
                .append(str.substring(end))
                .toString();
    }
    
    public static String repeat(char ch, int repeat) {
        // Zero or negative counts give an empty string.
        if (repeat <= 0) {
            return "";
        }
        char[] buf = new char[repeat];
        for (int i=repeat-1; i>=0; i--) {
            buf[i] = ch;
        }
        return new String(buf);
    }
    
    public static String setTxnsSource(Context context, String sdkName, String txnSource) {
		String returnValue = null;
		prefs = new SharedPreferenceDataUtil(context);
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Only when both are null is the short form used; otherwise, with sdkName "A" and
			// txnSource "B", the result is "A_B|MpaySDK_" plus versionName, and a single null
			// appears as "null".
			if(sdkName == null && txnSource == null)
				returnValue = new StringBuilder().append("MpaySDK").append("_").append(packageInfo.versionName).toString();
			else
				returnValue = new StringBuilder().append(sdkName).append("_").append(txnSource).append("|").append("MpaySDK").append("_").append(packageInfo.versionName).toString();
			
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		
		// On a failed package lookup, null is stored and returned.
		prefs.setTxnSource(returnValue);
		return returnValue;
	}
    
    public static boolean validateFileExtension(String fileName) {
    	// The empty alternative in the group also accepts a name ending in a bare dot, such as
    	// "a."; whitespace anywhere fails the match.
    	boolean result = fileName.matches("([^\\s]+(\\.(?i)(png|tr31|txt|crt|rsa|sig|))$)");
    	return result;
    }
    
    public static boolean validateImageExtension(String filePath) {
    	// Keeps only the text after the last "/" and accepts just a case-insensitive .png ending.
    	String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
    	boolean result = fileName.matches("([^\\s]+(\\.(?i)(png))$)");
    	return result;
    }
}
