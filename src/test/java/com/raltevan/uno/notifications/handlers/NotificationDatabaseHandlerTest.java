/*
 * Checks the notification database on its own. push() writes one row through insertNotification,
 * and the tests read back the text and the badge count for a given user, merchant and admin flag.
 */
package com.raltevan.uno.notifications.handlers;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.raltevan.uno.notifications.vo.NotificationVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationDatabaseHandlerTest {

	private final NotificationDatabaseHandler db =
			new NotificationDatabaseHandler(RuntimeEnvironment.getApplication(), "NotificationDB", 2);

	private void push(long id, long merchantId, boolean admin, String status, String desc) {
		NotificationVo vo = new NotificationVo();
		vo.setId(id);
		vo.setTitle("Offer " + id);
		vo.setDesc(desc);
		vo.setCategory("Offers");
		vo.setMerchantID(merchantId);
		vo.setAdmin(admin);
		vo.setStatus(status);
		db.insertNotification(vo);
	}

	@Test
	public void aPushWithAKnownIdAppendsItsTextToThatNotification() {
		push(5, 42, false, "UR", "Hello");
		push(5, 42, false, "UR", "World");

		// Inserting the same id twice appends the second text after a space to the first row, so
		// only one notification counts for merchant 42.
		assertEquals("Hello World", db.getNotification(5).getDesc());
		assertEquals(1, db.getNotificationCountbyMerchantId(99, 42, true));
	}

	@Test
	public void badgeCountsWhatThisUserHasNotReadForThisMerchantOrAll() {
		push(1, 42, false, "UR", "a");
		push(2, 0, false, "UR", "to every merchant");
		push(3, 7, false, "UR", "another merchant");
		push(4, 42, false, "99", "read by user 99");
		push(5, 42, true, "UR", "admins only");

		// For user 99 as admin, ids 1, 2 and 5 count: 3 belongs to merchant 7 and 4 is read by 99.
		// Without admin, 5 drops out, giving 2. User 5 has not read 4, giving 4.
		assertEquals(3, db.getNotificationCountbyMerchantId(99, 42, true));
		assertEquals(2, db.getNotificationCountbyMerchantId(99, 42, false));
		assertEquals(4, db.getNotificationCountbyMerchantId(5, 42, true));

		db.updateNotification(1, "99");
		assertEquals(2, db.getNotificationCountbyMerchantId(99, 42, true));
	}
}
