/*
 * Lets the current user turn fingerprint login on or off and shows whether the device supports it.
 * The on/off flag lives in SharedPreferenceDataUtil, keyed by the user id found from the current
 * login id. setUI reads it to set the title, button label and icon. On each resume the device is
 * checked: a non-null message in fingerprintError hides the button, shows an underlined link to
 * system settings and forces the flag off. The button does not change the flag itself; it opens
 * PinEntryFragment and tells it whether enabling or disabling was requested.
 */
package com.raltevan.uno.settings;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevan.fingerprintauth.FingerprintAuthentication;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;

public class FingerprintControlFragment extends Fragment implements View.OnClickListener {

    public TextView error, skip, title;
    public Button yes;
    public ImageView icon, logo;
    public FingerprintAuthentication fingerprintAuthentication;
    public SharedPreferenceDataUtil prefs;
    /**
     * Static, so the last compatibility result is shared by every instance; null leads to the
     * enable/disable button, any other value to the error link.
     */
    public static String fingerprintError;

    public View.OnClickListener backButtonFn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getFragmentManager().popBackStack();
        }
    };

    /**
     * Opens the general system settings screen so the user can, for example, enrol a fingerprint.
     */
    private void openSettings() {
        Intent intentOpenSettings = new Intent();
        intentOpenSettings.setAction(Settings.ACTION_SETTINGS);
        startActivity(intentOpenSettings);
    }

    /**
     * Writes the flag for the current user and commits it before the UI is refreshed; setUI then
     * rereads the stored value to update the title and button label.
     */
    private void saveFingerprintActivation(Boolean active) {
        try {
            long merchandId = prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId());
            prefs.setFingerprintEnable(merchandId, active);
            prefs.commit();
            if (active) {
                icon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.fingerprint_active_icon));
                icon.setAlpha(1f);
            } else {
                icon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.fingerprint_icon));
                icon.setAlpha(.25f);
            }
        } catch (Exception ignored) {

        }
        setUI();
    }

    private void setButtons() {
        // Runs on every resume, so the view switches between button and error link as the device
        // state changes while the app is in the background.
        if (fingerprintError == null) {
            error.setVisibility(View.GONE);
            yes.setVisibility(View.VISIBLE);
            yes.setOnClickListener(this);
        } else {
            error.setVisibility(View.VISIBLE);
            yes.setVisibility(View.GONE);
            error.setOnClickListener(this);
            String underLine = "<u>" + fingerprintError + "</u>";
            error.setText(Html.fromHtml(underLine));
            // The flag is forced off whenever the device reports a problem, so a user who enabled
            // it earlier ends up disabled.
            saveFingerprintActivation(false);
        }
    }

    private void setUI() {
        // Prefs are created in onCreateView, so this must not run before the view exists.
        long merchandId = prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId());
        boolean active = prefs.isFingerprintEnabled(merchandId);

        if (active) {
            title.setText(getString(R.string.fingerprint_enabled));
            yes.setText(getString(R.string.disable));
            icon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.fingerprint_active_icon));
            icon.setAlpha(1f);
        } else {
            title.setText(getString(R.string.fingerprint_request));
            yes.setText(getString(R.string.enable));
            icon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.fingerprint_icon));
            icon.setAlpha(.25f);
        }
    }

    private void startFrament(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
        fragmentTransaction.replace(R.id.frame_container, fragment, "merchantdetails");
        // Back-stack entry is named "verifypin"; popping it returns here, and onResume then
        // refreshes the buttons.
        fragmentTransaction.addToBackStack("verifypin");
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yes:
                // The request is inferred from the label: when it reads the enable text the flag
                // is currently off, so true is passed. This depends on setUI keeping the label in
                // step with the stored flag.
                boolean enable = yes.getText().toString().equalsIgnoreCase(getString(R.string.enable));
                startFrament(new PinEntryFragment(enable));
                break;

            case R.id.error:
                openSettings();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fingerprint_authentication, container, false);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.touch_id);
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
        title = (TextView) view.findViewById(R.id.title);
        yes = (Button) view.findViewById(R.id.yes);
        skip = (TextView) view.findViewById(R.id.skip);
        error = (TextView) view.findViewById(R.id.error);
        icon = (ImageView) view.findViewById(R.id.icon);
        logo = (ImageView) view.findViewById(R.id.app_pin_logo);
        logo.setVisibility(View.GONE);
        // The click listener is set again in setButtons, so the button works whether or not the
        // compatibility check has run yet.
        yes.setOnClickListener(this);
        skip.setVisibility(View.GONE);
        prefs = new SharedPreferenceDataUtil(getActivity());
        setUI();
        return view;
    }

    @Override
    public void onResume() {
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Created once per fragment instance, then reused on later resumes.
        if (fingerprintAuthentication == null)
            fingerprintAuthentication = new FingerprintAuthentication(getContext(), null);
        fingerprintError = fingerprintAuthentication.getCompatibility();
        setButtons();
        super.onResume();
    }
}
