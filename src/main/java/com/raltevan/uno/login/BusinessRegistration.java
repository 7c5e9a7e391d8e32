/*
 * Runs the business-information step of merchant signup, where the user enters a business name,
 * filing type, industry, sub-category, an optional GST number, a PAN number and a PAN card photo.
 * Picking a filing type loads the industry list, and picking an industry loads its sub-categories.
 * Each load goes from setUrlRequestBody to callVolleyService to getSuccessData, which fills a
 * String array with a placeholder at index 0 and rebinds the spinner. The Next button runs
 * validate; if every check passes, it posts all fields with the stored user credentials and, when
 * the reply parses, replaces this fragment with BusinessAddressRegistration. setVolleyProperties,
 * called from onCreateView, must have run before any request, because the shared progress dialog,
 * prefs, properties and baseUrl come from it.
 */
package com.raltevan.uno.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.TypedValue;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.raltevan.checkpermission.CameraPermissionListener;
import com.raltevan.checkpermission.DocumentUploadPermissions;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.subscriptions.UpgradeSubscriptions;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.IndustryVO;
import com.raltevan.uno.vo.MerchantDocumentTypeVO;
import com.raltevan.uno.vo.MerchantInfoVO;
import com.raltevan.uno.vo.SignupMerchantVO;
import com.raltevan.uno.vo.UserVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * Business Registration screen class
 *
 */
public class BusinessRegistration extends Fragment implements AdapterView.OnItemSelectedListener, ServiceConstants, PaymentTransactionConstants, CameraPermissionListener, View.OnClickListener{
    /**
     * Single progress indicator shared by every request: setUrlRequestBody shows it and both
     * Volley listeners dismiss it.
     */
    public TransparentProgressDialog dialog;
    public String baseUrl;
    public ImageView backBtn;
    public Spinner filling_type_spinner;
    public ImageView business_pan_card;
    public Button upload, next;
    public Spinner category_spinner, sub_category_spinner;
    public int cropId;
    public String handleDeviceBackKey, fillingType;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * gallery pick from a camera capture.
     */
    public final static int GALLERY_PICTURE_PROOF = 1;
    public final static int CAMERA_PICTURE_PROOF = 2;
    public static final int REQ_CODE_PICK_IMAGE = 123;
    /**
     * File that the camera writes into; onActivityResult deletes it after a camera result, whether
     * or not the image decoded.
     */
    public File outPutFile = null;
    /**
     * Service-type keys shared by setUrlRequestBody, callVolleyService and getSuccessData to
     * choose the URL, the body and the response handling; they are compared ignoring case.
     */
    public static final String SAVEBUSINESSINFO = "SaveBusinessInfo";
    public static final String MERCHANT_DOCUMENT_LIST = "merchantDocumentList";
    public static final String CATEGORY_LIST = "categoryList";
    public static final String INDUSTRY_LIST = "industryList";
    public static final String SELECT_PICTURE = "selectPicture";

    public String strFillingType;
    /**
     * Hint texts read from the filing_type_info array and indexed by filing-spinner position, so
     * they must line up entry for entry with the filing_type array.
     */
    public String[] infoList;
    /**
     * Holds the last JSON body built by setUrlRequestBody; each call overwrites it before the
     * request is sent.
     */
    public String requestBody = null;
    public ImageView hint_business_type;
    public String[] filing_types, industry_category, industry_sub_category;
    /**
     * Single-entry arrays that back the placeholder-only spinners; setDefaultCategory and
     * setDefaultSubCategory rewrite slot 0 on each call.
     */
    public String[] defaultSubCategoryType = new String[1];
    public String[] defaultCategoryType = new String[1];

