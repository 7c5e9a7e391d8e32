/*
 * Drives the wallet top-up screen end to end under Robolectric, checking both the app's views and
 * the server object's accounts. The cheque test fills the Add Funds tab, attaches a slip photo
 * through a faked gallery result, sends the request, approves it through Management and then reads
 * the status tab. The UPI tests share upiTopUp, which sends a request and returns the newest one
 * recorded for the merchant. Each test then approves the request, checks its amount or expects a
 * refusal.
 */
package com.raltevan.uno.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;

import server.Accounts;
import server.Management;

/** Wallet top-up: a cheque deposit with its slip photo or a UPI collect, approved by the back office or paid, credits the wallet and shows in the status. */
@RunWith(RobolectricTestRunner.class)
public class WalletTopUpJobTest extends StartFlowSupport {

	@Test
	public void chequeDepositIsRequestedApprovedAndCreditsTheWallet() throws Exception {
		device();
		// Camera and storage permissions are granted before the screen opens, so the slip-photo
		// path runs as on a device where the user has allowed them.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find("owner@example.com"));
		shown(main).getView().findViewById(R.id.llAddMoney).performClick();
		Fragment topUp = shown(main);
		awaitServer();
		// The status tab first, while the merchant has asked for no top-up yet.
		ViewPager pager = (ViewPager) topUp.getView().findViewById(R.id.viewpager);
		pager.setCurrentItem(1);
		awaitServer();
		assertTrue(screen(pager).contains("No top-up requests"));
		pager.setCurrentItem(0);
		// The Add Funds fragment is the first child of the top-up screen; its amount, deposit type
		// and reference fields are static, so they are set through the class.
		AddFundsFragment funds = (AddFundsFragment) topUp.getChildFragmentManager().getFragments().get(0);
		AddFundsFragment.trackAmount.setText("1500");
		// Position 1 of the deposit type spinner gives a cheque request, as the mode "Cheque"
		// asserted below shows.
		AddFundsFragment.depositType.setSelection(1);
		shown(main);
		funds.selectAcqBankTv.performClick();
		// The bank picker fetches its list from the server; the first row of the dialog's list is
		// clicked, and the request later carries that bank as targetBankId.
		awaitServer();
		ListView banks = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.acquirerBanksList);
		banks.performItemClick(null, 0, 0);
		AddFundsFragment.trackNetBanking.setText("204518");
		funds.getView().findViewById(R.id.camera).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.galleryBtn).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		// A 40 by 20 light grey bitmap is compressed to JPEG at quality 90 and registered under a
		// content URI, so the fragment can open the chosen image through its content resolver.
		Bitmap slip = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		slip.eraseColor(Color.LTGRAY);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		slip.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		Uri photo = Uri.parse("content://media/external/images/media/42");
		shadowOf(main.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg.toByteArray()));
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		shown(main);
		// mPhoto being set shows the fragment decoded the picked image; the request is then
		// expected to carry hasSlip true.
		assertTrue(funds.mPhoto != null);
		funds.sendTrack.performClick();
		awaitServer();
		assertEquals(main.getString(R.string.request_topup), ShadowToast.getTextOfLatestToast());
		Management management = Management.of(server.accounts);
		// Index 0 is the request just sent, since the status tab listed none before.
		JsonNode request = management.topUpRequests(merchant).get(0);
		// The fields are joined into one string so a single assertion covers them; the amount goes
		// through asDouble, so 1500 prints as 1500.0.
		assertEquals("Cheque 1500.0 204518 Pending true", request.path("paymentMode").asText() + " " + request.path("paymentAmount").asDouble()
				+ " " + request.path("paymentRefNo").asText() + " " + request.path("paymentStatus").asText() + " " + request.path("hasSlip").asBoolean());
		assertEquals(12, request.path("targetBankId").asLong());

		management.reviewTopUp(request.path("paymentId").asLong(), true);
		// Approval credits the wallet at once: the assertion expects a starting balance of 4750.0,
		// so 4750.0 + 1500.0 = 6250.0, the balance the status row shows below.
		assertEquals(4750.0 + 1500.0, server.accounts.balance(merchant), 0.001);
		pager.setCurrentItem(1);
		awaitServer();
		TrackStatusFragment status = (TrackStatusFragment) topUp.getChildFragmentManager().getFragments().get(1);
		waitFor(() -> status.agentPaymentVOList != null);
		assertEquals("Approved", status.agentPaymentVOList.get(0).getPaymentStatus());
		assertEquals(1500.0, status.agentPaymentVOList.get(0).getPaymentAmount(), 0.001);
		String track = screen(status.getView());
		assertTrue(track, track.contains("204518") && track.contains("₹ 1500.00") && track.contains("₹ 6250.00"));
	}

	/** From the landing page's Add Money, asks for a UPI top-up of the amount from the VPA; gives the top-up request the stand-in then holds. */
	private static JsonNode upiTopUp(MainscreenFragmentActivity main, Accounts.Merchant merchant, String amount, String vpa) {
		shown(main).getView().findViewById(R.id.llAddMoney).performClick();
		Fragment topUp = shown(main);
		awaitServer();
		AddFundsFragment funds = (AddFundsFragment) topUp.getChildFragmentManager().getFragments().get(0);
		AddFundsFragment.trackAmount.setText(amount);
		// Position 4 of the deposit type spinner gives a UPI request, as the callers' "UPI"
		// assertions show.
		AddFundsFragment.depositType.setSelection(4);
		shown(main);
		awaitServer();
		funds.merchant_upi.setText(vpa);
		// The count before sending lets the wait below notice a new request even when the merchant
		// already has some.
		int sent = Management.of(server.accounts).topUpRequests(merchant).size();
		funds.sendTrack.performClick();
		waitFor(() -> Management.of(server.accounts).topUpRequests(merchant).size() > sent);
		awaitServer();
		List<? extends JsonNode> requests = Management.of(server.accounts).topUpRequests(merchant);
		return requests.get(requests.size() - 1);
	}

	@Test
	public void upiCollectPaidFromTheMerchantsBankCreditsTheWalletAndShowsItsStatus() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find("owner@example.com"));
		double before = server.accounts.balance(merchant);
		JsonNode request = upiTopUp(main, merchant, "2000", "ravi.sharma@ybl");
		assertEquals("UPI 2000.0 Pending", request.path("paymentMode").asText() + " " + request.path("paymentAmount").asDouble()
				+ " " + request.path("paymentStatus").asText());

		Management.of(server.accounts).reviewTopUp(request.path("paymentId").asLong(), true);
		// Advances the main looper's clock by ten seconds, so work posted with a delay inside that
		// span runs before the status screen is awaited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitFor(() -> shown(main) instanceof UPIWalletTopUpStatusFragment);
		assertEquals(before + 2000.0, server.accounts.balance(merchant), 0.001);
		String status = screen(shown(main).getView());
		// With a starting balance of 4750.00, the expected text would begin "success", then ₹
		// 2000.00, ₹ 4750.00 and ₹ 6750.00, each on its own line.
		assertTrue(status, status.startsWith(String.format("success\n₹ 2000.00\n₹ %.2f\n₹ %.2f\n", before, before + 2000.0)));
	}

	@Test
	public void aUpiTopUpOfAnAmountWithPaiseIsRequestedForThatAmount() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find("owner@example.com"));
		// "250.50" checks that the paise survive: asDouble gives 250.5, so the request carries
		// 250.5 and not a rounded amount.
		JsonNode request = upiTopUp(main, merchant, "250.50", "ravi.sharma@ybl");
		assertEquals("UPI 250.5 Pending", request.path("paymentMode").asText() + " " + request.path("paymentAmount").asDouble()
				+ " " + request.path("paymentStatus").asText());
	}

	@Test
	public void aUpiTopUpFromAnUnknownBankIsRefusedAndShowsAsRejected() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find("owner@example.com"));
		double balance = server.accounts.balance(merchant);
		JsonNode request = upiTopUp(main, merchant, "1000", "ravi@nobank");
		// The VPA's handle names no known bank, so the request is refused with this message and
		// recorded as Rejected, and the balance stays as it was read before.
		assertEquals("The VPA ravi@nobank is not known to any UPI bank.", waitForMessage());
		assertEquals("UPI 1000.0 Rejected", request.path("paymentMode").asText() + " " + request.path("paymentAmount").asDouble()
				+ " " + request.path("paymentStatus").asText());
		assertEquals(balance, server.accounts.balance(merchant), 0.001);
	}
}
