/*
 * Runs the cheque-or-cash payment screen for a proposal through a local partner. When its view is
 * created it reads the values packed by newInstance, shows the merchant, order number and total
 * amount, and requests the local partner details that fill the partner fields. Submit serializes
 * the proposal with the chosen transaction mode, plus the cheque image bytes in cheque mode, and
 * posts it. A successful reply replaces this screen with PGPaymentConfirmationFragment. The cheque
 * image comes from the camera or gallery through a permission helper and is handled in
 * onActivityResult; setVolleyProperties must run before any request, because every request needs
 * the dialog, prefs, properties and baseUrl it sets.
 */
package com.raltevan.uno.subscriptions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.raltevan.checkpermission.CameraPermissionListener;
import com.raltevan.checkpermission.DocumentUploadPermissions;
import com.raltevan.pg.vo.ProposalPaymentVO;
import com.raltevan.pg.vo.RequestResponseVO;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.pg.PGPaymentConfirmationFragment;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.ProposalResponceVO;
import com.raltevan.uno.vo.RefereeInfoVO;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * This class is to do payment transaction using CHEQUE / CASH
 */
public class PayTOPaynearAssociate extends Fragment implements ServiceConstants, PaymentTransactionConstants,CameraPermissionListener,View.OnClickListener {

    /**
     * Request-type flags passed from setUrlRequestBody through callVollyService to getSuccessData,
     * where they are compared case-insensitively to choose the body, the URL and how the response
     * is handled.
     */
    public static final String GET_LOCAL_PARTNER = "GetLocalPartner";
    public static final String CHECQUE_OR_CASH_PAY = "ChequeORCashPay";
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell a gallery pick
     * from a camera capture.
     */
    public static final int GALLERY_PICTURE_PROOF = 1;
    public static final int CAMERA_PICTURE_PROOF = 2;
    /**
     * Kept so that getSuccessData can look up the checked radio button after the view is built.
     */
    public View rootView;
    public TextView merchant, refId, ammount;
    public RadioGroup payType;
    public EditText partner_id, name, mobile, city;
    public Button submit, cheque_upload;
    public ImageView img_cheque;
    public LinearLayout ll_cheque;
    /**
     * Read from the arguments and then changed in place (transaction mode, cheque bytes, sign-up
     * flag) before it is serialized as the payment request body.
     */
    public ProposalResponceVO proposalResponceVO;
    public RequestResponseVO requestResponseVO;
    public ProposalPaymentVO proposalPaymentVO;
    /**
     * Progress dialog created in setVolleyProperties, shown at the start of each request and
     * dismissed by both response listeners and by onDestroyView.
     */
    public TransparentProgressDialog dialog;
    /**
     * Loaded in setVolleyProperties; service paths read from these properties are appended to
     * baseUrl to build each request URL.
     */
    public Properties properties;
    public String baseUrl;
    public boolean isSignUp, isPlansAddons;

    public static final String SELECT_PICTURE = "selectpicture";
    /**
     * Set by openCamera to the file the camera writes into, and read back in onActivityResult for
     * CAMERA_PICTURE_PROOF.
     */
    public Uri imageUri;
    /**
     * chequeBitmap holds the 200x200 cheque image after a pick or capture; in cheque mode submit
     * is refused while it is null.
     */
    public Bitmap idProofBitMap, chequeBitmap;
    /**
     * Created on the first request and reused for later ones; onDestroyView cancels requests on it
     * by tag.
     */
    public RequestQueue mRequestQueue;
    public SharedPreferenceDataUtil prefs;
    public String fillingtype;
    public String bundleName;
    /**
     * Created each time openCameraDailog runs, with this fragment as its listener;
     * onRequestPermissionsResult forwards permission results to it.
     */
    public DocumentUploadPermissions chechPermission;


