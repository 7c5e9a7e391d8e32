/*
 * Runs a card payment on a paired Bluetooth card reader for one order and shows its progress.
 * Lifecycle callbacks first make sure Bluetooth is on. Then initiateConnection may ask the user to
 * confirm, and initTransaction looks up the stored reader. For an MPOS-named reader whose keys are
 * not yet marked done, it first loads EMV keys through softUpadateHandler. deviceConnection starts
 * the SDK transaction with handler, which routes each reply by the reader-name prefix to progress
 * rows, alerts, an EMV application picker, signature capture, or a receipt fetch through
 * receiptHandler. The shared checkFlag stops onStart and onResume from starting a second
 * connection once any of this has begun.
 */
package com.raltevan.transaction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltevan.sdk.enums.TransactionTypeEnum;
import com.raltevan.sdk.interfaces.DeviceType;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.payment.PaymentInitialization;
import com.raltevan.sdk.vo.AcquirerEmiDetailsVO;
import com.raltevan.sdk.vo.HostResponse;
import com.raltevan.sdk.vo.TransactionVO;
import com.raltevan.uno.bluetooth.DeviceConnectionFragment;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.utils.QPOSUtil;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Fragment for a single payment. Its transaction inputs come from the seven-argument constructor,
 * or from the saved Bundle after re-creation, and it is also the click listener for the settings
 * link in the no-device view.
 */
