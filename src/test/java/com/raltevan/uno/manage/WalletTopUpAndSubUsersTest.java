/*
 * Exercises the wallet top-up form, the top-up status list adapter and the sub-user add, edit and
 * list screens on a main screen that OfflineHost opens before each test. Fragments are shown
 * through OfflineHost helpers and driven by clicks, spinner picks and text changes. They are then
 * checked through their fields, errors, toasts and visibility. Server replies are fed in by
 * calling getSuccessData with JSON, and a request that would go out ends in the offline message.
 */
package com.raltevan.uno.manage;

import static com.raltevan.uno.OfflineHost.idle;
import static com.raltevan.uno.OfflineHost.message;
import static com.raltevan.uno.OfflineHost.pick;
import static com.raltevan.uno.OfflineHost.show;
import static com.raltevan.uno.OfflineHost.shown;
import static com.raltevan.uno.OfflineHost.text;
import static com.raltevan.uno.OfflineHost.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevan.uno.OfflineHost;
import com.raltevan.uno.adapter.UsersListAdapter;
import com.raltevan.uno.adapter.wallet.AcquirerBankAdapter;
import com.raltevan.uno.adapter.wallet.TopUpStatusListAdapter;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.subsuer.AddUserFragment;
import com.raltevan.uno.subsuer.SubUserEditFragment;
import com.raltevan.uno.vo.BankVO;
import com.raltevan.uno.vo.RoleVO;
import com.raltevan.uno.vo.SubUserVO;
import com.raltevan.uno.wallet.vo.AgentPaymentVO;
import com.raltevan.uno.wallet.vo.TopupPaymentModeVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The wallet top-up request form and status list, and creating, editing and listing sub-users. */
@RunWith(RobolectricTestRunner.class)
public class WalletTopUpAndSubUsersTest {

	/**
	 * Role list in the server's JSON form: Cashier (id 3) with two permissions and Manager (id 4)
	 * with one. It serves as the reply to both the role request and the edit profile request.
	 */
	private static final String ROLES = "[{\"roleName\":\"Cashier\",\"roleId\":3,\"permissions\":[\"Sale\",\"Refund\"]},"
			+ "{\"roleName\":\"Manager\",\"roleId\":4,\"permissions\":[\"Reports\"]}]";

	private MainscreenFragmentActivity main;

	@Before
	public void openMainScreen() {
		// Each test gets a newly opened main screen, which its fragments are shown in.
		main = OfflineHost.main();
	}

	private static void touch(View view) {
		// Sends a single ACTION_DOWN at (0,0), stamped with the current uptime, to the view.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private static AgentPaymentVO payment(int day, int hour, String mode, String status, boolean upi) {
		AgentPaymentVO vo = new AgentPaymentVO();
		// GregorianCalendar months start at 0, so month 2 is March: payment(5, 10, ...) is dated 5
		// March 2024 at 10:00.
		vo.setPaymentDate(new GregorianCalendar(2024, 2, day, hour, 0).getTime());
		vo.setPaymentMode(mode);
		vo.setPaymentStatus(status);
		vo.setUpiStatus(upi);
		return vo;
	}

