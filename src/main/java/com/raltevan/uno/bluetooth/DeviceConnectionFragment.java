/*
 * Shows the phone's paired Bluetooth devices so the user can pick a card reader or a charge-slip
 * printer, chosen by deviceType, and saves the pick in shared preferences. onStart stops discovery
 * and asks the user to turn Bluetooth on if it is off. onResume fills pairedListView with
 * "name\naddress" rows from the bonded devices and attaches mDeviceClickListener. A tap splits the
 * row back into name and address, stores them, sets RESULT_OK on the host activity and pops this
 * fragment off the back stack. The header back button is shared through
 * MainscreenFragmentActivity's static views and is rewired here to pop the back stack.
 */
package com.raltevan.uno.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltevan.sdk.enums.TransactionTypeEnum;
import com.raltevan.uno.adapter.SelectItemAdapter;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DeviceConnectionFragment extends Fragment {
	public static final String TRANSACTION_TYPE = "transactionType";
	public TextView	text;
	public BluetoothAdapter		mBtAdapter;
	public ListView				pairedListView;
	/**
	 * Request code sent with the enable-Bluetooth intent in onStart and matched again in
	 * onActivityResult.
	 */
	public static final int		REQUEST_ENABLE_BT	= 1;
	public boolean					isControlscreen;
	public Button					settings;
	public TextView				backgroundimg;
	public SharedPreferenceDataUtil	prefs;
	/**
	 * Compared case-insensitively with the CARD_READER and PRINTER enum names; it picks the icon,
	 * the title, the row filter and which preference keys a tap writes. It must be non-null before
	 * onCreateView runs.
	 */
	public String deviceType;
	public View								rootview;

	/**
	 * Relies on every row's text being "name\naddress" as built in onResume; arg2 is the tapped
	 * row's position and is saved as the selected position.
	 */
	public AdapterView.OnItemClickListener	mDeviceClickListener	= new AdapterView.OnItemClickListener() {
		@SuppressWarnings("static-access")
		@Override
		public void onItemClick(
			AdapterView<?> av, View v, int arg2, long arg3) {
			if (v != null) {
				CheckedTextView line = (CheckedTextView) v;
				// getChildAt only reaches rows that currently have views, so it returns null past
				// them; those are skipped. Visible rows are set to transparent text, and then only
				// the tapped row is drawn in the grayone colour.
				for (int i = 0; i < pairedListView.getCount(); i++) {
					CheckedTextView listItem = (CheckedTextView) pairedListView.getChildAt(i);
					if (listItem != null) {
						listItem.setTextColor(Color.TRANSPARENT);
					}
				}
				pairedListView.invalidate();
				if (line != null) {
					int color = ContextCompat.getColor(getContext(), R.color.grayone);
					line.setTextColor(color);
				}
				// For example "X1\nY1" splits to ["X1", "Y1"]; a row with no newline, such as the
				// none-paired text, gives one part and fails the length > 1 checks below, so
				// nothing is saved.
				String info = ((TextView) v).getText().toString();
				String splitArr[] = null;
				try {
					splitArr = info.split("\n");
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				if (deviceType.equalsIgnoreCase(TransactionTypeEnum.CARD_READER.toString())) {
					if (splitArr != null && splitArr.length > 1) {
						if (splitArr[0].startsWith("Paynear")) {
							prefs.setBluetoothDeviceName(splitArr[0]);
						}
						// The name is saved only when it carries one of the three prefixes;
						// otherwise the earlier saved name stays as it is.
						if (splitArr[0].startsWith("MPOS")) {
							prefs.setBluetoothDeviceName(splitArr[0]);
						}
						// Any name that starts with an upper-case C passes this test.
						if(splitArr[0].startsWith("C")){
							prefs.setBluetoothDeviceName(splitArr[0]);
						}
						// The address and position are saved even when no prefix matched; commit
						// must run after the setters so the values are written.
						prefs.setBluetoothAddress(splitArr[1]);
						prefs.setSelectedCardReaderPosition(arg2);
						prefs.commit();
						// The result is set before the pop so the host activity gets RESULT_OK for
						// this pick.
						getActivity().setResult(Activity.RESULT_OK);
						finishTheFragment();
						getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				}

				// Printers save only the address and position, under separate printer keys, so a
				// printer pick never changes the saved card reader.
				if (deviceType.equalsIgnoreCase(TransactionTypeEnum.PRINTER.toString())) {
					if (splitArr != null && splitArr.length > 1) {
						prefs.setBluetoothPrinterAddress(splitArr[1]);
						prefs.setSelectedPrinterPosition(arg2);
						prefs.commit();
						getActivity().setResult(Activity.RESULT_OK);
						finishTheFragment();
						getActivity().overridePendingTransition(
							R.anim.push_right_in, R.anim.push_right_out);
					}
				}
			}
		}
	};

	/**
	 * Main constructor; onSaveInstanceState and onCreateView carry both arguments over when the
	 * fragment is recreated.
	 */
	public DeviceConnectionFragment(String deviceType,boolean isControlscreen) {
		this.deviceType = deviceType;
		this.isControlscreen = isControlscreen;
	}

	/**
	 * Used when the framework recreates the fragment; deviceType then comes only from the saved
	 * bundle.
	 */
	public DeviceConnectionFragment() {

	}
	/**
	 * Pops the top back-stack entry; it serves the back button, a device pick and the no-Bluetooth
	 * case.
	 */
	private void finishTheFragment() {
		FragmentManager manager = getFragmentManager();
		manager.popBackStack();
	}
	/**
	 * Locks the drawer closed and swaps the drawer icon for a back button that pops this fragment.
	 */
	private void setHeader() {
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
	}
	private void startFrament(Fragment fragment) {
		FragmentTransaction transation = getFragmentManager().beginTransaction();
		transation.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		transation.replace(R.id.frame_container, fragment, "merchantdetails");
		transation.commit();
	}
	public OnClickListener	backButtonFn	= new OnClickListener() {
		@Override
		public void onClick(View v) {
			finishTheFragment();
		}
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Shows the devicetv label only for the enable request and only when the result code is 2.
		if (requestCode == REQUEST_ENABLE_BT && resultCode == 2) {
			TextView devicetv = (TextView) rootview.findViewById(R.id.devicetv);
			devicetv.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public View onCreateView(
		LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.device_paired, container, false);
		// Restores deviceType before the equalsIgnoreCase checks below, which need it to be set.
		if (savedInstanceState != null) {
			deviceType = savedInstanceState.getString("deviceType");
			isControlscreen = savedInstanceState.getBoolean("isControlscreen");
		}
		setHeader();
		// May be null when the device has no Bluetooth; onStart and onResume both check for that.
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		settings = (Button) rootview.findViewById(R.id.setting);
		backgroundimg = (TextView) rootview.findViewById(R.id.backgroundimg);
		if (deviceType.equalsIgnoreCase(TransactionTypeEnum.CARD_READER.toString())) {
			backgroundimg.setBackgroundResource(R.drawable.cardreader_icon);
		}
		if (deviceType.equalsIgnoreCase(TransactionTypeEnum.PRINTER.toString())) {
			backgroundimg.setBackgroundResource(R.drawable.charge_slip_printer_icon);
		}
		prefs = new SharedPreferenceDataUtil(getActivity());
		text = (TextView) rootview.findViewById(R.id.text1);
		pairedListView = (ListView) rootview.findViewById(R.id.paired_devices);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);

		if (deviceType.equalsIgnoreCase(TransactionTypeEnum.CARD_READER.toString())) {
			MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.cardreader_config);
		}
		else if (deviceType.equalsIgnoreCase(TransactionTypeEnum.PRINTER.toString())) {
			MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.charge_slip_printer_config);
		}
		return rootview;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is rebuilt on every resume, so devices paired in system settings appear when
		// the user comes back.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// Get a set of currently paired devices

		List<String> list = new ArrayList<String>();
		settings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
				startActivity(intent);
			}
		});
		// Without an adapter only the settings button is wired and the list stays empty; onStart
		// has already closed the fragment in that case.
		if (mBtAdapter == null) {
			return;
		}
		Set<BluetoothDevice>	pairedDevices	= mBtAdapter.getBondedDevices();

		// If there are paired devices, add each one to the list adapter
		if (pairedDevices != null && pairedDevices.size() > 0) {
			// The tap listener is attached only when bonded devices exist, so the none-paired
			// placeholder row cannot be picked.
			pairedListView.setOnItemClickListener(mDeviceClickListener);
			for (BluetoothDevice device : pairedDevices) {
				if (deviceType.equalsIgnoreCase(TransactionTypeEnum.CARD_READER.toString())) {

					text.setText(getString(R.string.cardReader_configuration));
					// Devices with a null or empty name or address are left out, as is any name
					// without an accepted prefix.
					if (device != null && device.getName() != null && !device.getName().isEmpty()
						&& device.getAddress() != null && !device.getAddress().isEmpty()) {
						if (device.getName().startsWith("Paynear")
							|| device.getName().startsWith("MPOS") || device.getName().startsWith("C")) {
							list.add(device.getName() + "\n" + device.getAddress());
						}
					}
					// The adapter is rebuilt after each device, so the one left at the end holds
					// the whole list; if no device passes the filter it holds an empty list.
					ListAdapter adapter = new SelectItemAdapter(getActivity(), (ArrayList) list,
						TransactionTypeEnum.CARD_READER.toString());
					pairedListView.setAdapter(adapter);
				}
				else if (deviceType.equalsIgnoreCase(TransactionTypeEnum.PRINTER.toString())) {
					text.setText(getString(R.string.chargeSlip_printer_configuration));
					// Printers are not filtered; every bonded device is listed.
					list.add(device.getName() + "\n" + device.getAddress());
					ListAdapter adapter = new SelectItemAdapter(getActivity(), (ArrayList) list,
						TransactionTypeEnum.PRINTER.toString());
					pairedListView.setAdapter(adapter);
				}
			}
		}
		else {
			// With no bonded devices, a single placeholder row from none_paired is shown with a
			// plain single-choice adapter.
			list.add(getResources().getText(R.string.none_paired).toString());
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_list_item_single_choice, list);
			pairedListView.setAdapter(adapter);
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys match the ones read back in onCreateView.
		outState.putString("deviceType", deviceType);
		outState.putBoolean("isControlscreen", isControlscreen);
	}
	@Override
	public void onStart() {
		super.onStart();
		// Discovery is cancelled so a scan still running does not slow down a connection to the
		// chosen device.
		if (mBtAdapter != null) {
			// Make sure BT is not scanning anymore
			mBtAdapter.cancelDiscovery();
			
				// The user's answer comes back in onActivityResult with REQUEST_ENABLE_BT.
				if (!mBtAdapter.isEnabled()) {
					Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
				}
		}
		else {
			// A device with no Bluetooth adapter gets a short toast, and the fragment is popped
			// right away.
			Toast.makeText(getActivity(), R.string.bluetooth_not_support, Toast.LENGTH_SHORT).show();
			finishTheFragment();
		}
	}
}
