/*
 * Pulls a one-time code out of incoming SMS and hands it to whichever screen is waiting for it.
 * Each broadcast reads the waiting-screen name from shared preferences, then loops over the raw
 * PDUs and reduces each sender address to its last six characters. A sender in the fixed list has
 * its first six digits taken as the code, which goes to that screen's static
 * displayOtpfromReceiver method. An "IMPTXN" sender has its last six digits extracted instead.
 */
package com.raltevan.uno.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import com.raltevan.uno.accounts.EmailReportsFragment;
import com.raltevan.uno.dmt.DMTCustomerRegistration;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.DigitalAgreementFragment;
import com.raltevan.uno.login.ForgotPasswordActivity;
import com.raltevan.uno.login.OtpEmailActivity;
import com.raltevan.uno.main.fragments.LandingScreenFragment;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;

public class SmsReceiverOtp extends BroadcastReceiver implements ServiceConstants {
    public static final String SEND_MONEY = "sendMoney";
    /**
     * Starts empty and is only reassigned for senders of six or more characters, so a shorter
     * sender keeps the value left by the previous PDU in the same loop.
     */
    public String validMobNumber = "";
    public String screenValidate;
    public SharedPreferenceDataUtil prefs;
    public final SmsManager sms = SmsManager.getDefault();

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle intentExtras = intent.getExtras();
        prefs = new SharedPreferenceDataUtil(context);

       // Holds a screen name such as "SignUp" or "Forgot", read fresh on every broadcast. It
       // decides below which screen receives the code.
       screenValidate = prefs.getSmsOtp();

        if (intentExtras != null) {
            try {
                // Each element of the "pdus" extra is one raw message part, decoded separately in
                // the loop.
                final Object[] pdusObj = (Object[]) intentExtras.get("pdus");

                for (int i = 0; i < pdusObj.length; i++) {

                    SmsMessage currentMessage;
                    currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    String mobNumber = currentMessage.getDisplayOriginatingAddress();
                    String messageBody = currentMessage.getDisplayMessageBody();

                    // Sender ids are compared by their last six characters
                    if (mobNumber.length() == 6) {
                        validMobNumber = mobNumber;
                    } else if (mobNumber.length() > 6) {
                        // For example, the sender "AD-PAYONE" (nine characters) becomes
                        // substring(3, 9), which is "PAYONE".
                        validMobNumber = mobNumber.substring(mobNumber.length() - 6, mobNumber.length());
                    }
                    if (validMobNumber.equalsIgnoreCase("Notify") || validMobNumber.equalsIgnoreCase("PNMPAY") || validMobNumber.equalsIgnoreCase("PAYONE") || validMobNumber.equalsIgnoreCase("PNSPOT") || validMobNumber.equalsIgnoreCase("PYNEAR")) {
                        // Keeps only the digits and takes the first six. For example, "OTP 482913
                        // valid 10 min" gives "48291310", and then "482913". With fewer than six
                        // digits, substring throws and the outer catch silently ends the loop.
                        String Number = messageBody.replaceAll("[^0-9]", "");
                        String otp = Number.substring(0, 6);

                        try {
                                // A screen name that matches none of these branches drops the code
                                // without any action.
                                if (screenValidate.equalsIgnoreCase("SignUp")) {
                                    OtpEmailActivity.displayOtpfromReceiver(otp);
                                }else if(screenValidate.equalsIgnoreCase("Forgot")){
                                    ForgotPasswordActivity.displayOtpfromReceiver(otp);
                                }else if(screenValidate.equalsIgnoreCase("digitalAgreement")){
                                    DigitalAgreementFragment.displayOtpfromReceiver(otp);
                                }else if(screenValidate.equalsIgnoreCase("landing")){
                                    LandingScreenFragment.displayOtpfromReceiver(otp);
                                }else if(screenValidate.equalsIgnoreCase("emailReport")){
                                    EmailReportsFragment.displayOtpfromReceiver(otp);
                                }else if(screenValidate.equalsIgnoreCase("dmt")){
                                    DMTCustomerRegistration.displayOtpfromReceiver(otp);
                                }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (validMobNumber.equalsIgnoreCase("IMPTXN")) {
                            String Number = messageBody.replaceAll("[^0-9]", "");
                            // Takes the last six digits instead. For example, the digits
                            // "1234567890" give "567890".
                            String message_otp = Number.substring(Number.length() - 6, Number.length());


                            try {
                                if (screenValidate.equalsIgnoreCase(SEND_MONEY))   {


                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
