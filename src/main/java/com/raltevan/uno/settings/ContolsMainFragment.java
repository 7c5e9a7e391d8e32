/*
 * Builds the settings controls screen: a set of text rows that open sub-screens or a logout
 * prompt, plus a gratuity toggle. onCreateView first sets the shared header from
 * MainscreenFragmentActivity's static widgets, then finds the views in loadUiElements, then
 * registers this fragment as the click listener in clickListener; that order matters because
 * clickListener uses the fields loadUiElements fills. onClick maps the tapped view id to a child
 * fragment and opens it through startFrament, which replaces the main frame container and adds the
 * change to the back stack. onDestroyView reverses the header changes so the screens that follow
 * start with the back button shown and the drawer locked closed.
 */
package com.raltevan.uno.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.raltevan.fingerprintauth.FingerprintAuthentication;
import com.raltevan.sdk.enums.TransactionTypeEnum;
import com.raltevan.uno.bluetooth.DeviceConnectionFragment;
import com.raltevan.uno.login.R;
import com.raltevan.uno.login.UserSignListActivity;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

import android.support.v4.content.ContextCompat;

/**
 * This class is used controls settings tab fragment
 */
public class ContolsMainFragment extends Fragment implements View.OnClickListener {


    public TextView perf_Void;
    public TextView card_reader;
    public TextView printers;
    public TextView gratuity;
    public TextView changepassword;
    public TextView changeapppin;
    public TextView languages;
    public TextView txtLogout;
    public TextView screenlock;
    public TextView fingerprint;
    /**
     * Gratuity switch; its listener changes only the background drawable.
     */
    public ToggleButton checkgratuity;

    /**
     * Click listeners initialization
     */
    private void clickListener() {
        // This fragment is the one listener for every row, and onClick tells the rows apart by
        // view id.
        perf_Void.setOnClickListener(this);
        card_reader.setOnClickListener(this);
        printers.setOnClickListener(this);
        gratuity.setOnClickListener(this);
        changepassword.setOnClickListener(this);
        changeapppin.setOnClickListener(this);
        languages.setOnClickListener(this);
        txtLogout.setOnClickListener(this);
        screenlock.setOnClickListener(this);
        fingerprint.setOnClickListener(this);


    }

    /**
     * initialize UI components to inflater
     */
    private void loadUiElements(View rootView) {
        perf_Void = (TextView) rootView.findViewById(R.id.perf_Void);
        card_reader = (TextView) rootView.findViewById(R.id.card_reader);
        printers = (TextView) rootView.findViewById(R.id.printers);
        gratuity = (TextView) rootView.findViewById(R.id.gratuity);
        changepassword = (TextView) rootView.findViewById(R.id.changepassword);
        changeapppin = (TextView) rootView.findViewById(R.id.changeapppin);
        languages = (TextView) rootView.findViewById(R.id.languages);
        txtLogout = (TextView) rootView.findViewById(R.id.logout);
        screenlock = (TextView) rootView.findViewById(R.id.screenlock);
        fingerprint = (TextView) rootView.findViewById(R.id.fingerprint);

        checkgratuity = (ToggleButton) rootView.findViewById(R.id.checkgratuity);
        // The listener is attached before any state change so the drawable follows every toggle.
        checkgratuity.setOnCheckedChangeListener(togglebuttonfn);
        // The fingerprint row is made visible only on Android 6.0 (API level M) or later and only
        // when FingerprintAuthentication reports compatible hardware; otherwise it keeps the
        // visibility set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintAuthentication fingerprintAuthentication = new FingerprintAuthentication(getContext(), null);
            boolean isSupportFinger = fingerprintAuthentication.isHardwareCompatible();
            if (isSupportFinger) {
                fingerprint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Toggle button functionality
     */
    public CompoundButton.OnCheckedChangeListener togglebuttonfn = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // Switching on the view id lets one listener serve several toggles, though only
            // checkgratuity has a case.
            switch (buttonView.getId()) {
                case R.id.checkgratuity:


                    // A checked toggle gets the toggleoff drawable and an unchecked one gets
                    // toggleon.
                    if (isChecked) {
                        checkgratuity.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.toggleoff));
                    } else {
                        checkgratuity.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.toggleon));
                    }

                    break;
            }
        }
    };

    //Logout functionality
    private void logout() {
        // Confirmation dialog: "no" only closes it, while "yes" closes it and starts
        // UserSignListActivity.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.double_button_dialogbox);

        Button yesBtn = dialog.findViewById(R.id.yes);
        Button noBtn = dialog.findViewById(R.id.no);
        TextView ttle = dialog.findViewById(R.id.ttle);
        TextView msgTv = dialog.findViewById(R.id.message);
        ttle.setText(getString(R.string.logout));
        msgTv.setText(getString(R.string.are_you_want_to_exit));
        yesBtn.setText(getString(R.string.yes));
        noBtn.setText(getString(R.string.no));
        dialog.show();
        noBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yesBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(getActivity(), UserSignListActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if UserSignListActivity is already in the task,
                // the activities above it are finished and that instance is brought forward
                // instead of a new copy being stacked.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);


            }
        });
    }

    /**
     * Set header for controls fragment
     */
    private void setHeader() {
        // Root settings screen: shows the drawer icon, hides the back button and unlocks the
        // drawer, whereas child screens lock it closed.
        MainscreenFragmentActivity.drawerImage.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity. headerbackbutton.setVisibility(View.GONE);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.Settings);
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * This method is used for starting controls of settings tab
     */
    private void startFrament(Fragment fragment) {

        // Replaces the content of frame_container with the given fragment, tagged
        // "merchantdetails", and records the transaction on the back stack under the Settings
        // string, so back or a child's popBackStack returns here.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The first pair animates entering and leaving on forward navigation, the second pair on
        // popping back.
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
                R.anim.push_right_in, R.anim.push_right_out);
        transaction.replace(R.id.frame_container, fragment, "merchantdetails");
        transaction.addToBackStack(getString(R.string.Settings));
        transaction.commit();

    }

    /**
     * This is controls click listeners  method
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_reader:
                // One DeviceConnectionFragment class serves both card readers and printers, told
                // apart by the TransactionTypeEnum name passed as a string.
                startFrament(new DeviceConnectionFragment(TransactionTypeEnum.CARD_READER.toString(), true));
                break;
            case R.id.printers:
                startFrament(new DeviceConnectionFragment(TransactionTypeEnum.PRINTER.toString(), true));
                break;
            case R.id.changepassword:
                startFrament(new ChangePasswordFragment());
                break;
            case R.id.changeapppin:
                startFrament(new ChangePinFragment());
                break;


            case R.id.logout:
                logout();
                break;
            case R.id.languages:
               //starts select multilangue screens
                startFrament(new LanguagesPreferencesListFragment());
                break;
            case R.id.screenlock:
               //starts in screen lock
                startFrament(new ScreenLockFragment());
                break;
            case R.id.fingerprint:
                //for keyguard fingerprint
                startFrament(new FingerprintControlFragment());
                break;
            default:
                break;
        }
    }

   /**
     * This is initial setting controls
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.controls, container, false);
        // Header is set before the views are loaded, so it is already right when the layout first
        // appears.
        setHeader();
        loadUiElements(rootView);
        clickListener();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes setHeader: the drawer icon is hidden, the back button shown again and the drawer
        // locked closed for whichever screen replaces this one.
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity. headerbackbutton.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

}
