/*
 * Shows the paired card reader and, for a reader whose name starts with "MPOS", pushes two asset
 * files to it as hex strings through the payment SDK. The Bluetooth address and device name come
 * from SharedPreferenceDataUtil in onCreateView. onClick reads the assets, hides the update button
 * and the header back button, and starts the SDK call. The SDK reports back through the handler,
 * which restores both buttons and, on SUCCESS or FAIL, stores the outcome under the reader's
 * address.
 */
package com.raltevan.uno.accounts;

import android.annotation.SuppressLint;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.payment.PaymentInitialization;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.utils.QPOSUtil;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;

import java.io.InputStream;

public class CardReaderUpgrade extends Fragment implements View.OnClickListener,PaymentTransactionConstants {
    public Button update;
    public SharedPreferenceDataUtil prefs;
    public String address, deviceName;
    public LinearLayout displayProgressBar;
    public TextView posDeviceName;

    /**
     * Reads a whole asset into a byte array sized by available() and filled by a single read; it
     * returns null when the asset cannot be opened, because the exception is only logged.
     */
    private byte[] readLine(String fileName) {
        byte[] buffer = null;
        try {
            InputStream fIn = new ContextWrapper(getActivity()).getAssets().open(fileName);
            int size = fIn.available();
            buffer = new byte[size];
            fIn.read(buffer);
            fIn.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer;

    }

    public View.OnClickListener backButtonFn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getFragmentManager().popBackStack();
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cardreaderupgrade, container, false);
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.crsu);

        update = (Button) view.findViewById(R.id.update);
        prefs = new SharedPreferenceDataUtil(getActivity());

        address = prefs.getBluetoothAddress();
        deviceName = prefs.getBluetoothDeviceName();
        displayProgressBar = (LinearLayout) view.findViewById(R.id.display);
        posDeviceName = (TextView) view.findViewById(R.id.device_name);
        // No stored name means no paired reader, so there is nothing to update; a stored name
        // without the "MPOS" prefix also hides the button and keeps the layout's own text.
        if (deviceName == null) {
            posDeviceName.setText(getResources().getString(R.string.no_card_paired));
            update.setVisibility(View.GONE);
        } else if (deviceName != null && deviceName.startsWith("MPOS")) {
            posDeviceName.setText(getResources().getString(R.string.device_id) + getResources().getString(R.string.colon) + " " + deviceName);
            update.setVisibility(View.VISIBLE);
            update.setOnClickListener(this);
        } else {
            update.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Handles results posted by the SDK. Every message restores the back button hidden during the
     * upgrade. SUCCESS and FAIL also store the outcome for this reader; only SUCCESS leaves the
     * screen.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
            // A lost connection restores the controls and shows the SDK's message but stores no
            // outcome, so the stored state of the last attempt is left as it was.
            if (msg.what == SOCKET_NOT_CONNECTED) {
                update.setVisibility(View.VISIBLE);
                displayProgressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "" + msg.obj, Toast.LENGTH_SHORT).show();
            }
            if (msg.what == SUCCESS) {
                update.setVisibility(View.VISIBLE);
                displayProgressBar.setVisibility(View.GONE);
                // The value is committed right away and keyed by the Bluetooth address read in
                // onCreateView, so each paired reader keeps its own result.
                prefs.setDeviceEmivKeyUpdate(address, "SUCCESS");
                prefs.commit();
                Toast.makeText(getActivity(), "" + msg.obj, Toast.LENGTH_SHORT).show();
                // Leaves the screen after success; FAIL below stays so the user can retry.
                getFragmentManager().popBackStack();
            }

            if (msg.what == FAIL) {
                update.setVisibility(View.VISIBLE);
                displayProgressBar.setVisibility(View.GONE);
                prefs.setDeviceEmivKeyUpdate(address, "Fail");
                prefs.commit();
                Toast.makeText(getActivity(), "" + msg.obj, Toast.LENGTH_SHORT).show();

            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update) {
            String commandLine1 = null;
            String commandLineKey = null;
            // Hiding the button stops a second tap from starting another update while this one
            // runs.
            update.setVisibility(View.GONE);
            displayProgressBar.setVisibility(View.VISIBLE);
            PaymentInitialization initialization = new PaymentInitialization(getActivity());
            byte[] datas1 = readLine("Emvcfg_kernel.bin");

            // Each asset's bytes are passed to the SDK as one hex string built by QPOSUtil.
            commandLine1 = QPOSUtil.byteArray2Hex(datas1);

            byte[] datasCapK = readLine("Emvcfg_capk.bin");

            commandLineKey = QPOSUtil.byteArray2Hex(datasCapK);
            // The back button stays hidden until the handler receives any message, so the user
            // cannot leave while the SDK is working.
            MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);
            // Runs with the address read at view creation; results arrive later as messages on the
            // handler, not as a return value.
            initialization.updateQPOSEmvAppAndCapKeys(getActivity(), address, handler, commandLine1, commandLineKey);

        }

    }

    @Override
    public void onResume() {
        // Relocks the drawer each time the fragment resumes.
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        super.onResume();
    }
}
