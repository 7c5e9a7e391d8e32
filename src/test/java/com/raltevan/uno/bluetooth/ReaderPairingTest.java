/*
 * Checks the settings rows for the card reader and the printer. It bonds four devices, opens
 * settings from drawer row 8 and opens the reader list, which must show two of them. Tapping a row
 * returns to settings and stores that row's name and address in SharedPreferenceDataUtil.
 * Reopening the reader list shows that row checked. The printer list shows all four devices, and
 * tapping one stores its address as the printer address.
 */
package com.raltevan.uno.bluetooth;

import static com.raltevan.transaction.PaymentSteps.bonded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.settings.ContolsMainFragment;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings' card reader and printer rows list the bonded devices; a tap keeps the choice for the sales that follow. */
@RunWith(RobolectricTestRunner.class)
public class ReaderPairingTest extends StartFlowSupport {

	/**
	 * Joins every row's screen text with '|' so one contains call can search the whole list; each
	 * row is drawn with no convertView.
	 */
	private static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.append(screen(list.getAdapter().getView(i, null, list))).append('|');
		}
		return out.toString();
	}

	@Test
	public void settingsListsBondedReadersAndPrintersAndKeepsTheChoice() {
		device();
		// Alternating name and address pairs, four devices in all.
		bonded("MPOS-Q1", "00:11:22:33:44:55", "Paynear-M010", "00:11:22:33:44:66", "Pride-Printer", "00:11:22:33:44:77",
				"Headset", "00:11:22:33:44:88");
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		ContolsMainFragment settings = (ContolsMainFragment) drawer(main, 8);

		settings.getView().findViewById(R.id.card_reader).performClick();
		DeviceConnectionFragment readers = (DeviceConnectionFragment) shown(main);
		ListView list = (ListView) readers.getView().findViewById(R.id.paired_devices);
		// Only two of the four bonded devices qualify as card readers.
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(rows(list).contains("Paynear-M010\n00:11:22:33:44:66"));
		View row = list.getAdapter().getView(1, null, list);
		// A row's text is the name, a newline and the address, the same shape the preference check
		// below rebuilds.
		String chosen = ((CheckedTextView) row).getText().toString();
		list.performItemClick(row, 1, 1);
		assertTrue(shown(main) instanceof ContolsMainFragment);
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(main);
		assertEquals(chosen, prefs.getBluetoothDeviceName() + "\n" + prefs.getBluetoothAddress());

		// the reader list shows the choice again; the printer list takes every bonded device
		((ContolsMainFragment) shown(main)).getView().findViewById(R.id.card_reader).performClick();
		list = (ListView) shown(main).getView().findViewById(R.id.paired_devices);
		assertTrue(((CheckedTextView) list.getAdapter().getView(1, null, list)).isChecked());
		// Backs out to settings without choosing, so the reader choice stays unchanged.
		main.getSupportFragmentManager().popBackStackImmediate();
		((ContolsMainFragment) shown(main)).getView().findViewById(R.id.printers).performClick();
		list = (ListView) shown(main).getView().findViewById(R.id.paired_devices);
		assertEquals(4, list.getAdapter().getCount());
		// Row 2 holds the third bonded pair, whose address ends in :77, so the printer list
		// follows bonding order.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		assertEquals("00:11:22:33:44:77", new SharedPreferenceDataUtil(main).getBluetoothPrinterAddress());
	}
}