    /**
     * Packs every value into the arguments Bundle under keys that onCreateView reads back, so both
     * sets of key strings must stay in step. Arguments survive the fragment being re-created,
     * unlike values passed through a constructor.
     */
    public static PayTOPaynearAssociate newInstance(RequestResponseVO requestResponseVO, ProposalResponceVO proposalResponceVO, ProposalPaymentVO proposalPaymentVO, boolean isSignUp, boolean isPlansAddons, String fillingtype, String bundleName) {

        PayTOPaynearAssociate payToPaynearAssociate = new PayTOPaynearAssociate();
        Bundle args = new Bundle();


        args.putSerializable("requestResponseVO", requestResponseVO);
        args.putSerializable("proposalResponceVO", proposalResponceVO);
        args.putSerializable("proposalPaymentVO", proposalPaymentVO);
        args.putBoolean("isSignUp", isSignUp);
        args.putBoolean("isPlansAddons", isPlansAddons);
        args.putString("fillingtype", fillingtype);
        args.putString("bundleName", bundleName);
        payToPaynearAssociate.setArguments(args);

        return payToPaynearAssociate;
    }


    /**
     * Builds the JSON body and URL for the given request type, shows the progress dialog and hands
     * everything to callVollyService. The response for that type is later routed by
     * getSuccessData.
     */
    private void setUrlRequestBody(String rquestType) {

        BaseVO baseVO = null;
        String requestBody = null;
        String urlPath = null;

        dialog.show();

        // The partner lookup sends a BaseVO identity. The user id is found from the current login
        // id, and the token and merchant id are stored under keys made by appending "token" and
        // "merchantId" to that user id.
        if (rquestType.equalsIgnoreCase(GET_LOCAL_PARTNER)) {
            baseVO = new BaseVO();
            baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            baseVO.setAppId(prefs.getAppID());
            baseVO.setDeviceId(prefs.getDeviceID());
            baseVO.setSessionID(prefs.getSessionID());
            baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            requestBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
            urlPath = baseUrl + properties.getProperty("getLocalPartnerDetails.servicePath");
        } else if (rquestType.equalsIgnoreCase(CHECQUE_OR_CASH_PAY)) {

            // Only the cheque button selects "Cheque"; any other checked id, including none, is
            // sent as "Cash". Cheque bytes are attached only when an image exists, and onClick
            // already blocks a cheque submit without one.
            if (payType.getCheckedRadioButtonId() == R.id.cheque) {
                proposalResponceVO.setTransactionMode("Cheque");
                if (chequeBitmap != null)
                    proposalResponceVO.setChequeBytes(UtilManager.convertBitmapToByteArray(chequeBitmap));
            } else {
                proposalResponceVO.setTransactionMode("Cash");

            }
            // Copied onto the proposal so that the flag travels inside the serialized body.
            proposalResponceVO.setSignUpRequest(isSignUp);
            urlPath = baseUrl + properties.getProperty("chequeOrCashPayment.servicePath");
            requestBody = ObjectMapperUtil.convertObjectToJSONString(proposalResponceVO);
        }
        callVollyService(urlPath, requestBody, rquestType);

    }


