package com.raltevan.uno.accounts;

import static com.raltevan.transaction.PaymentSteps.bonded;
import static com.raltevan.transaction.PaymentSteps.miuraReader;
import static com.raltevan.transaction.PaymentSteps.mode;
import static com.raltevan.transaction.PaymentSteps.pickReader;
import static com.raltevan.transaction.PaymentSteps.readerIsOn;
import static com.raltevan.transaction.PaymentSteps.xpressPay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.newland.me.DeviceManager;
import com.newland.mtype.Device;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.payment.MiuraUpdates;
import com.raltevan.sdk.payment.PaymentInitialization;
import com.raltevan.sdk.vo.MiuraUpdatesVO;
import com.raltevan.transaction.CashReceiptFragment;
import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;

import java.util.ArrayList;
import java.util.List;

import miura.MiuraReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Payments;

/**
 * Reader set-up as the SDK offers it: the QPOS EMV tables from Accounts, a new Newland reader's PIN key injected
 * remotely on its first sale, a new Miura reader's keys through PaymentInitialization.cardReaderConfiguration, and its
 * software and configuration updates (MiuraUpdates).
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderSetUpTest extends StartFlowSupport {

	@Test
	public void qposEmvTablesNewlandKeyOnItsFirstSaleAndMiuraKeyFilesAndUpdates() {
		device();
		bonded("MPOS-Q1", "00:11:22:33:44:55", "C-ME31", "00:11:22:33:44:99");
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		pickReader(main, "MPOS-Q1");

		// Accounts, row 6: the card reader's software update
		ListView rows = (ListView) drawer(main, 3).getView().findViewById(R.id.list_main);
		rows.performItemClick(rows.getAdapter().getView(6, null, rows), 6, 6);
		CardReaderUpgrade upgrade = (CardReaderUpgrade) shown(main);
		assertTrue(screen(upgrade.getView()).contains("MPOS-Q1"));
		upgrade.update.performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("SUCCESS", new SharedPreferenceDataUtil(main).getDeviceEmivKeyUpdate("00:11:22:33:44:55"));
		assertEquals(View.VISIBLE, upgrade.update.getVisibility());

		// a Newland reader with no PIN key yet: the sale first fetches one from the key service
		Device.dukptLoaded = false;
		DeviceManager.setCard("5500005555555559=28121211234567890000", "SINGH/VIKRAM", "4321", false);
		pickReader(main, "C-ME31");
		mode(main, xpressPay(main, "9876512345", "20000"), "DEBIT CARD");
		readerIsOn();
		waitFor(() -> shown(main) instanceof CashReceiptFragment);
		assertTrue(Device.dukptLoaded);
		assertEquals(1, Payments.of(server.accounts).injectedKeys.size());
	

		// a Miura reader fresh from the factory is configured through the SDK: its certificates go to
		// the key service, its key files come back and its keys are injected
		bonded("Paynear-M010", "00:11:22:33:44:66");
		MiuraReader.setUnkeyed(true);
		miuraReader("00:11:22:33:44:66");
		List<Integer> steps = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper(), message -> steps.add(message.what));
		new PaymentInitialization(main).cardReaderConfiguration(handler, "00:11:22:33:44:66");
		waitFor(() -> steps.contains(PaymentTransactionConstants.P2PE_STATUS_INITIALISED));
		assertEquals(2, MiuraReader.p2peStatus());
		assertTrue(Payments.of(server.accounts).keyedReaders.containsKey(MiuraReader.SERIAL));
		assertTrue(steps.toString(), steps.containsAll(List.of(PaymentTransactionConstants.SOCKET_CONNECTED, PaymentTransactionConstants.UPLOAD, PaymentTransactionConstants.DOWNLOAD_STARTED, PaymentTransactionConstants.DOWNLOAD_COMPLETED, PaymentTransactionConstants.INSTALL)));

		// the update service offers newer software: the OS package, then the configuration files, each followed by a reboot
		List<Object> answers = new ArrayList<Object>();
		Handler updates = new Handler(Looper.getMainLooper(), message -> answers.add(message.what == PaymentTransactionConstants.SUCCESS ? message.obj : message.what));
		new MiuraUpdates(main, updates).checkUpdates();
		waitFor(() -> !answers.isEmpty());
		MiuraUpdatesVO offered = (MiuraUpdatesVO) answers.get(0);
		assertEquals("7-4", offered.getMiuraOSVersion());
		miuraReader("00:11:22:33:44:66");
		new MiuraUpdates(main, updates, "00:11:22:33:44:66", offered).miuraOSUpdate();
		waitFor(() -> answers.contains(PaymentTransactionConstants.DEVICE_REBOOT));
		assertEquals("7-4", MiuraReader.os);
		answers.clear();
		miuraReader("00:11:22:33:44:66");
		new MiuraUpdates(main, updates, "00:11:22:33:44:66", offered).miuraCFGUpdate();
		waitFor(() -> answers.contains(PaymentTransactionConstants.DEVICE_REBOOT));
		assertEquals("6", MiuraReader.configuration.get("emv.cfg"));
	}
}