	@Test
	public void topUpRequestNeedsAnAmountAModeAndForAChequeTheBankNumberAndPhoto() {
		AddFundsFragment funds = show(main, new AddFundsFragment());
		shown(main);
		// Three request modes are added by hand and the adapter is told. In the picks below,
		// position 1 asks for a bank, a cheque number and a photo, and position 2 clears those
		// again.
		for (String mode : Arrays.asList("Cheque", "NEFT", "Cash to Cash Collector")) {
			TopupPaymentModeVO vo = new TopupPaymentModeVO();
			vo.setPaymentMode(mode);
			funds.walletTransactionModeVOList.add(vo);
		}
		funds.dptAdapter.notifyDataSetChanged();

		// The checks stop at the first failure, in order: an empty amount, then zero, then no mode
		// chosen. The send button is still enabled after the mode refusal.
		funds.sendTrack.performClick();
		assertEquals(text(R.string.enter_amount), AddFundsFragment.trackAmount.getError());
		AddFundsFragment.trackAmount.setText("0");
		funds.sendTrack.performClick();
		assertEquals(text(R.string.valid_amount), AddFundsFragment.trackAmount.getError());
		AddFundsFragment.trackAmount.setText("1500");
		funds.sendTrack.performClick();
		assertEquals(text(R.string.select_req_mode), toast());
		assertTrue(funds.sendTrack.isEnabled());

		pick(AddFundsFragment.depositType, 1);
		assertEquals(View.VISIBLE, funds.trackloadImgLL.getVisibility());
		funds.sendTrack.performClick();
		assertEquals(text(R.string.select_bank), toast());
		// A bank list and its adapter are set directly. Tapping the bank field opens a dialog
		// listing them, and picking row 0 copies its name and id 12 into the form.
		BankVO axis = new BankVO();
		axis.setBankName("Axis Bank");
		axis.setBankId(12);
		funds.bankVoList = new ArrayList<BankVO>(Arrays.asList(axis));
		funds.acqAdapter = new AcquirerBankAdapter(main, funds.bankVoList);
		funds.selectAcqBankTv.performClick();
		ListView banks = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.acquirerBanksList);
		banks.performItemClick(null, 0, 0);
		assertEquals("Axis Bank", funds.selectAcqBankTv.getText().toString());
		assertEquals(12, funds.bankId);
		// With the amount, mode and bank set, the cheque number is checked next, then the photo.
		funds.sendTrack.performClick();
		assertEquals(text(R.string.enter_cheque_no), AddFundsFragment.trackNetBanking.getError());
		AddFundsFragment.trackNetBanking.setText("123456");
		funds.sendTrack.performClick();
		assertEquals(text(R.string.upload_image), toast());

