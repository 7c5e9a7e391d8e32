/*
 * Shows the outcome screen after a subscription, add-on or plan payment and routes the user
 * onward. The constructor, or a saved instance state, supplies flags for sign-up, no-payment and
 * plans/add-ons, plus the filing type, bundle name and payment type. onCreateView picks the
 * confirmation message, note and buttons from these values. setHeader and setSignUPHeader write
 * into the static header views of MainscreenFragmentActivity. Every forward move goes through
 * startFragment, which replaces the shared frame container and adds a back-stack entry.
 * paymentType must be non-null before onCreateView, because setHeader compares it.
 */
package com.raltevan.uno.pg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raltevan.uno.accounts.AddBankDetailsFragment;
import com.raltevan.uno.login.DigitalAgreementFragment;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.LandingScreenFragment;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

public class PGPaymentConfirmationFragment extends Fragment implements
        View.OnClickListener {
    /**
     * btnProceed is the btn_next view: only the sign-up branch makes it visible, and its clicks go
     * through onClick. ok returns to the landing screen.
     */
    public Button btnProceed, ok;
    /**
     * isSignUp picks the sign-up wording and header. isNoPayment picks the no-payment wording.
     * Outside sign-up, isPlansAddons chooses plan-upgrade wording over add-on wording.
     */
    public boolean isSignUp = false, isNoPayment, isPlansAddons;
    public TextView txtPaymentConfirmation, txtNote;
    /**
     * fillingtype chooses the next sign-up screen and one plan-upgrade message, and bundleName is
     * forwarded to that screen. paymentType is matched case-insensitively against the cash and
     * cheque strings; any other value gets the default wording.
     */
    public String fillingtype, bundleName, paymentType;
    public View rootView;

    /**
     * Used as the header back action. It opens the landing screen through startFragment, so a
     * back-stack entry is added.
     */
    public View.OnClickListener backButtonFn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            startFragment(new LandingScreenFragment());
        }
    };

    /**
     * The bundleId argument is stored as bundleName.
     */
    public PGPaymentConfirmationFragment(boolean issignup,
                                         boolean isnopayment, boolean ispla, String filingtype,
                                         String bundleId, String paymentType) {
        this.isSignUp = issignup;
        this.isNoPayment = isnopayment;
        this.isPlansAddons = ispla;
        this.fillingtype = filingtype;
        this.bundleName = bundleId;
        this.paymentType = paymentType;
    }

    /**
     * Android recreates fragments through the empty constructor. The fields then come only from
     * savedInstanceState, restored in onCreateView.
     */
    public PGPaymentConfirmationFragment() {

    }

    /**
     * Locks the drawer closed and hides the drawer icon and back button; the listener is still
     * attached. Cash and cheque payments get the pending title and other types the confirmation
     * title. getString needs the fragment to be attached, so this runs from onCreateView.
     */
    private void setHeader() {
        MainscreenFragmentActivity.mDrawerLayout
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton
                .setOnClickListener(backButtonFn);
        if (paymentType.equalsIgnoreCase(getString(R.string.cash_pay))
                || paymentType.equalsIgnoreCase(getString(R.string.cheque_pay))) {
            MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.payment_pending);
        } else {
            MainscreenFragmentActivity.tvHeaderTitle
                    .setText(R.string.payment_confirmation);
        }
    }

    /**
     * Sign-up variant: hides the sign-up back button but sets it to finish the activity. It
     * applies the same pending or confirmation title rule to the sign-up header text.
     */
    private void setSignUPHeader() {
        MainscreenFragmentActivity.signup_backbtn.setVisibility(View.GONE);
        MainscreenFragmentActivity.signup_backbtn
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        getActivity().finish();
                    }
                });
        if (paymentType.equalsIgnoreCase(getString(R.string.cash_pay))
                || paymentType.equalsIgnoreCase(getString(R.string.cheque_pay))) {
            MainscreenFragmentActivity.signup_header_txt.setText(R.string.payment_pending);
        } else {
            MainscreenFragmentActivity.signup_header_txt
                    .setText(R.string.payment_confirmation);
        }

    }

    /**
     * Replaces R.id.frame_container with a left slide and records the step on the back stack under
     * the account_subscription name. Popping that entry plays the right-slide animations back to
     * this screen.
     */
    private void startFragment(Fragment fragment) {
        FragmentTransaction transaction;
        transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_left_in,
                R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
        transaction.replace(R.id.frame_container, fragment);
        transaction.addToBackStack(getString(R.string.account_subscription));
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Only btn_next is handled. In sign-up, the individual filing type goes to the digital
        // agreement and any other type goes to bank details. Outside sign-up, it returns to the
        // landing screen.
        if (v.getId() == R.id.btn_next) {
            if (isSignUp) {
                if (fillingtype.equalsIgnoreCase(getString(R.string.fl_individual))) {
                    startFragment(DigitalAgreementFragment.newInstance(fillingtype, bundleName));
                } else {
                    startFragment(AddBankDetailsFragment.newInstance(isSignUp, bundleName, fillingtype));
                }
            } else {
                startFragment(new LandingScreenFragment());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pg_payment_confirmation,
                container, false);
        // Saved state overrides the constructor values. With no saved state, the constructor
        // values stand.
        if (savedInstanceState != null) {
            isSignUp = savedInstanceState.getBoolean("isSignUp");
            isNoPayment = savedInstanceState.getBoolean("isNoPayment");
            isPlansAddons = savedInstanceState.getBoolean("isPlansAddons");
            fillingtype = savedInstanceState.getString("fillingtype");
            bundleName = savedInstanceState.getString("bundleName");
            paymentType = savedInstanceState.getString("paymentType");
        }
        // Runs before the views are looked up and relies on paymentType already being restored.
        setHeader();
        ok = (Button) rootView.findViewById(R.id.ok);
        txtPaymentConfirmation = (TextView) rootView
                .findViewById(R.id.txtPaymentConfirmation);
        txtNote = (TextView) rootView.findViewById(R.id.txtnote);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startFragment(new LandingScreenFragment());
            }
        });

        btnProceed = (Button) rootView.findViewById(R.id.btn_next);

        // Sign-up with payment: cash shows the contact note, cheque sets the same note but keeps
        // it hidden, and other types get the generic payment text. Sign-up without payment ignores
        // paymentType here.
        if (isSignUp) {
            btnProceed.setVisibility(View.VISIBLE);
            if (!isNoPayment) {
                if (paymentType.equalsIgnoreCase(getString(R.string.cash_pay))) {
                    txtPaymentConfirmation.setText(getString(R.string.after_subs_cash_pay));
                    txtNote.setText(getString(R.string.contact_partner));
                    txtNote.setVisibility(View.VISIBLE);
                } else if (paymentType.equalsIgnoreCase(getString(R.string.cheque_pay))) {
                    txtPaymentConfirmation.setText(getString(R.string.after_subs_cheque_pay));
                    txtNote.setText(getString(R.string.contact_partner));
                    txtNote.setVisibility(View.GONE);
                } else {
                    txtPaymentConfirmation.setText(getString(R.string.after_subs_payment_info));
                }
            } else {
                txtPaymentConfirmation.setText(getString(R.string.after_subs_payment_info_no_payment));
            }
        } else {
            // Outside sign-up, isNoPayment is checked before paymentType, so a no-payment flow
            // shows the same message for add-ons and plans. Example: isPlansAddons true,
            // isNoPayment false and paymentType equal to the cheque string give
            // plan_upgrade_cheque, the contact note and the ok button.
            if (!isPlansAddons) {
                if (isNoPayment) {
                    txtPaymentConfirmation.setText(getString(R.string.after_sub_no_payent));
                } else if (paymentType.equalsIgnoreCase(getString(R.string.cash_pay))) {
                    txtPaymentConfirmation.setText(getString(R.string.addon_cash));
                    txtNote.setText(getString(R.string.contact_partner));
                    txtNote.setVisibility(View.VISIBLE);
                } else if (paymentType.equalsIgnoreCase(getString(R.string.cheque_pay))) {
                    txtPaymentConfirmation.setText(getString(R.string.addon_cheque));
                    txtNote.setText(getString(R.string.contact_partner));
                    txtNote.setVisibility(View.VISIBLE);
                } else {
                    txtPaymentConfirmation.setText(getString(R.string.addon_welcome));
                }
                ok.setVisibility(View.VISIBLE);
                ok.setText(getString(R.string.ok));
            } else {
                if (isNoPayment) {
                    txtPaymentConfirmation.setText(getString(R.string.after_sub_no_payent));
                } else if (paymentType.equalsIgnoreCase(getString(R.string.cash_pay))) {
                    txtPaymentConfirmation.setText(getString(R.string.plan_upgrade_cash));
                    txtNote.setText(getString(R.string.contact_partner));
                    txtNote.setVisibility(View.VISIBLE);
                } else if (paymentType.equalsIgnoreCase(getString(R.string.cheque_pay))) {
                    txtPaymentConfirmation.setText(getString(R.string.plan_upgrade_cheque));
                    txtNote.setText(getString(R.string.contact_partner));
                    txtNote.setVisibility(View.VISIBLE);
                } else {
                    // This comparison is case-sensitive, unlike the payment-type checks.
                    if (fillingtype.equals(getString(R.string.email_reports_settings))) {
                        txtPaymentConfirmation.setText(getString(R.string.thank_you_for_your_payment));

                    } else {
                        txtPaymentConfirmation.setText(getString(R.string.plan_upgrade_welcome));
                    }
                }
                ok.setVisibility(View.VISIBLE);
                ok.setText(getString(R.string.ok));
            }
        }
        // Attached in every case, though only the sign-up branch makes the button visible here.
        btnProceed.setOnClickListener(this);

        // setHeader has already run. Sign-up then also hides the main back button and sets up the
        // separate sign-up header.
        if (isSignUp) {
            MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);
            setSignUPHeader();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        // Applied again on each resume so the drawer stays closed whenever this screen returns to
        // the foreground.
        MainscreenFragmentActivity.mDrawerLayout
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The keys match the reads in onCreateView.
        savedInstanceState.putBoolean("isSignUp", isSignUp);
        savedInstanceState.putBoolean("isNoPayment", isNoPayment);
        savedInstanceState.putBoolean("isPlansAddons", isPlansAddons);
        savedInstanceState.putString("fillingtype", fillingtype);
        savedInstanceState.putString("bundleName", bundleName);
        savedInstanceState.putString("paymentType", paymentType);
        super.onSaveInstanceState(savedInstanceState);
    }
}