    public DocumentUploadPermissions checkPermission;
    public Properties properties;
    public RequestQueue mRequestQueue;
    public SharedPreferenceDataUtil prefs;
    public EditText business_name, gst, vat, service_tax, pan_number;
    public TextView txtPanCard;
    /**
     * Industries from the last industry-list response, in server order; category spinner position
     * p maps to element p - 1 because position 0 is the placeholder.
     */
    public ArrayList<IndustryVO> responseCategoryTypeVO;
    /**
     * Sub-categories from the last response for the chosen industry; like the industries, spinner
     * position p maps to element p - 1.
     */
    public ArrayList<IndustryVO> responseSubcategoryVO;
    public MerchantDocumentTypeVO responseMerchantVO;
    /**
     * bitmapPanCard is the 200x200 PAN image that validate requires and the save request uploads;
     * null means no image is chosen yet.
     */
    public Bitmap bitmapPanCard, profileBitmapImg;
    /**
     * URI the camera is told to write to, or the URI of the picked gallery image; onActivityResult
     * reads the camera image back from it.
     */
    public Uri imageUri;
    public LinearLayout ll_hint;

    public BusinessRegistration(){

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Listener for the category (industry) spinner: a real industry fetches its sub-categories,
     * and the placeholder resets the sub-category spinner.
     */
    public AdapterView.OnItemSelectedListener IndustryTypeListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the placeholder entry, so only positions from 1 upward stand for an
            // industry.
            if(position != 0){
                if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                    singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                } else {
                    // The spinner position is moved back by one to index responseCategoryTypeVO;
                    // for example, position 2 requests the sub-categories of element 1.
                    setUrlRequestBody(CATEGORY_LIST, position-1);
                }
            }
            else {
                setDefaultSubCategory();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * makes the volley service call for required list of values
     *
     * @param baseUrl
     * @param requestBody
     * @param serviceType
     */
    private void callVolleyService(String baseUrl, String requestBody, final String serviceType) {
        // The request is posted to baseUrl with the JSON body, and serviceType is carried into the
        // listeners so getSuccessData knows how to read the reply.
        Request<String> request = new GenericServiceRequest<>(baseUrl, requestBody,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response is handled before the dialog is dismissed, so the spinner
                        // stays visible while the adapters are rebuilt.
                        getSuccessData(response, serviceType);
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog is dismissed first, then the Volley message is shown, or a
                // generic no-response text when that message is empty.
                dialog.dismiss();
                if (UtilManager.chckStringNull(error.getMessage()).isEmpty()) {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                } else {
                    singleAlertDialogBox(error.getMessage(), "ok", "error");
                }
            }
        });
            // One queue is made on the first call and reused by later calls;
            // onDestroyView cancels the "BusinessReg" tag on that queue.
            if (mRequestQueue == null) {
                mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
            }
        // The tag lets onDestroyView cancel requests that are still pending, so no listener runs
        // after this fragment's views are gone.
        request.setTag("BusinessReg");
        mRequestQueue.add(request);
    }

    /**
     * method used to decode the file into a downsampled bitmap
     * @param f
     * @return
     */
    private Bitmap decodeFile(File f) {

        // Downsamples an image file in two passes: the first decode reads only the bounds, and the
        // second decodes with the chosen power-of-two sample size. A missing file returns null.
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(f), null, o);

            // The new size we want to scale to
            final int REQUIRED_SIZE = 512;
            // Example: for 4000x3000, halving gives 2000x1500 (scale 2) and then 1000x750 (scale
            // 4); the next half would be 500, which is below 512, so the loop stops.
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            // The loop stops as soon as either side would fall under 512 after one more halving,
            // so the smaller side stays at 512 or more when the source is that large.
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
                    break;
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }
            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // inSampleSize is a power of two here, so for the example above the decoder returns
            // about 1000x750 pixels.
            o2.inSampleSize = scale;
            return BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     *Method used to display category of business
     */
    private void displayCategoryList() {
        // Binds the industry names, with the placeholder first, to the category spinner and
        // selects the placeholder.
        ArrayAdapter<String> category_spinner_adapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinneritem, industry_category);
        category_spinner_adapter.setDropDownViewResource(R.layout.spinneritem);
        category_spinner.setAdapter(category_spinner_adapter);
        category_spinner.setSelection(0);
    }

    /**
     *Method used to display sub_category of business
     */
    private void displaySubCategoryList() {
        // Binds the sub-category names, with the placeholder first, to the sub-category spinner
        // and selects the placeholder.
        ArrayAdapter<String> subcategory_spinner_adapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinneritem, industry_sub_category);
        subcategory_spinner_adapter.setDropDownViewResource(R.layout.spinneritem);
        sub_category_spinner.setAdapter(subcategory_spinner_adapter);
        sub_category_spinner.setSelection(0);
    }

    /**
     * method used to return the resized bitmap
     * @param bm
     * @param newHeight
     * @param newWidth
     * @return
     */
    private Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth){
        // Scales the width and height on their own, so the aspect ratio is not kept; a null bitmap
        // returns null. Note that the height parameter comes before the width.
        Bitmap resizedBitmap = null;
        if (bm !=null){
         int width = bm.getWidth();
         int height = bm.getHeight();
         // Example: a 1000x800 bitmap resized to 200x200 gets scale factors 0.2 and 0.25, which
         // gives exactly 200x200.
         float scaleWidth = ((float) newWidth) / width;
         float scaleHeight = ((float) newHeight) / height;
         Matrix matrix = new Matrix();
         matrix.postScale(scaleWidth, scaleHeight);
         // The filter argument is false, so scaling uses nearest-neighbour sampling and no
         // smoothing.
         resizedBitmap = Bitmap.createBitmap(
                 bm, 0, 0, width, height, matrix, false);
     }
     return resizedBitmap;
 }

    /**
     * handles the response of every webservice call based on the service type
     *
     * @param responseInString
     * @param serviceType
     */
    private void getSuccessData(String responseInString, String serviceType) {
        // A null or empty body shows the no-response alert for all three service types.
        if (responseInString != null && !responseInString.isEmpty()) {
            if (serviceType.equalsIgnoreCase(INDUSTRY_LIST)) {
                responseCategoryTypeVO = new ArrayList<>();
                // The JSON is parsed into a list of industries; a null result leaves the category
                // spinner as it was.
                responseCategoryTypeVO =  ObjectMapperUtil.convertJSONToIndustryVO(responseInString.getBytes());
                if (responseCategoryTypeVO != null) {
                    // The array has one more slot than the list so that index 0 can hold the
                    // placeholder; three industries give [placeholder, name0, name1, name2].
                    industry_category = new String[responseCategoryTypeVO.size() + 1];
                    for (int i = 0; i < responseCategoryTypeVO.size(); i++) {
                        if (i == 0) {
                            industry_category[i] = getString(R.string.select_cat_type);
                        }
                        // Each industry name is stored one slot to the right of its list index,
                        // which keeps the spinner position minus one equal to the list index.
                        industry_category[i + 1] = responseCategoryTypeVO.get(i).getIndustryName();
                    }
                    displayCategoryList();
                }
            }else if (serviceType.equalsIgnoreCase(CATEGORY_LIST)) {
                responseSubcategoryVO = new ArrayList<IndustryVO>();
                responseSubcategoryVO =  ObjectMapperUtil.convertJSONToIndustryVO(responseInString.getBytes());
                // An empty sub-category response resets the sub-category spinner to its placeholder.
                if (responseSubcategoryVO != null && responseSubcategoryVO.size() > 0) {
                    // The sub-categories use the same layout, with a placeholder at 0 and the MCC
                    // group names shifted by one.
                    industry_sub_category = new String[responseSubcategoryVO.size() + 1];
                    for (int i = 0; i < responseSubcategoryVO.size(); i++) {
                        if (i == 0) {
                            industry_sub_category[i] = getString(R.string.select_sub_cat_type);
                        }
                        industry_sub_category[i + 1] = responseSubcategoryVO.get(i).getMccGroupName();
                    }
                    displaySubCategoryList();
                } else {
                    setDefaultSubCategory();
                }
            } else if(serviceType.equalsIgnoreCase(SAVEBUSINESSINFO)){
                UserVO respVo = new UserVO();
                try {
                    // The reply is parsed only to confirm it is a readable user object; its
                    // content is not read before moving on.
                    respVo = (UserVO) ObjectMapperUtil.convertJSONToObject(responseInString.getBytes(), respVo);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                    return;
                }
               // The next screen receives the displayed filing type label; a parse failure here
               // shows the no-response alert instead.
               startFragment(BusinessAddressRegistration.newInstance((String) filling_type_spinner.getSelectedItem()));
            }
        } else {
            // Covers a null or empty body for every service type.
            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
        }
    }

    /**
     * add new fragment to the current fragment
     * @param currentfragment
     * @param addtobackstack
     */
    private void moveTOFragment(Fragment currentfragment, boolean addtobackstack) {
        // Uses the activity's support fragment manager. Without back stack it plays the right-push
        // animations and nothing is recorded; with back stack it plays the left-push animations
        // under the business_information name.
        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                .beginTransaction();
        if (addtobackstack == false) {
            ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
        } else if (addtobackstack == true) {
            ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
            ft.addToBackStack(getString(R.string.business_information));
        }
        ft.replace(R.id.frame_container, currentfragment);
        ft.commit();
    }

    /**
     * creates a new instance for the given filing type
     * @param filingType
     * @return
     */
    public static BusinessRegistration newInstance(String filingType) {
        // The filing type is stored under "fillingType", the key that onCreateView reads back into
        // the fillingType field.
        BusinessRegistration fragment = new BusinessRegistration();
        Bundle bundle=new Bundle();
        bundle.putString("fillingType", filingType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * method used to let the user choose between camera and gallery
     */
    private void openCameraDialog() {
        // Dialog offering camera or gallery; each button closes the dialog before asking for the
        // matching permission.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.upload_customer_logo);
        Button cameraBtn = (Button) dialog.findViewById(R.id.cameraBtn);
        Button gallaryBtn = (Button) dialog.findViewById(R.id.galleryBtn);
        TextView mHeading = (TextView) dialog.findViewById(R.id.textView1);
        mHeading.setText(getString(R.string.upload_photo));
        dialog.show();
        // This fragment is passed in as the CameraPermissionListener that implements openCamera
        // and openGallery; onRequestPermissionsResult later forwards the results to this same
        // object.
        checkPermission = new DocumentUploadPermissions(getActivity(),this, BusinessRegistration.this);
        cameraBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 dialog.dismiss();
                checkPermission.checkCameraPermission();
            }
        });
        gallaryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                checkPermission.checkReadPermission();
            }
        });
    }

    /**
     * Shows only the category placeholder until an industry list arrives.
     */
    private void setDefaultCategory(){
        defaultCategoryType[0] = getString(R.string.select_cat_type);
        ArrayAdapter<String> category_spinner_adapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinneritem, defaultCategoryType);
        category_spinner_adapter.setDropDownViewResource(R.layout.spinneritem);
        category_spinner.setAdapter(category_spinner_adapter);
        category_spinner.setSelection(0);
    }

    /**
     * Shows only the sub-category placeholder; it is used at start-up, when the industry
     * placeholder is chosen, and when the sub-category response is empty.
     */
    private void setDefaultSubCategory(){
        defaultSubCategoryType[0] = getString(R.string.select_sub_cat_type);
        ArrayAdapter<String> subcategory_spinner_adapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinneritem, defaultSubCategoryType);
        subcategory_spinner_adapter.setDropDownViewResource(R.layout.spinneritem);
        sub_category_spinner.setAdapter(subcategory_spinner_adapter);
        sub_category_spinner.setSelection(0);
    }

    /**
     * builds the url and request body based on the service type and calls the service
     *
     * @param serviceType
     * @param position
     */
    private void setUrlRequestBody(String serviceType, int position) {
        // The url stays null if serviceType matches none of the three keys.
        String url = null;
        // The progress dialog is shown before the request is built; callVolleyService's listeners
        // dismiss it.
        dialog.show();
        if (serviceType.equalsIgnoreCase(INDUSTRY_LIST)) {
            requestBody = ObjectMapperUtil.convertObjectToJSONString(new IndustryVO());
            url = baseUrl + properties.getProperty("merchant.industryList.servicePath");
        }
        else if(serviceType.equalsIgnoreCase(CATEGORY_LIST)){
            IndustryVO indutsryVO = new IndustryVO();
            // position is already zero-based here; callers subtract one from the spinner position.
            // The industry list ignores position.
            indutsryVO.setIndustryId(responseCategoryTypeVO.get(position).getIndustryId());
            requestBody = ObjectMapperUtil.convertObjectToJSONString(indutsryVO);
            url = baseUrl + properties.getProperty("merchant.getMccCodes.servicePath");
        }else if (serviceType.equalsIgnoreCase(SAVEBUSINESSINFO)){
            MerchantInfoVO merchantInfoVO = new MerchantInfoVO();
            merchantInfoVO.setBusinessName(business_name.getText().toString());
            // The displayed label is matched against string resources, ignoring case, and turned
            // into the code sent to the server; a label that matches none leaves setFilingType
            // uncalled.
            String selectedFilingType = (String) filling_type_spinner.getSelectedItem();
            if(selectedFilingType.equalsIgnoreCase(getString(R.string.fl_individual))){
                merchantInfoVO.setFilingType("Individual");
            }else if(selectedFilingType.equalsIgnoreCase(getString(R.string.sole_proprietorshi))){
                merchantInfoVO.setFilingType("Sole");
            }else if(selectedFilingType.equalsIgnoreCase(getString(R.string.partnership))){
                merchantInfoVO.setFilingType("Partnership");
            }else if(selectedFilingType.equalsIgnoreCase(getString(R.string.llp))){
                merchantInfoVO.setFilingType("LLP");
            }else if(selectedFilingType.equalsIgnoreCase(getString(R.string.private_Limited))){
                merchantInfoVO.setFilingType("Private");
            }else if(selectedFilingType.equalsIgnoreCase(getString(R.string.trust))){
                merchantInfoVO.setFilingType("Trust");
            }else if(selectedFilingType.equalsIgnoreCase(getString(R.string.society))){
                merchantInfoVO.setFilingType("Society");
            }
            // Both lookups move the selected position back by one past the placeholder. validate
            // has already ruled out position 0, which would give index -1.
            merchantInfoVO.setIndustry(responseCategoryTypeVO.get(category_spinner.getSelectedItemPosition()-1).getIndustryId());
            merchantInfoVO.setCategory(responseSubcategoryVO.get(sub_category_spinner.getSelectedItemPosition()-1).getMccGroupId());
            // The 200x200 PAN bitmap is turned into bytes and sent inside the same JSON body as
            // the text fields.
            byte[] byteArr = UtilManager.convertBitmapToByteArray(bitmapPanCard);
            merchantInfoVO.setPANCardImage(byteArr);
            merchantInfoVO.setPANCardNumber(pan_number.getText().toString());
            merchantInfoVO.setGstNumber(gst.getText().toString().toUpperCase());
            SignupMerchantVO signupMerchantVO = new SignupMerchantVO();
            // The user id is looked up from the current login id, and that id is then used as a
            // prefix in the preference keys for the token and merchant id.
            signupMerchantVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            // The token is read under the key userId + "token"; the merchant id below is read
            // under userId + "merchantId".
            signupMerchantVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
            signupMerchantVO.setAppId(prefs.getAppID());
            signupMerchantVO.setDeviceId(prefs.getDeviceID());
            signupMerchantVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
            signupMerchantVO.setMerchantInfo(merchantInfoVO);
            requestBody = ObjectMapperUtil.convertObjectToJSONString(signupMerchantVO);
            // The save endpoint path comes from host.properties like the other two, appended to
            // baseUrl.
            url = baseUrl + properties.getProperty("v1_2_merchant.saveMerchantInfo.servicePath");
        }
        callVolleyService(url, requestBody, serviceType);
    }

    /**
     * loads the progress dialog, preferences, host properties and base url used in this screen
     */
    private void setVolleyProperties() {
        // Creates the shared progress dialog and prefs, then reads host.properties and the base
        // URL; an IOException is only printed.
        dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        try {
            PropertyManager propertyManager = new PropertyManager(getActivity());
            properties = propertyManager.getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     *Method used to display the info of the selected filing type
     */
    private void showPopUp() {
        // Shows the hint for the selected filing type in a rounded grey popup under the filing
        // spinner, and closes it after five seconds.
        TextView tv = new TextView(getActivity());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setPadding(10,0,10,0);
        String text;
        // From Jelly Bean on, ContextCompat and setBackground are used; older releases use the
        // older Resources and setBackgroundDrawable calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tv.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_corners_grayone));
            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_corners_grayone));
            tv.setTextColor(getResources().getColor(R.color.white));
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_text_size));
        tv.setPadding(10, 5, 10, 5);
        // The text comes from infoList at the filing spinner's current position, including
        // position 0.
        text = infoList[filling_type_spinner.getSelectedItemPosition()];
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(tv);
        final PopupWindow window = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        final Handler handler = new Handler();
        final Runnable mRunnable = new Runnable() {
            public void run() {
                if (window.isShowing()) window.dismiss();
            }
        };
        if (window.isShowing()) {
            window.dismiss();
        }
        if (handler.hasMessages(0)) {
            handler.removeCallbacks(mRunnable);
        }
        tv.setText(text);
        window.setContentView(layout);
        window.showAsDropDown(filling_type_spinner);
        // The runnable closes the popup after 1 * 5000 ms, which is five seconds, if it is still
        // showing.
        handler.postDelayed(mRunnable, 1 * 5000);
    }

    /**
     * method used to display required message
     * @param message
     * @param buttonText
     * @param fromScreen
     */
    private void singleAlertDialogBox(String message, String buttonText, final String fromScreen) {
        // Full-width single-button alert that cannot be cancelled by back or by an outside touch,
        // so the button is the only way to close it.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        Button button = (Button) dialog.findViewById(R.id.close);
        TextView text = (TextView) dialog.findViewById(R.id.msg);
        text.setText(message);
        button.setText(buttonText);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The "networkenable" tag sends the user to the system Settings screen after the
                // dialog closes; other tags only close it.
                if (fromScreen.equalsIgnoreCase("networkenable")) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * method used to replace current fragment with new fragment
     * @param fragment
     */
    private void startFragment(Fragment fragment){
        // Uses this fragment's own manager, sets enter and exit animations plus reverse ones for
        // pop, and adds an unnamed back-stack entry so Back returns here.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
        fragmentTransaction.replace(R.id.frame_container,fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Opens UpgradeSubscriptions through the same replace-and-add-to-back-stack transaction.
     */
    private void subscriptionScreen() {
        startFragment(new UpgradeSubscriptions(true));
    }
    /**
     * validates required business information mandatory fields
     */
    private void validate() {
        // The checks run in screen order and stop at the first failure, so only one error is shown
        // per press of Next.
        if(UtilManager.chckStringNull(business_name.getText().toString()).isEmpty()){
            business_name.setError(getString(R.string.please_enter_business_name));
            business_name.requestFocus();
        }else if (filling_type_spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(getActivity(), getString(R.string.please_select_filing_type), Toast.LENGTH_SHORT).show();
            filling_type_spinner.requestFocus();
       }else if (category_spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(getActivity(), getString(R.string.please_select_category_type), Toast.LENGTH_SHORT).show();
            category_spinner.requestFocus();
       }else if (sub_category_spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(getActivity(), getString(R.string.please_select_sub_category_type), Toast.LENGTH_SHORT).show();
            sub_category_spinner.requestFocus();
       }
        else  if(gst.getText().toString().length() > 0 && gst.getText().toString().length() < 15){
            gst.setError(getResources().getString(R.string.please_enter_valid_gst));
            gst.requestFocus();
        } else if (bitmapPanCard == null) {
           if(filling_type_spinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.sole_proprietorshi))){
               Toast.makeText(getActivity(), getString(R.string.upload_pan1), Toast.LENGTH_SHORT).show();
           }else {
               Toast.makeText(getActivity(), getString(R.string.please_upload_business_PAN_card_image), Toast.LENGTH_SHORT).show();
           }
            upload.requestFocus();
        } else if (UtilManager.chckStringNull(pan_number.getText().toString()).isEmpty()) {
            if(filling_type_spinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.sole_proprietorshi))){
                pan_number.setError(getResources().getString(R.string.please_enter_your_PAN));
            }else {
                pan_number.setError(getResources().getString(R.string.please_enter_your_business_PAN));
            }
            pan_number.requestFocus();
        } else if (!UtilManager.isValidPanNo(pan_number.getText().toString())) {
            if(filling_type_spinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.sole_proprietorshi))){
                pan_number.setError(getResources().getString(R.string.please_enter_valid_PAN));
            }else {
                pan_number.setError(getResources().getString(R.string.please_enter_valid_business_PAN));
            }
            pan_number.requestFocus();
        }else {
            // The save request is sent only once every check has passed and a connection is
            // available; otherwise the offline alert can open Settings.
            if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
            } else {
                setUrlRequestBody(SAVEBUSINESSINFO, 0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks and captures are ignored, and the previous image stays.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_PICTURE_PROOF) {
                try {
                    // imageUri is the content URI set in openCamera, where the camera app wrote
                    // the full-size photo.
                    Uri imageUri1 = imageUri;
                    if (imageUri1.getPath() != null) {
                        // The full-size image is read first and then replaced by its 200x200 copy,
                        // so only the small bitmap is kept and uploaded.
                        bitmapPanCard = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri1);
                        Bitmap dst = getResizedBitmap(bitmapPanCard,200,200);
                        business_pan_card.setVisibility(View.VISIBLE);
                        business_pan_card.setImageBitmap(dst);
                        bitmapPanCard = dst;

                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(),getString(R.string.img_size) , Toast.LENGTH_LONG).show();

                }
                // The camera file is deleted even when decoding failed, because the bitmap, if
                // any, is already in memory.
                if (outPutFile != null) {
                    outPutFile.delete();
                }
            }
            else if(requestCode == GALLERY_PICTURE_PROOF){
                try {
                    // For the gallery, the picked image's URI comes from the result intent's data.
                    Uri imageUri1 = data.getData();
                    imageUri = data.getData();
                    profileBitmapImg = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri1);
                    business_pan_card.setVisibility(View.VISIBLE);
                    Bitmap dst = getResizedBitmap(profileBitmapImg,200,200);
                    business_pan_card.setImageBitmap(dst);
                    bitmapPanCard = dst;
                }
                catch (Exception e) {
                    Toast.makeText(getActivity(),getString(R.string.img_size) , Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The Upload button and the image view both open the same camera or gallery chooser.
        switch (view.getId()) {
            case R.id.upload:
                openCameraDialog();
                break;
            case R.id.next:
                validate();
                break;
            case R.id.imageview_address_proof:
                openCameraDialog();
                break;
            case R.id.hint_business_type:
                showPopUp();
                break;
            case R.id.backbtn:
                getActivity().onBackPressed();
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.business_registration, container, false);
        // The arguments are present only when the fragment was made through newInstance.
        if(getArguments() != null) {
             fillingType = getArguments().getString("fillingType");
        }
        upload = (Button) v.findViewById(R.id.upload);
        next = (Button) v.findViewById(R.id.next);
        business_pan_card = (ImageView) v.findViewById(R.id.imageview_address_proof);
        business_name = (EditText) v.findViewById(R.id.business_name);
        ll_hint = (LinearLayout) v.findViewById(R.id.ll_hint);
        gst = (EditText) v.findViewById(R.id.gst);
        txtPanCard = (TextView) v.findViewById(R.id.txtPanCard);
        pan_number = (EditText) v.findViewById(R.id.business_pan_no);
        backBtn = (ImageView) v.findViewById(R.id.backbtn);
        backBtn.setOnClickListener(this);
        // The filing-type labels and their hint texts come from two arrays that share index
        // positions.
        filing_types = getResources().getStringArray(R.array.filing_type);
        infoList = getResources().getStringArray(R.array.filing_type_info);
        hint_business_type = (ImageView) v.findViewById(R.id.hint_business_type);
        ArrayAdapter<String> filing_type_spinner_adapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinneritem, filing_types);
        filling_type_spinner = (Spinner) v.findViewById(R.id.spinner_filling);
        category_spinner = (Spinner) v.findViewById(R.id.spinner_category);
        sub_category_spinner = (Spinner) v.findViewById(R.id.subcategory);
        filling_type_spinner.setAdapter(filing_type_spinner_adapter);
        // This fragment's own onItemSelected handles the filing spinner, and IndustryTypeListener
        // handles the category spinner.
        filling_type_spinner.setOnItemSelectedListener(this);
        category_spinner.setOnItemSelectedListener(IndustryTypeListener);
        upload.setOnClickListener(this);
        next.setOnClickListener(this);
        business_pan_card.setOnClickListener(this);
        hint_business_type.setOnClickListener(this);
        // Both dependent spinners start out holding only their placeholders.
        setDefaultCategory();
        setDefaultSubCategory();
        // Loads the dialog, prefs, properties and base URL that every later request uses.
        setVolleyProperties();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending requests with the screen's tag so no listener acts on views that no
        // longer exist.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll("BusinessReg");
        }
        if (dialog != null && dialog.isShowing())
        dialog.dismiss();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The placeholder hides the hint row; a real filing type shows it, sets the PAN labels and
        // reloads the industry list.
        if(position != 0) {
            ll_hint.setVisibility(View.VISIBLE);
            // The PAN label and hint use the personal wording for sole proprietorship and the
            // business wording otherwise.
            if(filling_type_spinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.sole_proprietorshi))){
                txtPanCard.setText(getString(R.string.pan_card));
                pan_number.setHint(getString(R.string.enter_pan_no));
            }else {
                txtPanCard.setText(getString(R.string.business_pan_card));
                pan_number.setHint(getString(R.string.enter_business_pan_no));
            }
            if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
            } else {
                // Every time a filing type is chosen, the industry list is fetched again and the
                // category spinner is rebuilt.
                setUrlRequestBody(INDUSTRY_LIST, position);
            }
            }else {
            ll_hint.setVisibility(View.GONE);
        }
        // Each time a filing type is selected, including the placeholder, the PAN image and number
        // are cleared, so they must be entered again after any change.
        business_pan_card.setVisibility(View.GONE);
        pan_number.setText("");
        bitmapPanCard = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are passed on to the helper made in openCameraDialog.
        checkPermission.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void openCamera() {
        try {
            // imageUri is cleared first so that a failed setup does not leave the URI from an
            // earlier capture behind.
            imageUri = null;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Every capture writes to the same business_PAN.jpg in the app's own external files
            // folder, overwriting the previous one.
            outPutFile = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "business_PAN.jpg");
            // The FileProvider authority is the package name plus ".fileprovider", and it must
            // match the provider declared in the manifest for getUriForFile to work.
            imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", outPutFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, CAMERA_PICTURE_PROOF);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openGallery() {
        // Sets outPutFile to a file in external storage; the gallery result is read from the
        // returned URI instead, and this file is not deleted afterwards.
        outPutFile = new File(Environment.getExternalStorageDirectory(), "business_PAN.jpg");
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, GALLERY_PICTURE_PROOF);
    }

}