		// Changing the mode to position 2 puts the bank label back to its prompt, hides the photo
		// row and empties the number field.
		pick(AddFundsFragment.depositType, 2);
		assertEquals(text(R.string.select_bank_acqire), funds.selectAcqBankTv.getText().toString());
		assertEquals(View.GONE, funds.trackloadImgLL.getVisibility());
		assertEquals("", AddFundsFragment.trackNetBanking.getText().toString());
	}

	@Test
	public void topUpHistoryGroupsByDayAndMarksEachStatus() {
		ArrayList<AgentPaymentVO> payments = new ArrayList<AgentPaymentVO>(Arrays.asList(
				payment(5, 10, "Cheque Deposit", "Approved", false), payment(5, 12, "UPI", "Pending", true),
				payment(4, 9, "NEFT", "Rejected", false), payment(4, 11, "NEFT", "Cancelled", false),
				payment(3, 8, "NEFT", "On hold", false)));
		TopUpStatusListAdapter adapter = new TopUpStatusListAdapter(main, payments, new Handler(Looper.getMainLooper()));

		// Sections are the distinct payment days in the order given, formatted as dd MMM yyyy.
		// Position 3 (4 Mar) is in section 1. Section 9, past the three sections, gives position
		// 4, the last row. The header id of 5 Mar 2024 is its day, month and year digits run
		// together as 5032024.
		assertArrayEquals(new Object[] { "05 Mar 2024", "04 Mar 2024", "03 Mar 2024" }, adapter.getSections());
		assertEquals(1, adapter.getSectionForPosition(3));
		assertEquals(4, adapter.getPositionForSection(9));
		assertEquals(5032024L, adapter.getHeaderId(1));

		FrameLayout parent = new FrameLayout(main);
		View cheque = adapter.getView(0, null, parent);
		View upi = adapter.getView(1, null, parent);
		// The cheque row hides the reference number and the refresh button. The UPI row shows the
		// from row and refresh. The NEFT row at position 2 shows the reference number.
		assertEquals(View.GONE, cheque.findViewById(R.id.topupRefNo).getVisibility());
		assertEquals(View.GONE, cheque.findViewById(R.id.refresh).getVisibility());
		assertEquals(View.VISIBLE, upi.findViewById(R.id.ll_from).getVisibility());
		assertEquals(View.VISIBLE, upi.findViewById(R.id.refresh).getVisibility());
		assertEquals(View.VISIBLE, adapter.getView(2, null, parent).findViewById(R.id.topupRefNo).getVisibility());
		// Icons by status: Approved gets success, Pending gets pending, and Rejected and Cancelled
		// both get cancel. The On hold row at position 4 has no background.
		int[] icons = { R.drawable.ic_success, R.drawable.ic_pending, R.drawable.ic_cancel, R.drawable.ic_cancel };
		for (int i = 0; i < icons.length; i++) {
			View status = adapter.getView(i, null, parent).findViewById(R.id.txtStatus);
			assertEquals(icons[i], shadowOf(status.getBackground()).getCreatedFromResId());
		}
		assertNull(adapter.getView(4, null, parent).findViewById(R.id.txtStatus).getBackground());
	}

	@Test
	public void newSubUserGoesToLimitsOnlyWithValidDetailsAndARole() {
		AddUserFragment add = show(main, new AddUserFragment());
		shown(main);
		// The ROLES reply to GET_USER_ROLES gives the spinner three entries for two roles, with
		// Cashier at index 1, so one extra entry comes before the roles.
		add.getSuccessData(ROLES, add.GET_USER_ROLES);
		assertEquals(3, add.spinnerRole.getAdapter().getCount());
		assertEquals("Cashier", add.roleListFinal.get(1).getRoleName());

		// Picking Cashier first leaves the permission panel hidden. After a touch on the spinner,
		// picking Manager shows the panel, listing Manager's single permission.
		pick(add.spinnerRole, 1);
		assertEquals(View.GONE, add.permll.getVisibility());
		touch(add.spinnerRole);
		pick(add.spinnerRole, 2);
		assertEquals(View.VISIBLE, add.permll.getVisibility());
		assertEquals(1, add.listView.getAdapter().getCount());

		// Validation goes field by field. "Ann" is refused as a name and "Anna Rao" passes.
		// "anna@" fails as an e-mail. A five-digit number fails as a mobile number, and a
		// ten-digit one moves on.
		add.nameView.setText("Ann");
		add.addUser.performClick();
		assertEquals(text(R.string.please_enter_User_name), add.nameView.getError());
		add.nameView.setText("Anna Rao");
		add.emailView.setText("anna@");
		add.addUser.performClick();
		assertEquals(text(R.string.please_enter_valid_email_id), add.emailView.getError());
		add.emailView.setText("anna@example.com");
		add.phoneView.setText("12345");
		add.addUser.performClick();
		assertEquals(text(R.string.please_enter_valid_mobile_no), add.phoneView.getError());
		add.phoneView.setText("9876500001");
		add.addUser.performClick();
		// Valid details switch to the second panel for the limit, and the header title becomes
		// set_limit.
		assertEquals(View.VISIBLE, add.llTwo.getVisibility());
		assertEquals(text(R.string.set_limit), MainscreenFragmentActivity.tvHeaderTitle.getText().toString());

		add.btnSave.performClick();
		// The back handler is called with a null view and returns to the first panel.
		assertEquals(text(R.string.enter_limit), add.setlimit.getError());
		add.backButtonFn.onClick(null);
		assertEquals(View.VISIBLE, add.llOne.getVisibility());
	}

	@Test
	public void editShowsTheSavedRoleAndStatusAndKeepsTheLimitAboveTheBalance() {
		RoleVO manager = new RoleVO();
		manager.setRoleName("MANAGER");
		SubUserVO user = new SubUserVO();
		user.setName("Anna Rao");
		user.setUserName("anna@example.com");
		user.setMobileNumber("9876500001");
		user.setWalletUsageLimit(1000d);
		user.setWalletBalance(500d);
		user.setIsActive("inactive");
		user.setRole(manager);
		SubUserEditFragment edit = show(main, new SubUserEditFragment(user, "userList"));
		shown(main);

		// The permission list holds one entry, which only Manager has, so the upper-case MANAGER
		// matched the Manager role. Each spinner selects index 1, and the limit shows as 1000.0.
		edit.getSuccessData(ROLES, SubUserEditFragment.SUBUSER_EDIT_PROFILE_GET);
		assertEquals(1, edit.spinnerRole.getSelectedItemPosition());
		assertEquals(1, edit.spinnerStatus.getSelectedItemPosition());
		assertEquals(1, edit.listPermission.getAdapter().getCount());
		assertEquals("1000.0", edit.edtWalletfunds.getText().toString());

		// A limit of 400 is below the balance of 500 and is refused with a toast. 600 passes
		// validation, and the save request ends in the offline message.
		edit.edtWalletfunds.setText("400");
		edit.btnSave.performClick();
		assertEquals(text(R.string.update_limit_hint), toast());
		edit.edtWalletfunds.setText("600");
		edit.btnSave.performClick();
		assertEquals(text(R.string.net_connection_appear_offline), message());

		// An empty role list as the reply hides the save button and shows the limit as 0.00.
		edit.getSuccessData("[]", SubUserEditFragment.SUBUSER_EDIT_PROFILE_GET);
		assertEquals(View.GONE, edit.btnSave.getVisibility());
		assertEquals("0.00", edit.edtWalletfunds.getText().toString());
	}

	@Test
	public void userListHidesAdminsShowsInitialsAndReportsTheTappedRow() {
		RoleVO admin = new RoleVO();
		admin.setRoleName("merchant admin");
		RoleVO cashier = new RoleVO();
		cashier.setRoleName("Cashier");
		SubUserVO owner = new SubUserVO();
		owner.setName("Owner");
		owner.setRole(admin);
		SubUserVO john = new SubUserVO();
		john.setName("john r. smith");
		john.setRole(cashier);
		final List<Message> sent = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Each message is copied, because a Message is recycled once handleMessage
				// returns, and what and obj are read only after idle().
				sent.add(Message.obtain(msg));
			}
		};
		ArrayList<SubUserVO> users = new ArrayList<SubUserVO>(Arrays.asList(owner, john));
		FrameLayout parent = new FrameLayout(main);

		UsersListAdapter adapter = new UsersListAdapter(main, R.layout.sub_user_list, users, handler, "list");
		// In "list" mode, row 0, whose role is merchant admin, has llList hidden.
		assertEquals(View.GONE, adapter.getView(0, null, parent).findViewById(R.id.llList).getVisibility());
		View row = adapter.getView(1, null, parent);
		// The initials are the first letters of the first two words of "john r. smith",
		// upper-cased: JR.
		assertEquals("JR", ((TextView) row.findViewById(R.id.userIcon)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.txtCreated).getVisibility());
		row.findViewById(R.id.txtUserEdit).performClick();

		// A second adapter in "FilterList" mode builds row 1 again, and its profile tap posts the
		// second message.
		row = new UsersListAdapter(main, R.layout.sub_user_list, users, handler, "FilterList").getView(1, null, parent);
		row.findViewById(R.id.txtUserProfile).performClick();
		idle();
		// The edit tap posted EDIT_PROFILE with the row position 1 as obj, and the profile tap
		// posted UPDATE_PROFILE_SEARCHLIST.
		assertEquals(UsersListAdapter.EDIT_PROFILE, sent.get(0).what);
		assertEquals(1, sent.get(0).obj);
		assertEquals(UsersListAdapter.UPDATE_PROFILE_SEARCHLIST, sent.get(1).what);
	}
}
