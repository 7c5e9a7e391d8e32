/*
 * Robolectric tests that pin UtilManager's static helpers by example. Each validator gets one
 * string it accepts and one it refuses, amounts are checked as rupee text and as rounded doubles,
 * and date and time strings are written by one helper and read back by another.
 */
package com.raltevan.uno.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilManagerTest {

	@Test
	public void contactAndIdValidators() {
		assertTrue(UtilManager.isValidMobileNo("9876543210"));
		assertFalse(UtilManager.isValidMobileNo("98765 43210"));
		assertTrue(UtilManager.isValidEmail("merchant@shop.in"));
		assertFalse(UtilManager.isValidEmail("merchant@shop"));
		assertTrue(UtilManager.isvalidVpaId("merchant.1@okbank"));
		assertFalse(UtilManager.isvalidVpaId("merchant@ok.bank"));
		assertTrue(UtilManager.isValidPanNo("ABCDE1234F"));
		// Four letters followed by five digits are refused, where five letters, four digits and a
		// letter pass.
		assertFalse(UtilManager.isValidPanNo("ABCD12345F"));
	}

	@Test
	public void passwordAndOtpValidators() {
		assertTrue(UtilManager.isValidPassword("Secret@12"));
		assertFalse(UtilManager.isValidPassword("secret@12"));
		assertTrue(UtilManager.isValidWalletOTP("123456", "MOBIKWIK"));
		assertFalse(UtilManager.isValidWalletOTP("1234", "MOBIKWIK"));
		// The accepted OTP length depends on the wallet name: four digits fail for MOBIKWIK but
		// pass for FREECHARGE.
		assertTrue(UtilManager.isValidWalletOTP("1234", "FREECHARGE"));
		assertFalse(UtilManager.isValidOTPfreecharge("12a4"));
	}

	@Test
	public void amounts() {
		assertEquals("\u20B9 1500.00", UtilManager.getRupeeAmount(1500));
		assertEquals("\u20B9 0.10", UtilManager.getRupeeAmount(0.1));
		assertEquals(149.97, UtilManager.roundAmount(49.99 * 3), 0);
		// As a double, 1.005 lies just below 1.005, yet this expects roundAmount to give 1.01.
		assertEquals(1.01, UtilManager.roundAmount(1.005), 0);
	}

	@Test
	public void datesReadBackAsWritten() throws Exception {
		// The history screens keep buildDateString's text and send conStringToDate of it.
		Date day = UtilManager.conStringToDate(UtilManager.buildDateString(2, 5, 2024));
		// The first two arguments swap places between buildDateString and getCalendarDay, so the
		// expected day is built with 5 and 2 reversed.
		assertEquals(UtilManager.getCalendarDay(5, 2, 2024).getTime(), day);
		// Bus departure times: a 24-hour time is turned into the hh:mm a form and parsed back.
		Calendar time = Calendar.getInstance();
		time.setTime(UtilManager.convertTimeStringToDate(UtilManager.convertDateStringToTime("18:30")));
		// Hour 18 must come back rather than 6, so the AM or PM marker has to survive the round
		// trip.
		assertEquals(18, time.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, time.get(Calendar.MINUTE));
	}
}