    /**
     * Wraps the call in a GenericServiceRequest with a success listener and an error listener.
     * requestNameFlag is final so both listeners can capture it and getSuccessData knows which
     * request answered.
     */
    private void callVollyService(String url, String requestJsonbody, final String requestNameFlag) {

        Request<String> stringRequest = new GenericServiceRequest(url, requestJsonbody, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Handling runs before the dismiss, so on a payment success the fragment
                // transaction is started while the progress dialog is still showing.
                getSuccessData(response, requestNameFlag);
                dialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // The error's own message is shown when it is non-empty; otherwise a generic
                // no-response text is shown. The "error" action makes the OK button pop the back
                // stack.
                if (error.getMessage() != null && !error.getMessage().isEmpty()) {
                    singleAlertDialogBox(error.getMessage(), "ok", "error");
                } else {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                }

            }
        });

        // Created lazily so both requests of this screen share one queue.
        if (this.mRequestQueue == null) {
            this.mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
        }
        // The tag lets onDestroyView cancel pending requests, so their listeners are not delivered
        // after the view is gone.
        stringRequest.setTag("PayToPaynearAssociate");
        this.mRequestQueue.add(stringRequest);
    }


    /**
     * Dispatches on requestNameFlag. A null or empty response raises the error alert whose OK pops
     * the back stack, and a flag matching neither constant does nothing.
     */
    public void getSuccessData(String response, String requestNameFlag) {
        RefereeInfoVO refereeInfoVO = null;

        if (response != null && !response.isEmpty()) {
            if (requestNameFlag.equalsIgnoreCase(GET_LOCAL_PARTNER)) {
                refereeInfoVO = new RefereeInfoVO();
                try {
                    // If parsing throws, refereeInfoVO is cleared and an error alert is shown, so
                    // the fields below are left untouched.
                    refereeInfoVO = (RefereeInfoVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), refereeInfoVO);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                    refereeInfoVO = null;
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                }

                if (refereeInfoVO != null) {
                    // String concatenation turns the partner party id into text whatever its type;
                    // for example 1024 becomes "1024".
                    partner_id.setText("" + refereeInfoVO.getPartnerPartyId());
                    name.setText(UtilManager.chckStringNull(refereeInfoVO.getBusinessName()));
                    mobile.setText(UtilManager.chckStringNull(refereeInfoVO.getPhone()));
                    city.setText(UtilManager.chckStringNull(refereeInfoVO.getCity()));
                }

            } else if (requestNameFlag.equalsIgnoreCase(CHECQUE_OR_CASH_PAY)) {
                // The label of the checked radio button is passed to the confirmation screen as
                // the payment mode shown there.
                RadioButton radioSexButton = (RadioButton) rootView.findViewById(payType.getCheckedRadioButtonId());


                // Hands the flags from this screen's arguments on to the confirmation screen, with
                // false as the second argument.
                PGPaymentConfirmationFragment pgPaymentConfirmationFragment = new PGPaymentConfirmationFragment(isSignUp, false, isPlansAddons, fillingtype, bundleName, radioSexButton.getText().toString());
                startFragment(pgPaymentConfirmationFragment);


            }
        } else {
            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
        }


    }

    /**
     * Replaces the content of frame_container and adds the change to the back stack under the
     * payment-details name, so Back returns to this screen. The four animations are, in order,
     * enter, exit, pop-enter and pop-exit.
     */
    private void startFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
        transaction.replace(R.id.frame_container, fragment);
        transaction.addToBackStack(getString(R.string.payment_details_screen));
        transaction.commit();

    }


    /**
     * Acts only on RESULT_OK, so a cancelled camera or gallery leaves the previous image in place.
     * Both branches load the full bitmap, scale it to 200x200, show it and keep only the scaled
     * copy in chequeBitmap. Any exception shows the image-size toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_PICTURE_PROOF) {


                try {

                    // The camera result reads the file set up in openCamera through imageUri, not
                    // through the returned Intent, because EXTRA_OUTPUT makes the camera write
                    // there.
                    Uri filepath = imageUri;
                    if (filepath.getPath() != null) {

                        chequeBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(),
                                filepath);

                        // Both sides are forced to 200 pixels, so the aspect ratio is not kept: a
                        // 1000x500 photo is scaled by 0.2 across and 0.4 down.
                        Bitmap img = getResizedBitmap(chequeBitmap, 200, 200);
                        img_cheque.setVisibility(View.VISIBLE);
                        img_cheque.setImageBitmap(img);
                        chequeBitmap = img;

                    }
                } catch (Exception e) {


                    Toast.makeText(getActivity(), getString(R.string.img_size), Toast.LENGTH_LONG).show();

                }

            } else if (requestCode == GALLERY_PICTURE_PROOF) {

                try {
                    // A gallery pick returns its content Uri in the result Intent.
                    Uri filepath = data.getData();
                    chequeBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(),
                            filepath);


                    img_cheque.setVisibility(View.VISIBLE);

                    Bitmap img = getResizedBitmap(chequeBitmap, 200, 200);
                    img_cheque.setImageBitmap(img);
                    chequeBitmap = img;
                } catch (Exception e) {

                    Toast.makeText(getActivity(), getString(R.string.img_size), Toast.LENGTH_LONG).show();


                }
            }

        }
    }

    /**
     * In cheque mode, submit first requires an image and then a connection; cash mode checks only
     * the connection. The offline alert uses "networkenable", so its button opens the system
     * settings.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cheque_upload:
                openCameraDailog();

                break;
            case R.id.submit:
                if (payType.getCheckedRadioButtonId() == R.id.cheque) {
                    if (chequeBitmap != null) {
                        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                        } else {
                            setUrlRequestBody(CHECQUE_OR_CASH_PAY);
                        }

                    } else {
                        Toast.makeText(getContext(), getString(R.string.upload_chk_image), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                    } else {
                        setUrlRequestBody(CHECQUE_OR_CASH_PAY);
                    }
                }
                break;
        }

    }


    /**
     * Order matters here: arguments are read, views are bound and given listeners, the header is
     * filled, and setVolleyProperties runs before the first request uses its fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pay_local_partner, container, false);


        if (getArguments() != null) {
            requestResponseVO = (RequestResponseVO) getArguments().getSerializable("requestResponseVO");
            proposalResponceVO = (ProposalResponceVO) getArguments().getSerializable("proposalResponceVO");
            proposalPaymentVO = (ProposalPaymentVO) getArguments().getSerializable("proposalPaymentVO");
            isSignUp = getArguments().getBoolean("isSignUp");
            isPlansAddons = getArguments().getBoolean("isPlansAddons");
            fillingtype = getArguments().getString("fillingtype");
            bundleName = getArguments().getString("bundleName");
        }

        merchant = (TextView) rootView.findViewById(R.id.txtmerchant);
        refId = (TextView) rootView.findViewById(R.id.txtOrderId);
        ammount = (TextView) rootView.findViewById(R.id.txtamount);

        partner_id = (EditText) rootView.findViewById(R.id.local_partner_id);
        name = (EditText) rootView.findViewById(R.id.name);
        mobile = (EditText) rootView.findViewById(R.id.mobile);
        city = (EditText) rootView.findViewById(R.id.city);

        payType = (RadioGroup) rootView.findViewById(R.id.payType);
        ll_cheque = (LinearLayout) rootView.findViewById(R.id.ll_cheque);

        img_cheque = (ImageView) rootView.findViewById(R.id.img_cheque);

        cheque_upload = (Button) rootView.findViewById(R.id.cheque_upload);
        cheque_upload.setOnClickListener(this);

        submit = (Button) rootView.findViewById(R.id.submit);

        submit.setOnClickListener(this);


        // Shows the cheque upload section only while the cheque option is checked and hides it for
        // any other choice.
        payType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                int id = group.getCheckedRadioButtonId();
                if (id == R.id.cheque) {
                    ll_cheque.setVisibility(View.VISIBLE);
                } else {
                    ll_cheque.setVisibility(View.GONE);
                }

            }
        });

        if (proposalResponceVO != null) {

            merchant.setText(proposalResponceVO.getBusinessName());
            refId.setText(proposalResponceVO.getOrderRefNo());
            // The shown total is the sum of three parts; for example 500 + 100 + 10 gives 610,
            // which getRupeeAmount then formats.
            double amount = proposalResponceVO.getTotalAmount() + proposalResponceVO.getTopupAmount()
                    + proposalResponceVO.getConvenienceFeeAmount();

            ammount.setText(UtilManager.getRupeeAmount(amount));
        }

        // Must come before setUrlRequestBody below, which uses the dialog, prefs, properties and
        // baseUrl set here.
        setVolleyProperties();

        // The partner lookup runs every time the view is created, for example when returning from
        // the back stack. When offline, the settings alert is shown instead.
        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
        } else {
            setUrlRequestBody(GET_LOCAL_PARTNER);
        }
        return rootView;
    }


    /**
     * Cancelling by the shared tag and closing the progress dialog keep callbacks and the dialog
     * from outliving this view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (this.mRequestQueue != null) {
            this.mRequestQueue.cancelAll("PayToPaynearAssociate");
        }
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Permission results reach this fragment, and the helper decides whether to go on to the
     * camera or the gallery.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        chechPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * The photo goes to cheque_copy.jpg in the external storage root and is exposed to the camera
     * app through a FileProvider. The authority, package name plus ".fileprovider", must match the
     * provider declared for the app. imageUri is cleared first, and any failure is only logged, so
     * no camera is started.
     */
    @Override
    public void openCamera() {
        try {


            imageUri = null;
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(Environment
                    .getExternalStorageDirectory(), "cheque_copy.jpg");
            // The same content Uri is given to the camera and kept in imageUri for reading the
            // result.
            imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cameraIntent, CAMERA_PICTURE_PROOF);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a chooser for any image type; the result comes back under GALLERY_PICTURE_PROOF.
     */
    @Override
    public void openGallery() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, SELECT_PICTURE), GALLERY_PICTURE_PROOF);

    }

    /**
     * Shows a two-button chooser. Each button closes the dialog, then asks the permission helper
     * for camera or storage-read access before the capture or pick starts.
     */
    public void openCameraDailog() {

        final Dialog idDialog = new Dialog(getActivity());
        idDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        idDialog.setContentView(R.layout.upload_customer_logo);

        Button cameraBtn = (Button) idDialog.findViewById(R.id.cameraBtn);
        Button galleryBtn = (Button) idDialog.findViewById(R.id.galleryBtn);

        TextView title = (TextView) idDialog.findViewById(R.id.textView1);
        title.setText(getString(R.string.upload_photo));

        idDialog.show();
        chechPermission = new DocumentUploadPermissions(getActivity(), this, this);

        cameraBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                idDialog.dismiss();
                chechPermission.checkCameraPermission();
            }
        });

        galleryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                idDialog.dismiss();
                chechPermission.checkReadPermission();

            }
        });


    }

    /**
     * Note the argument order: height comes before width. A null bitmap gives null. Each scale
     * factor is the target size divided by the current size, so a 400-pixel-wide image with
     * newWidth 200 gets 0.5.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        Bitmap resizedBitmap = null;
        if (bm != null) {
            int width = bm.getWidth();
            int height = bm.getHeight();
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            // CREATE A MATRIX FOR THE MANIPULATION
            Matrix matrix = new Matrix();
            // RESIZE THE BIT MAP
            matrix.postScale(scaleWidth, scaleHeight);
            // "RECREATE" THE NEW BITMAP
            resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        }
        return resizedBitmap;
    }


    /**
     * An IOException is only logged, so properties and baseUrl can stay unset while the progress
     * dialog and prefs are still created.
     */
    public void setVolleyProperties() {
        dialog = new TransparentProgressDialog(getActivity(),R.drawable.ic_progressing);

        prefs = new SharedPreferenceDataUtil(getActivity());
        try {
            properties = new PropertyManager(getActivity()).getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * @param msg        Tittle Body
     * @param buttonText ok button name
     * @param action     it decides screen action
     */
    public void singleAlertDialogBox(String msg, String buttonText, final String action) {

        // This local dialog is separate from the progress dialog field and cannot be dismissed by
        // touching outside or pressing Back. The action is compared case-insensitively:
        // "networkenable" opens the system settings, "error" pops the back stack and leaves this
        // screen, and any other value just closes the dialog.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);

        Button closeDialog = (Button) dialog.findViewById(R.id.close);

        TextView message = (TextView) dialog.findViewById(R.id.msg);
        message.setText(msg);
        closeDialog.setText(buttonText);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        closeDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (action.equalsIgnoreCase("networkenable")) {

                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                } else if (action.equalsIgnoreCase("error")) {

                    getFragmentManager().popBackStack();
                }


            }
        });

    }
}
