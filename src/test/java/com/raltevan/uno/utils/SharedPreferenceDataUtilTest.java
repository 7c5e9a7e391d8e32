/*
 * Checks SharedPreferenceDataUtil against Robolectric's preferences: values written through one
 * instance and committed are read back through a new instance, as separate screens would do.
 * Per-user keys are formed by putting the user id in front of a name, so user 42's token key is
 * "42token". Lookups by email or mobile number return that id. Also covers the SDK's class of the
 * same name, the PIN stored as a hash, and the serialized home-tile list.
 */
package com.raltevan.uno.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.raltevan.uno.vo.ShortListVo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPreferenceDataUtilTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void loginKeysAreFoundAgainByLaterScreensPerUser() {
		SharedPreferenceDataUtil login = new SharedPreferenceDataUtil(context);
		login.setUserEmailId("asha@shop.example", 42);
		login.setUserMobileNo("9876543210", 42);
		login.setToken(42 + "token", "tok-42");
		login.setMerchantId(42 + "merchantId", 7);
		login.setUserEmailId("ravi@shop.example", 43);
		login.setToken(43 + "token", "tok-43");
		login.setUserList("asha@shop.example,ravi@shop.example");
		login.setCurrentUserLoginId("9876543210");
		// Everything is committed before a second instance reads it, just as a later screen would
		// read after login.
		login.commit();

		SharedPreferenceDataUtil screen = new SharedPreferenceDataUtil(context);
		// The current login id here is the mobile number, and it resolves to 42 through the
		// mapping set by setUserMobileNo.
		long userId = screen.getUserIdByEmailOrMobileNo(screen.getCurrentUserLoginId());
		assertEquals(42, userId);
		assertEquals(42, screen.getUserIdByEmailOrMobileNo("asha@shop.example"));
		assertEquals("tok-42", screen.getToken(userId + "token"));
		assertEquals(7, screen.getMerchantId(userId + "merchantId"));
		assertEquals("tok-43", screen.getToken(screen.getUserIdByEmailOrMobileNo("ravi@shop.example") + "token"));
		// An email that was never stored maps to 0 rather than failing.
		assertEquals(0, screen.getUserIdByEmailOrMobileNo("nobody@shop.example"));
		assertEquals("asha@shop.example,ravi@shop.example", screen.getUserList());
		// The SDK layer reads the same "mpay" file.
		assertEquals("tok-42", new com.raltevan.sdk.util.SharedPreferenceDataUtil(context).getToken("42token"));
	}

	@Test
	public void appPinIsKeptOnlyAsItsHash() throws Exception {
		com.raltevan.sdk.util.SharedPreferenceDataUtil sdk = new com.raltevan.sdk.util.SharedPreferenceDataUtil(context);
		sdk.setAppPin("42appPin", "1234");
		sdk.commit();

		// Reading the PIN back yields SHAH512Hash of "1234", not the digits themselves.
		assertEquals(com.raltevan.uno.security.SHAH512Hash.getSHAEncryptedString("1234"),
				new com.raltevan.sdk.util.SharedPreferenceDataUtil(context).getAppPin("42appPin"));
	}

	@Test
	public void homeTilesAreKeptAsASerializedList() {
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(context);
		// With nothing saved, the tile list comes back empty, not null.
		assertTrue(prefs.getFullListData().isEmpty());

		ArrayList<ShortListVo> tiles = new ArrayList<ShortListVo>();
		for (String name : new String[] {"Recharge", "Bill Pay"}) {
			ShortListVo tile = new ShortListVo();
			tile.setName(name);
			tiles.add(tile);
		}
		// Only the second tile is selected, so the read-back flags prove each item keeps its own
		// state.
		tiles.get(1).setIsSelected(true);
		prefs.setFullListData(tiles);
		prefs.commit();

		ArrayList<ShortListVo> read = new SharedPreferenceDataUtil(context).getFullListData();
		assertEquals(2, read.size());
		assertEquals("Bill Pay", read.get(1).getName());
		assertFalse(read.get(0).getIsSelected());
		assertTrue(read.get(1).getIsSelected());
	}
}