@SuppressLint("Recycle")
public class PaymentTransactionFragment extends Fragment implements PaymentTransactionConstants, ServiceConstants,
		OnClickListener {
	/**
	 * Set in onCreateView from BluetoothAdapter.getDefaultAdapter, which returns null on hardware
	 * without Bluetooth; onStart skips its checks in that case.
	 */
	public BluetoothAdapter mBtAdapter;
	/**
	 * Both address and deviceName are filled from preferences by findConfiguredCardReader. The
	 * deviceName prefix ("Paynear", "C" or "MPOS") picks the device family in deviceConnection and
	 * the reply branch in handler.
	 */
	public String address;
	public String deviceName;
	public TextView posDeviceName; 
	/**
	 * Guards against starting the connection twice. onCreateView sets it false; deviceConnection,
	 * onPause and every handler message set it true. onStart and onResume act only while it is
	 * still false.
	 */
	public boolean checkFlag;
	public TextView amountTextView;
	public TextView cashBackAmount;
	/**
	 * Starts as an empty object, but the constructor or restored state may replace it. It is read
	 * only when transactionType is "EMI", for the on-screen installment rows and the EMI argument
	 * to initiateTransaction.
	 */
	public AcquirerEmiDetailsVO emiData = new AcquirerEmiDetailsVO();
	public TextView settings;
	public LinearLayout noDeviceView;
	/**
	 * Written by onStart: true when Bluetooth was already enabled, false when an enable request
	 * was sent. onResume starts the connection only when it is true; otherwise onActivityResult
	 * does it.
	 */
	public boolean bluetoothOnFlag;
	public TransactionVO transactionVO;
	public PaymentInitialization initialization;
	public SharedPreferenceDataUtil prefs;
	public String mobileNumber;
	/**
	 * Created once per view in onCreateView with the key-update layout. showProgracedialog, the
	 * QPOS update messages in handler and softUpadateHandler all use this same instance, so it
	 * must exist before any of them runs.
	 */
	public Dialog Progracedialog;
	public TextView updatemsg;
	/**
	 * Last key-load status read for the current reader address; anything other than "SUCCESS"
	 * (ignoring case) makes initTransaction load the keys again.
	 */
	public String deviceEMVKeysupdate;
	public ListView emvList;
	public String amount, paymentType, transactionType, cashbackAmount, activityType;
	/**
	 * Set the first time a "C" or MPOS reader reports ERROR_MESSAGE; nothing shown resets it, so
	 * one alert per fragment instance.
	 */
	public boolean isDailogBoxExecuted;
	/**
	 * Records the address most recently passed to deviceConnection.
	 */
	public String checkAdress;
	/**
	 * Inflated order_confirm layout; handler reveals progress rows and the tip line inside it.
	 */
	public View rootview;
	/**
	 * SUCCESS carries the host response and opens the receipt screen. FAIL shows an approved
	 * alert whose Close button leaves this screen.
	 */
	public final Handler receiptHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Reached after the PIN-verified path in handler calls initiateTransactionDetails with
			// this handler.
			if (msg.what == SUCCESS) {
				HostResponse hostRespo = (HostResponse) msg.obj;
				// transactionVO already holds the transaction and payment IDs that handler copied
				// from the approved reply.
				moveTOFragment(new CashReceiptFragment(transactionVO, hostRespo), true);
			}
			if (msg.what == FAIL) {
				singleAlertDialogBox(getString(R.string.trans_approved), getString(R.string.close));
			}
			
		}
	};
	/**
	 * Receives every reply from the SDK transaction started in deviceConnection. Replies are
	 * grouped by the reader-name prefix, so the same message code can act differently per family,
	 * and the final block of progress codes applies to all families. Setting checkFlag on every
	 * message keeps onStart and onResume from starting another connection.
	 */
	@SuppressLint("HandlerLeak")
	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PaymentTransactionFragment.this.checkFlag = true;
			// Paynear readers, which deviceConnection started as DeviceType.MIURA.
			if (deviceName != null && deviceName.startsWith("Paynear")) {
				// The connection-failure dialog offers Cancel, which goes back to the main screen,
				// and Settings, which opens the card-reader setup screen; an
				// IndexOutOfBoundsException while building it is only logged.
				if (msg.what == SOCKET_NOT_CONNECTED) {
					try {
						ThreeButtonDialogBox(getActivity(), "Buletooth Connection Unsuccessful", "Make sure "
								+ deviceName + " is turned on and in range.", getString(R.string.cancel),
								getString(R.string.Settings), getString(R.string.Try_Again));

					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
					}
				}
				// These numeric codes, along with NETWORK_ERROR and the declined codes, all show
				// msg.obj as text in an alert whose Close button pops this screen.
				if (msg.what == 1010)
					singleAlertDialogBox((String) msg.obj, getString(R.string.close));
				// On approval, the host request and IDs from the reply are copied into the order's
				// transactionVO. If the card holder verified by PIN, the receipt is fetched
				// directly; otherwise the flow goes to SignatureCapture first.
				if (msg.what == CHIP_TRANSACTION_APPROVED || msg.what == SWIP_TRANSACTION_APPROVED) {
					TransactionVO temp = (TransactionVO) msg.obj;
					// A null reply object skips the copy, so the host request checked below is
					// whatever transactionVO already held.
					if (temp != null) {
						transactionVO.setHostRequest(temp.getHostRequest());
						transactionVO.setTransactionId(temp.getTransactionId());
						transactionVO.setPaymentId(temp.getPaymentId());
					}
					if (transactionVO != null)
						transactionVO.setPaymentType(transactionType);
					if (transactionVO != null && transactionVO.getHostRequest().isPinVerifiedFlag()) {
						initialization.initiateTransactionDetails(receiptHandler, temp, null);
					} else
						moveTOFragment(new SignatureCapture(amount, transactionType, transactionVO), true);
				}
				if (msg.what == CHIP_TRANSACTION_DECLINED || msg.what == SWIP_TRANSACTION_DECLINED) {
					singleAlertDialogBox((String) msg.obj, getString(R.string.close));
				}
				if (msg.what == 1005)
					singleAlertDialogBox((String) msg.obj, getString(R.string.close));
				// The tip line is shown only when the reply carries a tip value, appended after
				// the tip_amount label text.
				if (msg.what == TIP) {
					if (msg.obj != null) {
						TextView tipAmount = (TextView) rootview.findViewById(R.id.tipAmount);
						tipAmount.setVisibility(View.VISIBLE);
						tipAmount.setText(getString(R.string.tip_amount) + msg.obj);
					}
				}
				if (msg.what == 1007)
					singleAlertDialogBox((String) msg.obj, getString(R.string.close));
				if (msg.what == NETWORK_ERROR)
					singleAlertDialogBox((String) msg.obj, getString(R.string.close));
				if (msg.what == 1014)
					singleAlertDialogBox((String) msg.obj, getString(R.string.close));
			}
			
			// "C" readers, which deviceConnection started as DeviceType.NEWLAND. Only names that
			// start with none of the other prefixes land in just this branch.
			if (deviceName != null && deviceName.startsWith("C")) {
				if (msg.what == SOCKET_NOT_CONNECTED) {
					try {
						ThreeButtonDialogBox(getActivity(), "Buletooth Connection Unsuccessful", "Make sure "
								+ deviceName + " is turned on and in range.", getString(R.string.cancel),
								getString(R.string.Settings), getString(R.string.Try_Again));

					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
					}
				}
				
				// Same approval routing as the Paynear branch: PIN-verified goes to the receipt
				// fetch, otherwise to signature capture.
				if (msg.what == CHIP_TRANSACTION_APPROVED || msg.what == SWIP_TRANSACTION_APPROVED) {
					TransactionVO temp = (TransactionVO) msg.obj;
					if (temp != null) {
						transactionVO.setHostRequest(temp.getHostRequest());
						transactionVO.setTransactionId(temp.getTransactionId());
						transactionVO.setPaymentId(temp.getPaymentId());
					}
					if (transactionVO != null)
						transactionVO.setPaymentType(transactionType);
					if (transactionVO != null && transactionVO.getHostRequest().isPinVerifiedFlag()) {
						initialization.initiateTransactionDetails(receiptHandler, temp, null);
					} else
						moveTOFragment(new SignatureCapture(amount, transactionType, transactionVO), true);
				}
				// Only the first ERROR_MESSAGE in this fragment's life raises a dialog. The flag is
				// never cleared, so later ones are dropped.
				if (msg.what == ERROR_MESSAGE && !isDailogBoxExecuted) {
					// The key-update progress dialog may still be open, so it is closed before the
					// error alert appears over it.
					if (PaymentTransactionFragment.this.Progracedialog != null
							&& PaymentTransactionFragment.this.Progracedialog.isShowing())
						PaymentTransactionFragment.this.Progracedialog.dismiss();
					isDailogBoxExecuted = true;
					singleAlertDialogBox("" + msg.obj, getString(R.string.close));
				}
				// Reuses the progress dialog: showProgracedialog first sets the searching text,
				// and the next lines replace it with the update-wait text.
				if (msg.what == QPOS_SOFTWARE_UPDATE) {
					showProgracedialog();
					updatemsg = (TextView) Progracedialog.findViewById(R.id.updatemsg_key);
					updatemsg.setText(R.string.sw_update_wait);
				}
				// The declined alert sits in the else branch of the QPOS_SOFTWARE_SUCCESS check, so
				// one message never both dismisses and alerts.
				if (msg.what == QPOS_SOFTWARE_SUCCESS)
					Progracedialog.dismiss();
				else {
					if (msg.what == CHIP_TRANSACTION_DECLINED || msg.what == SWIP_TRANSACTION_DECLINED) {
						singleAlertDialogBox("" + msg.obj, getString(R.string.close));
					}
				}
				// The reader asks the user to pick among several card applications; msg.obj must
				// be a list of their display names. The picker lives in the activity's layout, not
				// in rootview.
				if (msg.what == QPOS_EMV_MULITPLE_APPLICATION) {
					final LinearLayout emvlayout = (LinearLayout) getActivity().findViewById(R.id.emvlayout);
					emvlayout.setVisibility(View.VISIBLE);
					final Button cancel = (Button) getActivity().findViewById(R.id.cancel);
					// Cancel tells the reader to drop the selection and hides the picker, but only
					// if a transaction has been initialised.
					cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (initialization != null) {
								initialization.getQposListener().cancelEMVApplication();
								emvlayout.setVisibility(View.GONE);
							}
						}
					});
					final List<String> lss = (ArrayList<String>) msg.obj;
					emvList = (ListView) getActivity().findViewById(R.id.application_list);
					emvList.setVisibility(View.VISIBLE);

					// Each row uses the platform single-line item, recoloured and centred.
					ArrayAdapter<String> listItemAdapter = new ArrayAdapter<String>(getActivity(),
							android.R.layout.simple_list_item_1, lss) {
						@Override
						public View getView(final int position, View convertView, ViewGroup parent) {
							View view = super.getView(position, convertView, parent);
							TextView tv = (TextView) view.findViewById(android.R.id.text1);
							tv.setTextColor(getResources().getColor(R.color.emv_app_item));
							tv.setGravity(Gravity.CENTER);
							return view;
						}
					};
					// The list height is computed from this adapter's rows before the adapter is
					// attached.
					UtilManager.setListViewHight(emvList, listItemAdapter);
					emvList.setAdapter(listItemAdapter);
					// The tapped row's position is sent back as the chosen application index, so
					// the list order must match the order the reader sent.
					emvList.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
							if (initialization != null) {
								initialization.getQposListener().executeSelectedEMVApplication(position);
								emvlayout.setVisibility(View.GONE);
							}

						}
					});
				}
			}
			// MPOS readers, which deviceConnection started as DeviceType.QPOS after their EMV keys
			// were loaded.
			if (deviceName != null && deviceName.startsWith("MPOS")) {
				if (msg.what == SOCKET_NOT_CONNECTED) {
					try {
						ThreeButtonDialogBox(getActivity(), "Buletooth Connection Unsuccessful", "Make sure "
								+ deviceName + " is turned on and in range.", getString(R.string.cancel),
								getString(R.string.Settings), getString(R.string.Try_Again));

					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
					}
				}
				if (msg.what == CHIP_TRANSACTION_APPROVED || msg.what == SWIP_TRANSACTION_APPROVED) {
					TransactionVO temp = (TransactionVO) msg.obj;
					if (temp != null) {
						transactionVO.setHostRequest(temp.getHostRequest());
						transactionVO.setTransactionId(temp.getTransactionId());
						transactionVO.setPaymentId(temp.getPaymentId());
					}
					if (transactionVO != null)
						transactionVO.setPaymentType(transactionType);
					if (transactionVO != null && transactionVO.getHostRequest().isPinVerifiedFlag()) {
						initialization.initiateTransactionDetails(receiptHandler, temp, null);
					} else
						moveTOFragment(new SignatureCapture(amount, transactionType, transactionVO), true);
				}

				// Unlike the "C" branch, this path does not close the progress dialog before
				// alerting. The else-if means a repeat ERROR_MESSAGE is simply ignored here.
				if (msg.what == ERROR_MESSAGE && !isDailogBoxExecuted) {
					isDailogBoxExecuted = true;
					singleAlertDialogBox("" + msg.obj, getString(R.string.close));
				} else if (msg.what == CHIP_TRANSACTION_DECLINED || msg.what == SWIP_TRANSACTION_DECLINED) {
					singleAlertDialogBox("" + msg.obj, getString(R.string.close));
				}
				// Same application picker as in the "C" branch, driven by the same QPOS listener
				// calls.
				if (msg.what == QPOS_EMV_MULITPLE_APPLICATION) {
					final LinearLayout emvlayout = (LinearLayout) getActivity().findViewById(R.id.emvlayout);
					emvlayout.setVisibility(View.VISIBLE);
					final Button cancel = (Button) getActivity().findViewById(R.id.cancel);
					cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (initialization != null) {
								initialization.getQposListener().cancelEMVApplication();
								emvlayout.setVisibility(View.GONE);
							}
						}
					});
					final List<String> lss = (ArrayList<String>) msg.obj;
					emvList = (ListView) getActivity().findViewById(R.id.application_list);
					emvList.setVisibility(View.VISIBLE);

					ArrayAdapter<String> listItemAdapter = new ArrayAdapter<String>(getActivity(),
							android.R.layout.simple_list_item_1, lss) {
						@Override
						public View getView(final int position, View convertView, ViewGroup parent) {
							View view = super.getView(position, convertView, parent);
							TextView tv = (TextView) view.findViewById(android.R.id.text1);
							tv.setTextColor(getResources().getColor(R.color.emv_app_item));
							tv.setGravity(Gravity.CENTER);
							return view;
						}
					};
					UtilManager.setListViewHight(emvList, listItemAdapter);
					emvList.setAdapter(listItemAdapter);
					emvList.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
							if (initialization != null) {
								initialization.getQposListener().executeSelectedEMVApplication(position);
								emvlayout.setVisibility(View.GONE);
							}

						}
					});
				}
			}
			// Progress steps shown for every device type
			if (msg.what == SOCKET_CONNECTED) {
				// Each progress code only turns its row visible; nothing shown hides them again,
				// so the rows build up as a checklist during one transaction.
				PaymentTransactionFragment.this.rootview.findViewById(R.id.bluetooth_connected).setVisibility(
						View.VISIBLE);
			}
			if (msg.what == TRANSACTION_INITIATED) {
				PaymentTransactionFragment.this.rootview.findViewById(R.id.txn_init).setVisibility(View.VISIBLE);
			}
			if (msg.what == PIN_ENTERED) {
				PaymentTransactionFragment.this.rootview.findViewById(R.id.pin_received).setVisibility(View.VISIBLE);
			} 
			if (msg.what == TXN_PROCESSING) {
				PaymentTransactionFragment.this.rootview.findViewById(R.id.txn_processing).setVisibility(View.VISIBLE);
			} 
			
			
			if (msg.what == TXN_COMPLETED) {
				PaymentTransactionFragment.this.rootview.findViewById(R.id.txn_completed).setVisibility(View.VISIBLE);
			}	
		}

	};
	public String signData = "89504E470D0A1A0A0000000D4948445200000310000000F10802000000D46BC6100000000373424954080808DBE14FE000000EDE49444154789CEDDD4F68DB679EC0E19FC21E3490830229782187CA2430B3EC2136EDC1A173A84C02E33287386420365D689514DA78075AA7031B3B3D64E5043A4E07BAF1069AB885429CC3100766B10B5BAC1C529C438B15E810173658812CB8D082053B10DFB207EF641CF9CFD75664C9F53ECFCDB22CBD760AFDF0BEAFDE3795AC944E2707BB928EAEE4EFFF21D9DFB6CA130000769807A564FE7E727732B937992C2E567D339524C993274F9A312E00809F80542AB5ABD9630000D8EE041300404030010004041300406057924E377B0C0000DB583ABD2B39D8D5EC5100006C6307BB76251D820900606D1D5DBB9217B2CD1E0500C036F6427657F2F343CD1E0500C036F6F3433E25070010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1040010104C000001C1043B50F176B152A9347B14003B8760829DA6FCB0DC99EBCC1EC80E5D1C924D0075219860A719BA30942449E5C7CAE0D9C1EC81ECC89591668F08E0274F30C18E527E581EBD3AFAF4CBCA8F15934C00CF4F30C18EB234BDB4DCE9B74F376524003B8960829DA36A7A294992FCA97C269369D67800760CC1043BC7D88DB1AA4706CE0E346524003B8C60821DA252A90C7F34BCFC91FCA97CF6C56CB3C603B0930826D82146AE8C547E7C667FB7E925807A114C6C5AE95EA9F348672A953AF69B634317875A0FB4A652A9D603AD2BD7836818D34B005B2A958C3F7E7234DDEC61F053D27AA0B5FCA0BCEAB7B2FBB385F3859E133D0D1E1243178706CF0E2E7F64AA38957B35D7ACF100EC24A95B8B6698D89C4AA5B2562D2549527E50EEEDE935DBD478A39F3EF3E1B8DCE19C5A02A823C1C4E6643299F4EE604A523635D8D88DB1AA8A1DF817BB9700EA4930B169D377A65BF6B5844F5BCAA63D2FEC71A3D9561BFCE099C538D34B00752798D8B4B6836DF38FE6DB5E6ADBC8939FDE68367471A8FC70CDB53C6AB6727AC9D1DE00752798A8D19E3D7B967FD9F14AC73A4B754BD9D49A6D3DF9D649D9545F55D34BD9FDD9EEA3DDCD1A0CC04E2598A88FC2F9C2E3FF793C539A193837F08B7FFCC55A4F1BBD3ADA9A6D3DF69B63C5DBC5460E6FA72ADE2E564D2F15CE179A3518801D4C30514F6D07DB0AE70BF7BFBD3F579EEB797DCDC305C6FF38DE99EBEC3CD259BA576AE4F036A5FCB03C7E6B7CE4CAC8769E121BBAF8CC55BBD9FD59673A006C05C1C496C8BE98BDFEF9F5A56C5A6BA9AEF865B1BDADFDCCEFCE6C932DE1A57BA5B11B637DBFED3BF4CB437B5ED8D39A6D3DD67DACEF9DBED66CEBC89591668F6E15C5DBC5E297CF4CD4995E02D8220EAEA4469D473A97FFDF7A9D6312970EA1BEF4874B8B7F595CF509D9FDD9CB1F5FEEFA55D7960C740DE587E572B95CBC5D9CFD6E76767676F6CFB3EB3FBFFB78F7E827A3994CA631C3DB88AA7F82ECFEECDC7FCD35713C003B55EAD6E2DF357B0CEC7C994CA670BE70E6BD33A39F8D0E7F34FCFD7F7F5FF584F283F26B5DAF751FEF1EFE70788B6EF3A8542A33A599E2EDE2F7DF7F7F7FF6FEDDAFEE6EF615C6FF385E2E9747AF8EB61DDCD0C703B7DACAE9A5FC9BF9660D0660C733C3448D363EC35465F4B3D1C10F06576653922499BD99C2F9425D3E155FBA579ABE3B3D3B3B3B539A99FD6EB6EA56DA9A65F666463E1ED90EFB844EBE7572F4EADF4EF74EEF4ECF3F9ADF561360003B86AB516882FC1BF9F947F3C31F0DAFDCDB54F9B1D2F74E5FFBCBEDCFB319BC52A9741EE96C6F6BEF7BA76FE4DF46EE7E75B7E65AEA78A563E5087B7B7ACFFCEE4CCDC3AB8BF2C3F2F25A4A9264F0ECA05A02D83A8289E6E87FB7FFFEB7F7BB7EBDCABEA5D237A59A378397EE95DA5F6EAF5AABDAA0F4EE74C72B1D03E7066E8EDF9C29CD3C79F264FACEF4C4E4C4CAB0BBF4FB4B9D473A9BB8577DE8C2331F8E4BEF4E3BAC12604B5992A346352FC95599FC6232FF567ED515BACD6E061FB932D2F74EDFC6DFBAE3958EF6B6F66C36DB76B0ADBDAD7DAD199AD2BD52FE54BEF44DF5A457666FA6F7446FFECD7C837735951F965BB3ADCB1F295C28B83C0E60EBA46E2D26C9F8E327B079B9C3CFE4D15471AAE6975A5858E87FBF7FADFF4C73877373E5B9F015BA8F07C75B77BCD2D1F37ACFC0B981A9E254F8822B5F3F7F6ACD2DD5FDEFF7D7FCBBD760E54836FBEB00B029C9F863C1448DEA184C4B664A336BDD4F97D99B295C286CF607D3BBD34BEB6BF5EA89E18F86D76AA6FCA97C5DDE22B4B0B0D0ACB706F87F2B197F6C0F13DB45DBC1B699AF67D6DA0C3E7876B0FDE5F69517AA8CDD18CB1DCEAD5C2F6B7BA9EDFEB7F70BE70BDD47BBEB755441FFBBFD53C5A955CFE11CBD3A7AF2AD93757997F5AD3C4273E0ACC538802D2798D85ED6DF0CDE99EB5CBE19FCE45B277B7B7A577E08AEFFFDFE99AF67B6E248A7DCABB9F947F32B3F3D97FCB599B67427F8D211A0CB1FC99FCA6FD1C955002C2798D876B22F6627FE34313139D1B2AF65E5772FFDFE52F64076ECC658FBCBED551FAD4F9224BD3B3D313931FCE19A6B67CF2F93C94CDF995E585858B942377A75347738B775CD347265A4AA0E4D2F01348660A23E4AF74A2BD7CB9E47D7AFBA66BF9D5D7533F8D26148AB2EC34DDF996ECC152B994CA6FFDDFE99D24CD50A5DE99B52EE70AEBE7F8A252BA797728773A697001A4330511F67DE3BD399EB4CA552AD075A9FE7D8C9E53299CCF087C3EB6C065F2E7F2A5FFCB2D8E04FF8B71D6C9BBE33BDB2993A739D431787D6FAA9DA4C7E31593DBDE428018046114CD459F94139773837F9C564BD5E709DCDE04F152E14AE7D72AD29475DAFDA4C49920C9E1DACEFE196831F0C2EFF32773857DBC15700D4403051A37516832A3F565EEB7AADF348671D57A6D6D90C9E24C9E0D9C1BACFE86C5CDBC1B6EB9F5F5FF978F1CB62F640B62EED387663ACFCA0BCFC11D34B008DE4A46F6A547E583EF4CB43AB9ED0BD5CFE547EE0EC401DB7DAB41E68AD4A87A7B2FBB3F937F33D277A1ABCB367FCD6F8B1EE634992B4EC6B59F50F923B9CBBF6C9B5E71955D56F9D3B9C9BFACFA99A5F0D804D49DD5A144C3C97E2EDE2D23452F176B1FCB0BC6A2E64F666CEBC77E6F4DBA79F7FC9AC78BBD899EB0C9FD67DBCBBF7446FF7D1E0ECEF3A5A0A9AFCA97C4B4BCBD0BFAE3ED755B850A8ED8F307663ACB7A777F923D7C7AEF79CE8A971AC006C92AB51A8A7B9F2DCAA07142DC9EECF5E1FBBFE9CAF1FDE7F52F58E850B85C65C1B727DECFF96E4E6CA736B1D6EB934A489C989CDBE78D59EF7ECFEEC56FC0A00ACC5D528D4DF54716AD5F39396E40EE76AB84465AA38557513CB929BE33707CEC55B79BA8F77DF1CBFB915BFEC72D9FDD9E4AFF7CA2D2C2CACB5DD2AD9D8ED784F4D15AB97DE9EB33B01D82CC1C45659FF436DDDC7BB37580CEBCC2A3D9D68992BCFAD5327CB9FBFA5134E139313D73EBDB6FC91F5DBB170A1B0B0B010BE6C55299A5E02683CC1C4165A5858587FFA67FD62982BCFE54FE5D7FFF1AAE70F9C1B5827509E6ACC84D35303E706D669C79A2D4D6501D000C9F8639BBED95AE587E5BEDFF64DFE47DD8E655AD2F14AC7F49DE955BF357E6B7CF4B3D1F01D2FFFFBE5D36F9FAEEFA8D6527E58EE7DBDF7EE5777EBFBB2B67E033446EAD6A27398D85A4B17C34D15A736725A77A8655FCBE97F3E3D539A59AB969224E93EDA3DF1A78970C2A9F744EF5ADFAABBEC8BD9E93BD36BDD8E57B3F2C3D58F5700A0EE04138D907B3537F3F5CCB54FAFD5BC38D5B2AFE5DAA7D7E61FCD5FFEF8F246EE3FC9BE982D9C2FCC3F9ABF397E73E50EA7FCA97CE38F055FBA1D6F23BBD437C84572000D2398689CFC1BF9F947F39BDDD393DE9D5E4AA5FC1BEB6D695ACBAA134ECD5AC9CA643285F385F5CF5FD888F4EEF4C0B901EB71000D630F134DB0C18D4D2DFB5AF26FE4CFBC77A68EB341E3B7C66FDEBAB9EA4D260D36FAD968DF6FFB16FFB2B8F465E142C16D2700DB9393BE69A6E2ED62EF3FF5AE7A3878FE54FEDA27D71A3FA406AB542A831F0CCE9466F26FE66B9B3F03A0010413CD77E90F97063F187C3AD1B224B337B3F0C342B3860400CBF9941CCDD7FF6EFFFCA3F99ED79FD98E73ECE8B1668D070056124C345F2693B9FEF9F5A9E2D4D256E8AE5F770D7F38DCEC4101C0DF58920300588F253900809860020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008082600808060020008EC4ABE9B6EF6180000B6B1EFA677253F949B3D0A00806DEC87F2AEE4EE64B3470100B08DDD9D4C25E9F493C78F9B3D1000806D2AF5B39FA5922479F2E449B3470200B04DA552299F9203000808260080806002000808260080406A95C7D2E9A4A33B79E9B5E4856CB2BFADE143020068B807A5E48772F2CD4472773C595CACFAE6FF024DC98A7EABBBE7060000000049454E44AE426082";

	/**
	 * Public no-argument constructor used when the framework re-creates the fragment; all inputs
	 * then come from the Bundle read in onCreateView.
	 */
	public PaymentTransactionFragment() {
	}

	/**
	 * Keeps the order data in fields only. They survive re-creation only because
	 * onSaveInstanceState writes each one and onCreateView reads it back.
	 */
	public PaymentTransactionFragment(String amount, String cashbackAmount, String paymentType,
			String transactionType, AcquirerEmiDetailsVO emiDetails, String activityType, TransactionVO transactionVO) {
		this.amount = amount;
		this.paymentType = paymentType;
		this.transactionType = transactionType;
		this.emiData = emiDetails;
		this.cashbackAmount = cashbackAmount;
		this.activityType = activityType;
		this.transactionVO = transactionVO;
	}

	/**
	 * Non-cancellable connection-failure dialog. The positive (Try Again) button is hidden,
	 * leaving Cancel, which starts the main screen activity, and Settings, which opens the
	 * card-reader setup fragment.
	 */
	private void ThreeButtonDialogBox(Activity activity, String title, String message, String neturalButton,
			String negativeButton, String positiveButton) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.three_button_dialogbox);
		final TextView titleView = (TextView) dialog.findViewById(R.id.title);
		Button neutralBtn = (Button) dialog.findViewById(R.id.neturalButton);
		Button positiveBtn = (Button) dialog.findViewById(R.id.positiveButton);
		Button negativeBtn = (Button) dialog.findViewById(R.id.negativeButton);
		TextView messageView = (TextView) dialog.findViewById(R.id.message);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		titleView.setText(title);
		messageView.setText(message);
		neutralBtn.setText(neturalButton);
		positiveBtn.setText(positiveButton);
		negativeBtn.setText(negativeButton);
		// Clearing this preference means later calls to initiateConnection skip the "is the reader
		// on" question and go straight to initTransaction.
		prefs.setShowBTDailog(false);
		prefs.commit();
		positiveBtn.setVisibility(View.GONE);

		neutralBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				Intent moveintent = new Intent(getActivity(), MainscreenFragmentActivity.class);
				startActivity(moveintent);
			}
		});
		positiveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				finishTheFragment();
			}
		});
		negativeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				moveTOFragment(new DeviceConnectionFragment(TransactionTypeEnum.CARD_READER.toString(), false), true);
			}
		});
	}

	/**
	 * Returns true only when a stored address matches one of the bonded devices, compared ignoring
	 * case. address and deviceName are overwritten from preferences even when it returns false,
	 * and a null stored address returns false without touching the adapter.
	 */
	private boolean findConfiguredCardReader() {
		address = prefs.getBluetoothAddress();
		deviceName = prefs.getBluetoothDeviceName();
		if (address != null) {
			Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();

			if ((pairedDevices != null) && (pairedDevices.size() > 0)) {
				for (BluetoothDevice device : pairedDevices) {
					if (address.equalsIgnoreCase(device.getAddress())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Pops the top back-stack entry, returning to the screen that opened this one; it does nothing
	 * if the fragment is no longer attached to a manager.
	 */
	private void finishTheFragment() {
		if (getFragmentManager() != null)
			getFragmentManager().popBackStack();
	}

	/**
	 * When the show-dialog preference is set, the user must confirm the reader is on before
	 * initTransaction runs; No leaves the screen.
	 */
	private void initiateConnection() {
		if (prefs.isShowBTDailog()) {
			isDeviceON(getString(R.string.alert), getString(R.string.card_reader_alert), getString(R.string.ok),
					getString(R.string.cancel));
		} else
			initTransaction();
	}

	/**
	 * Replaces the shared frame_container with push animations and always records the change under
	 * the "payment" back-stack name, so Back returns here.
	 */
	private void moveTOFragment(Fragment fragment, boolean backStack) {
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in,
				R.anim.push_right_out);
		fragmentTransaction.replace(R.id.frame_container, fragment);
		fragmentTransaction.addToBackStack("payment");
		fragmentTransaction.commit();
	}

	/**
	 * Reads a whole file from the app's assets into one buffer sized by available(). It returns
	 * null if opening fails, because the exception is only logged.
	 */
	private byte[] readLine(String f) {
		byte[] buffer = null;
		try {
			InputStream fin = new ContextWrapper(getActivity()).getAssets().open(f);
			int length = fin.available();
			buffer = new byte[length];
			fin.read(buffer);
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer;

	}

	/**
	 * Shows the non-cancellable progress dialog with the searching text. Callers that need another
	 * message overwrite updatemsg afterwards.
	 */
	private void showProgracedialog() {
		Progracedialog.setCanceledOnTouchOutside(false);
		Progracedialog.setCancelable(false);
		Progracedialog.show();
		updatemsg = (TextView) Progracedialog.findViewById(R.id.updatemsg_key);
		updatemsg.setText(R.string.serch_dv);
	}

	/**
	 * Starts the SDK transaction on the given address, using the family that matches deviceName
	 * and reporting back through handler. For "EMI" the payment type is forced to "CREDIT CARD"
	 * and emiData is passed; for other types the stored paymentType is sent and the EMI argument
	 * is null. A new PaymentInitialization is created on every call and kept for the EMV picker.
	 */
	public void deviceConnection(String newaddess) {

		this.checkAdress = newaddess;
		this.checkFlag = true;
		initialization = new PaymentInitialization(getActivity());
		// transactionVO must carry an order with billing details. A NullPointerException from that
		// chain is a RuntimeException, so it is caught here and its message is shown as a toast.
		try {
			if (deviceName != null && deviceName.startsWith("Paynear")) {
				if ("EMI".equalsIgnoreCase(transactionType)) {
					initialization.initiateTransaction(handler, DeviceType.MIURA, newaddess, amount, transactionType,
							"CREDIT CARD", mobileNumber, transactionVO.getOrderVO().getBillingDetailVO().getLatitude(),
							transactionVO.getOrderVO().getBillingDetailVO().getLongitude(),
							transactionVO.getMerchantRefInvoiceNo(), cashbackAmount, emiData, transactionVO.getOrderVO());
				} else {
					initialization.initiateTransaction(handler, DeviceType.MIURA, newaddess, amount, transactionType, paymentType,
							mobileNumber, transactionVO.getOrderVO().getBillingDetailVO().getLatitude(), transactionVO
									.getOrderVO().getBillingDetailVO().getLongitude(), transactionVO
									.getMerchantRefInvoiceNo(), cashbackAmount, null, transactionVO.getOrderVO());
				}
			}
			// Device families passed to initiateTransaction are MIURA for "Paynear" names, NEWLAND
			// for "C" names and QPOS for "MPOS" names. The handler tells replies apart with the
			// same prefix tests, so both places must change together.
			if (deviceName != null && deviceName.startsWith("C")) {
				if ("EMI".equalsIgnoreCase(transactionType)) {
					initialization.initiateTransaction(handler, DeviceType.NEWLAND, newaddess, amount, transactionType,
							"CREDIT CARD", mobileNumber, transactionVO.getOrderVO().getBillingDetailVO().getLatitude(),
							transactionVO.getOrderVO().getBillingDetailVO().getLongitude(),
							transactionVO.getMerchantRefInvoiceNo(), cashbackAmount, emiData, transactionVO.getOrderVO());
				} else {
					initialization.initiateTransaction(handler, DeviceType.NEWLAND, newaddess, amount, transactionType, paymentType,
							mobileNumber, transactionVO.getOrderVO().getBillingDetailVO().getLatitude(), transactionVO
									.getOrderVO().getBillingDetailVO().getLongitude(), transactionVO
									.getMerchantRefInvoiceNo(), cashbackAmount, null, transactionVO.getOrderVO());
				}
			}
			if (deviceName != null && deviceName.startsWith("MPOS")) {
				if ("EMI".equalsIgnoreCase(transactionType)) {
					initialization.initiateTransaction(handler, DeviceType.QPOS, newaddess, amount, transactionType,
							"CREDIT CARD", mobileNumber, transactionVO.getOrderVO().getBillingDetailVO().getLatitude(),
							transactionVO.getOrderVO().getBillingDetailVO().getLongitude(),
							transactionVO.getMerchantRefInvoiceNo(), cashbackAmount, emiData, transactionVO.getOrderVO());
				} else {
					initialization.initiateTransaction(handler, DeviceType.QPOS, newaddess, amount, transactionType, paymentType,
							mobileNumber, transactionVO.getOrderVO().getBillingDetailVO().getLatitude(), transactionVO
									.getOrderVO().getBillingDetailVO().getLongitude(), transactionVO
									.getMerchantRefInvoiceNo(), cashbackAmount, null, transactionVO.getOrderVO());
				}
			}

		} catch (RuntimeException e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Needs the reader to be bonded; otherwise only the no-device view with its settings link is
	 * shown. Paynear and "C" readers connect at once, while MPOS readers may first load keys, and
	 * the connection then comes from softUpadateHandler on SUCCESS.
	 */
	public void initTransaction() {
		if (findConfiguredCardReader()) {
			posDeviceName.setText("Device ID : " + deviceName);
			if (deviceName != null && deviceName.startsWith("Paynear")) {
				deviceConnection(address);
			}
			else if (deviceName != null && deviceName.startsWith("C")) {
				deviceConnection(address);
			}
			else if (deviceName != null && deviceName.startsWith("MPOS")) {
				// EMV keys must be loaded into the reader before the first transaction
				deviceEMVKeysupdate = UtilManager.chckStringNull(prefs.getDeviceEmivKeyUpdate(address));
				// Any stored status other than "SUCCESS" ignoring case, such as "Fail" written by
				// softUpadateHandler, triggers a fresh key load.
				if (deviceEMVKeysupdate.equalsIgnoreCase("")
						|| !deviceEMVKeysupdate.toUpperCase().equalsIgnoreCase("SUCCESS")) {
					PaymentInitialization paymentInitialization = new PaymentInitialization(getActivity());
					// Both asset files are converted to hex text before being handed to the update
					// call.
					String kernalData = QPOSUtil.byteArray2Hex(readLine("Emvcfg_kernel.bin"));
					String capkData = QPOSUtil.byteArray2Hex(readLine("Emvcfg_capk.bin"));
					// The header back button is hidden during the load; the first
					// softUpadateHandler message shows it again.
					MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);
					paymentInitialization.updateQPOSEmvAppAndCapKeys(getActivity(), address, softUpadateHandler,
							kernalData, capkData);
					showProgracedialog();
				} else deviceConnection(address);
			}
		} else {
			noDeviceView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Two-button confirmation used by initiateConnection. Yes clears the show-dialog preference so
	 * the question is not asked again, then calls initTransaction; No pops this screen.
	 */
	public void isDeviceON(String title, String message, String positiveButton, String negativeButton) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.double_button_dialogbox);
		final TextView yes = (TextView) dialog.findViewById(R.id.yes);
		TextView no = (TextView) dialog.findViewById(R.id.no);
		final TextView titleView = (TextView) dialog.findViewById(R.id.ttle);
		final TextView messageView = (TextView) dialog.findViewById(R.id.message);
		titleView.setText(title);
		messageView.setText(message);
		yes.setText(positiveButton);
		no.setText(negativeButton);
		dialog.show();
		dialog.setCancelable(false);
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				finishTheFragment();
			}
		});
		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				prefs.setShowBTDailog(false);
				prefs.commit();
				initTransaction();
			}
		});
	}

	/**
	 * Reached after the Bluetooth enable request that onStart sends when the adapter is off.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// REQUEST_ENABLE_BT is the enable-Bluetooth request from onStart. Refusing shows an alert
		// whose Close button leaves this screen.
		if ((requestCode == REQUEST_ENABLE_BT) && (resultCode == Activity.RESULT_OK)) {
			initiateConnection();
		} else {
			singleAlertDialogBox(getString(R.string.Bluetooth_is_OFF), getString(R.string.close));
		}
	}

	/**
	 * Only the settings link registers this fragment as its listener; it opens the card-reader
	 * setup screen.
	 */
	@Override
	public void onClick(View v) {
		moveTOFragment(new DeviceConnectionFragment(TransactionTypeEnum.CARD_READER.toString(), false), true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new progress dialog and preferences helper are created with each view, so they are
		// ready before onStart and onResume can start a connection.
		rootview = inflater.inflate(R.layout.order_confirm, container, false);
		Progracedialog = new Dialog(getActivity());
		Progracedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Progracedialog.setContentView(R.layout.keyudatdialog);
		prefs = new SharedPreferenceDataUtil(getActivity());
		// Saved values replace whatever the constructor set, which matters after re-creation
		// through the no-argument constructor.
		if (savedInstanceState != null) {
			amount = savedInstanceState.getString("amount");
			paymentType = savedInstanceState.getString("paymentType");
			transactionType = savedInstanceState.getString("transactionType");
			emiData = (AcquirerEmiDetailsVO) savedInstanceState.getSerializable("emiData");
			cashbackAmount = savedInstanceState.getString("cashbackAmount");
			activityType = savedInstanceState.getString("activityType");
			transactionVO = (TransactionVO) savedInstanceState.getSerializable("transactionVO");
		}
		/** For disable my drawer */
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);
		MainscreenFragmentActivity.tvHeaderTitle.setVisibility(View.VISIBLE);
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		amountTextView = (TextView) rootview.findViewById(R.id.order_amount);
		posDeviceName = (TextView) rootview.findViewById(R.id.pos_device_name); 
		// amount must be numeric text; for example "150.5" parses to 150.5 and is shown through
		// getRupeeAmount, while non-numeric text throws NumberFormatException.
		if (amount != null) {
			double Price = Double.parseDouble(amount);
			amountTextView.setText(UtilManager.getRupeeAmount(Price));
		}
		TextView description = (TextView) rootview.findViewById(R.id.description);
		noDeviceView = (LinearLayout) rootview.findViewById(R.id.no_device_view);
		settings = (TextView) rootview.findViewById(R.id.settings);
		settings.setOnClickListener(this);
		// Resetting here allows exactly one connection attempt to start for this new view.
		checkFlag = false;
		if (transactionVO != null) {
			description.setText(UtilManager.chckStringNull(transactionVO.getMerchantRefInvoiceNo()));
			mobileNumber = UtilManager.chckStringNull(transactionVO.getOrderVO().getBillingDetailVO().getMobile());
		}
		// The cash-back line appears only for this transaction type, shown as the cashback_amount
		// label followed by the raw string.
		if ("Sale with cash back".equalsIgnoreCase(transactionType)) {
			cashBackAmount = (TextView) rootview.findViewById(R.id.cbAmount);
			cashBackAmount.setVisibility(View.VISIBLE);
			cashBackAmount.setText(getString(R.string.cashback_amount) + cashbackAmount);
		}

		// EMI rows are filled from emiData, which must not be null for this type. For example, a
		// tenure of 12 and a rate of 13.5 show as " 12 months" and " 13.5%".
		if ("EMI".equalsIgnoreCase(transactionType)) {
			rootview.findViewById(R.id.emi_ll).setVisibility(View.VISIBLE);
			rootview.findViewById(R.id.int_ll).setVisibility(View.VISIBLE);
			rootview.findViewById(R.id.installments_ll).setVisibility(View.VISIBLE);

			TextView tenure = (TextView) rootview.findViewById(R.id.emi_tenure);
			tenure.setText(" " + emiData.getEmiTenure() + " months");

			TextView interest = (TextView) rootview.findViewById(R.id.int_rate);
			interest.setText(" " + emiData.getEmiPercentage() + "%");

			TextView installments = (TextView) rootview.findViewById(R.id.mon_installments);
			installments.setText(" " + UtilManager.getRupeeAmount(emiData.getEmiAmount()));
		}
		return rootview;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * After a pause, checkFlag stays true, so returning to the screen does not start a second
	 * connection.
	 */
	@Override
	public void onPause() {
		super.onPause();
		checkFlag = true;
	}

	@Override
	public void onResume() {
		// The drawer is locked again on every resume, not only when the view is created.
		super.onResume();
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// Runs the first time only when onStart found Bluetooth already on; the off case continues
		// from onActivityResult instead.
		if (!checkFlag && bluetoothOnFlag) {
			initiateConnection();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The keys must match those read in onCreateView; the two VO objects go in as Serializable
		// values.
		outState.putString("amount", amount);
		outState.putString("paymentType", paymentType);
		outState.putString("transactionType", transactionType);
		outState.putSerializable("emiData", emiData);
		outState.putString("cashbackAmount", cashbackAmount);
		outState.putString("activityType", activityType);
		outState.putSerializable("transactionVO", transactionVO);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only for a fresh view; once checkFlag is set, onStart does nothing.
		if (!checkFlag && mBtAdapter != null) {
			// An ongoing Bluetooth scan slows connection attempts, so discovery is stopped before
			// any transaction starts.
			mBtAdapter.cancelDiscovery();
			// If BT is not on, request that it be enabled.
			if (!mBtAdapter.isEnabled()) {
				bluetoothOnFlag = false;
				Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
			} else
				bluetoothOnFlag = true;
		}
	}

	/**
	 * Alert variant whose action string decides what the button does: "networkenable" opens the
	 * system Settings screen, and any other value only closes the dialog.
	 */
	public void singleAlertDialogBox(String message, String buttonName, final String actionType) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button okButton = (Button) dialog.findViewById(R.id.close);
		TextView msg = (TextView) dialog.findViewById(R.id.msg);
		msg.setText(message);
		okButton.setText(buttonName);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				if (actionType.equalsIgnoreCase("networkenable")) {
					Intent wireless = new Intent(android.provider.Settings.ACTION_SETTINGS);
					startActivity(wireless);
				} else if (actionType.equalsIgnoreCase("error")) {
					
				}
			}
		});
	}

	/**
	 * The button's own text decides what happens after it closes: text matching the close or ok
	 * resources pops this screen, and text matching configure opens the card-reader setup. Any
	 * other text only dismisses.
	 */
	private void singleAlertDialogBox(String message, final String buttonName) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button okButton = (Button) dialog.findViewById(R.id.close);
		TextView msg = (TextView) dialog.findViewById(R.id.msg);
		msg.setText(message);
		okButton.setText(buttonName);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				if (buttonName.equalsIgnoreCase(getActivity().getString(R.string.close))) {
					finishTheFragment();
				} else if (buttonName.equalsIgnoreCase(getActivity().getString(R.string.ok))) {
					finishTheFragment();
				} else if (buttonName.equalsIgnoreCase(getActivity().getString(R.string.configure))) {
					moveTOFragment(new DeviceConnectionFragment(TransactionTypeEnum.CARD_READER.toString(), false),
							true);
				}
			}
		});
	}

	/**
	 * Receives progress from the MPOS key load started in initTransaction. Every message first
	 * restores the header back button hidden during the load.
	 */
	@SuppressLint("HandlerLeak")
	public Handler softUpadateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
			// A reader that cannot be reached shows the SDK message with a Configure button that
			// leads to reader setup.
			if (msg.what == SOCKET_NOT_CONNECTED) {
				Progracedialog.dismiss();
				singleAlertDialogBox(msg.obj.toString(), getString(R.string.configure));
			}
			if (msg.what == SOCKET_CONNECTED) {
				updatemsg = (TextView) Progracedialog.findViewById(R.id.updatemsg_key);
				updatemsg.setText(R.string.sw_update_wait);
			}

			// Recording SUCCESS for this address makes later calls to initTransaction skip the
			// load and connect directly; the transaction then starts here.
			if (msg.what == SUCCESS) {
				prefs.setDeviceEmivKeyUpdate(address, "SUCCESS");
				prefs.commit();
				Progracedialog.dismiss();
				deviceConnection(address);
			}
			// The key-load status is written twice before commit, so the saved value is "Fail".
			// The next initTransaction call for this address therefore tries the load again.
			if (msg.what == FAIL) {
				prefs.setDeviceEmivKeyUpdate(address, msg.obj.toString());
				singleAlertDialogBox(getString(R.string.Please_contact_the_support_team_Software_update_failed), "ok");
				prefs.setDeviceEmivKeyUpdate(address, "Fail");
				prefs.commit();
				Progracedialog.dismiss();
			}
		}
	};
}
