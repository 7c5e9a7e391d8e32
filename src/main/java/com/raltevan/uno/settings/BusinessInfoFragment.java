/*
 * Shows the signed-in merchant's business information in a list, lets the user replace the
 * business logo from the camera or gallery, and opens a map fragment for a listed business
 * location. onCreateView calls setVolleyProperties first, because the request path reads the
 * progress dialog, prefs, properties and baseUrl that it sets. Loading runs setUrlRequestBody,
 * then callVollyService, then getSuccessData, which fills businessInfoList and calls displayData.
 * A logo change runs openCameraDailog, then DocumentUploadPermissions, then openCamera or
 * openGallery, then onActivityResult, and uploads through the same request path with the bitmap
 * held in profilebitmapImg. Map requests arrive as handler messages carrying a row index and go
 * from callToGoogleMaps to startFragment.
 */
package com.raltevan.uno.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.raltevan.checkpermission.CameraPermissionListener;
import com.raltevan.checkpermission.DocumentUploadPermissions;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.adapter.accounts.BusinessInfoAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.gpstracking.GoogleMaps;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.BusinessInfoVO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import com.android.volley.Response;

/**
 * openCamera and openGallery are CameraPermissionListener overrides, and openCameraDailog passes
 * this fragment as the listener to DocumentUploadPermissions.
 */
public class BusinessInfoFragment extends Fragment implements ServiceConstants, PaymentTransactionConstants, View.OnClickListener,CameraPermissionListener {
    
    public ListView                listView;
    public BusinessInfoAdapter     businessInfoAdapter;
    /**
     * Holds at most one entry after a load, because getSuccessData clears it before adding. It is
     * an instance field, so a re-created view reuses it without a new request when entry 0 has an
     * address.
     */
    public ArrayList<BusinessInfoVO> businessInfoList = new ArrayList<BusinessInfoVO>();
    public BaseVO                  baseVO;
    /**
     * Tag that selects both the request branch in setUrlRequestBody and the response branch in
     * getSuccessData, compared ignoring case.
     */
    public String                  BUSINESSINFO = "businessinfo";
    public TransparentProgressDialog dialog;
    /**
     * Last coordinates taken from a geocoder result, set just before a map fragment is started.
     */
    public double                    latitude;
    public double                    longitude;
    /**
     * Row index taken from the latest map message, reused when the GPS settings screen returns.
     */
    public int                       position;
    public SharedPreferenceDataUtil prefs;
    public ImageView                profileImage;

    /**
     * Request/response tag for the logo upload, like BUSINESSINFO.
     */
    public static final String UPLOAD_IMAGE = "Upload_Image";
    /**
     * Activity request codes. openCamera always starts with CAMERA_PICTURE_PROOF and openGallery
     * with GALLERY_PICTURE_PROOF; the _EDIT codes have their own branches in onActivityResult.
     */
    public static final int     CAMERA_PICTURE_PROOF     = 2;
    public static final int     CAMERA_PICTURE_PROOF_EDIT= 4;
    public static final int     GALLERY_PICTURE_PROOF    = 1;
    public static final int     GALLERY_PICTURE_PROOF_EDIT    = 3;
    /**
     * Suffix appended to the user id to form both the preference key and the file name of the
     * saved logo; for user id "42" both are "42businesslogo".
     */
    public static final String PROFILE_IMAGE = "businesslogo";
    public static final String PROFILE_BG_IMAGE = "profileBgImage";
    public Bitmap               profilebitmapImg;
    public LinearLayout       business_logo, linEmpty;
    /**
     * Set by openCamera and read back in onActivityResult. Being static, it is shared by all
     * instances and outlives a re-created fragment within the same process.
     */
    public static Uri           imageUri;
    /**
     * Together with isBackgroundImage, picks the target file in openCamera and decides whether a
     * picked image is uploaded or only saved locally.
     */
    public boolean                 isProfileImage = false;
    public boolean                 isBackgroundImage = false;
    public Properties           properties;
    public String baseUrl;
    /**
     * Handler message "what" value for a map request. It shares the value 1 with
     * GALLERY_PICTURE_PROOF, but the two are read on different channels.
     */
    public static final int BUSINESS_LOCATION_MAP = 1;
    public DocumentUploadPermissions chechPermission;
    /**
     * Request code for the location settings screen. It is handled only when the result code is
     * not RESULT_OK.
     */
    public static int GPS_ENABLE_SETTING = 5;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.singlelists, container, false);
        
        // Uses static views of MainscreenFragmentActivity, so that activity must have set them up
        // before this view is created.
        setHeaderData();
        listView = (ListView) view.findViewById(R.id.list_main);
        profileImage = (ImageView) view.findViewById(R.id.profileImage);
        business_logo=(LinearLayout) view.findViewById(R.id.business_logo_ll);
        linEmpty = (LinearLayout) view.findViewById(R.id.linEmpty);
        // setMargins takes pixels, so the 10-pixel gap varies with screen density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(10, 10, 10, 10);
        listView.setLayoutParams(layoutParams);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        
        // Must run before the load below and before prefs is read for the logo path.
        setVolleyProperties();
        
        // Offline shows a dialog tagged "networkenable"; a list already loaded with an address is
        // shown again without a request; otherwise the data is fetched.
        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
        } else if (businessInfoList.size() > 0 && businessInfoList.get(0).getBusinessAddress() != null) {
            displayData();
        } else {
            setUrlRequestBody(BUSINESSINFO);
        }
        
        
        profileImage.setOnClickListener(this);
        business_logo.setOnClickListener(this);
        // Reads the path saved by saveToInternalStorage under userId + "businesslogo", falling
        // back to the avatar drawable.
        String path = prefs.getProfileImagePath(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + PROFILE_IMAGE);
        UtilManager.setMerchantProfilepic(getActivity().getApplication(), prefs, profileImage, path, R.drawable.avatar_pic);
        
        return view;
    }
    
    /**
     * Builds a fresh adapter on every call and hands it the handler, so rows can post map requests
     * back to this fragment.
     */
    private void displayData() {
        listView.setVisibility(View.VISIBLE);
        linEmpty.setVisibility(View.GONE);
        businessInfoAdapter = new BusinessInfoAdapter(getActivity(), R.layout.business_info_item, businessInfoList, handler);
        listView.setAdapter(businessInfoAdapter);
    }
    
    /*
     * on Click Edit or upload Profile Pic
     */
    @Override
    public void onClick(View v) {
        // Both the profile image and the logo row are routed here, and both always take the
        // profile-image path.
        isProfileImage = true;
        openCameraDailog(0,"new",getActivity());
    }
    
    /*
     * opening a dailog box and showing options .... 1. camera 2. gallery
     */
    
    public  void openCameraDailog(final int position, String fromTxt, Activity activity){
        final Dialog idDialog = new Dialog(activity);
        idDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        idDialog.setContentView(R.layout.upload_customer_logo);
        Button cameraBtn = (Button) idDialog.findViewById(R.id.cameraBtn);
        Button galleryBtn = (Button) idDialog.findViewById(R.id.galleryBtn);
        TextView textView1 = (TextView) idDialog.findViewById(R.id.textView1);
        textView1.setText(getString(R.string.upload)+" "+getString(R.string.photo));
        idDialog.show();

        // A new helper is stored on each opening. onRequestPermissionsResult forwards to whichever
        // helper was set here last.
        chechPermission=new DocumentUploadPermissions(getActivity(),BusinessInfoFragment.this,BusinessInfoFragment.this);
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
    
    /*
     * On Activity result
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Image request codes are processed only on RESULT_OK, so a cancelled pick leaves
        // profilebitmapImg and the flags as they were.
        super.onActivityResult(requestCode, resultCode, data);
        
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_PICTURE_PROOF) {
                try {
                    imageUri.getPath();
                    // Decodes the file the camera wrote at imageUri and scales it to 200x200. It
                    // is kept in the field because setUrlRequestBody and the upload success
                    // handler read it later.
                    profilebitmapImg = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                    profilebitmapImg = UtilManager.getResizedBitmap(profilebitmapImg, 200, 200);
                    // A profile image is uploaded first and saved locally only after the server
                    // answers. Other images are saved at once.
                    if (isProfileImage) {
                        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                        } else {
                            setUrlRequestBody(UPLOAD_IMAGE);
                        }
                    } else {
                        saveToInternalStorage(profilebitmapImg, isProfileImage);
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), getString(R.string.failed_to_load), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == GALLERY_PICTURE_PROOF) {
                try {
                    // The gallery result carries the chosen content URI in the intent data.
                    Uri selectedImageUri = data.getData();
                    getActivity().getContentResolver();
                    profilebitmapImg = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImageUri);
                    profilebitmapImg = UtilManager.getResizedBitmap(profilebitmapImg, 200, 200);
                    if (isProfileImage) {
                        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                        } else {
                            setUrlRequestBody(UPLOAD_IMAGE);
                        }
                    } else {
                        saveToInternalStorage(profilebitmapImg, isProfileImage);
                    }
                    // Path lookup in three steps: the MediaStore DATA column, then the URI's own
                    // path when the query gives no cursor, then UtilManager.getPath when both
                    // yield null.
                    String selectedImagePath = null;
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, filePathColumn, null, null,
                                                                             null);
                    if (cursor != null) {
                        try {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            // getColumnIndex returns -1 when the column is absent, so both checks
                            // keep getString from failing.
                            if (cursor.moveToFirst() && columnIndex >= 0) {
                                selectedImagePath = cursor.getString(columnIndex);
                            }
                        } finally {
                            cursor.close();
                        }
                    } else {
                        selectedImagePath = selectedImageUri.getPath();
                    }
                    if (selectedImagePath == null) {
                        selectedImagePath = UtilManager.getPath(getActivity(), selectedImageUri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getString(R.string.failed_to_load), Toast.LENGTH_SHORT).show();
                }
                
            } else if (requestCode == CAMERA_PICTURE_PROOF_EDIT) {
                try {
                    Uri imageURI = imageUri;
                    getActivity().getContentResolver().notifyChange(imageURI, null);
                    profilebitmapImg = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                    Bitmap circularBitmap = UtilManager.getResizedBitmap(profilebitmapImg, 200, 200);
                    profileImage.setImageBitmap(UtilManager.getRoundedRectBitmap(circularBitmap, 100));
                    
                } catch (Exception e) {
                    Toast.makeText(getActivity(), getString(R.string.failed_to_load), Toast.LENGTH_SHORT).show();
                }
                
            } else if (requestCode == GALLERY_PICTURE_PROOF_EDIT) {
                try {
                    Uri selectedImageUri = data.getData();
                    getActivity().getContentResolver();
                    profilebitmapImg = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImageUri);
                    String selectedImagePath = null;
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, filePathColumn, null, null,
                                                                             null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        selectedImagePath = cursor.getString(columnIndex);
                        cursor.close();
                    } else {
                        selectedImagePath = selectedImageUri.getPath();
                    }
                    if (selectedImagePath == null) {
                        selectedImagePath = UtilManager.getPath(getActivity(), selectedImageUri);
                    }
                    setaccountsBackground(profilebitmapImg, selectedImagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
        } else if(requestCode==GPS_ENABLE_SETTING){
           
            if(!NetworkStatus.isGPSEnabled(getActivity())){
                singleAlertDialogBox(getString(R.string.enable_gps_location), getString(R.string.ok), "GPSEnable");
            } else {
                // Reuses the row index kept in the position field.
                callToGoogleMaps(position);
            }
           
        }
        
    }
    
    /*
     * Open Camera
     */
    @Override
    public void openCamera() {
        
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File photo = null;
             // If neither flag is set, photo stays null and getUriForFile throws. The catch only
             // logs it, so no camera is started.
             if (isBackgroundImage) {
                photo = new File(Environment.getExternalStorageDirectory(), "backgroundimg.jpg");
            } else if (isProfileImage) {
                photo = new File(Environment.getExternalStorageDirectory(), "profileimg.jpg");
            }
            // The authority, package name + ".fileprovider", has to match a FileProvider declared
            // in the manifest, or getUriForFile throws. imageUri is set before the camera starts,
            // so the result handler can read the same file.
            imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", photo);
             intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
             startActivityForResult(intent, CAMERA_PICTURE_PROOF);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /*
     * Open Gallery
     */
    
    @Override
    public void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), GALLERY_PICTURE_PROOF);
    }
    
    /*
     * Set header data
     */
    private void setHeaderData() {
        // Locks the shared drawer closed, hides its icon and points the shared back button at this
        // fragment's back handler.
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.business_info_title);
    }
    
    /*
     * Back Button Function set.
     */
    
    public View.OnClickListener backButtonFn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Pops this fragment, returning to the one that was under it on the back stack.
            getFragmentManager().popBackStack();
        }
    };
    
    @Override
    public void onResume() {
        // Applies the drawer lock again on every resume, not only when the view is created.
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        super.onResume();
    }

    /*
     * set properties to services
     */
    public void setVolleyProperties() {
        // Creates the progress dialog and prefs. If host.properties can't be read, only the stack
        // trace is printed, and properties and baseUrl keep their previous values, which are null
        // on the first call.
        dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        try {
            properties = new PropertyManager(getActivity()).getProperties("host.properties");
            this.baseUrl = HostUtil.getHostURl(true, getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /*
     * Handler callback to get the clicked item position in listview
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == BUSINESS_LOCATION_MAP) {
                if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                    singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                } else {
                    if(!NetworkStatus.isGPSEnabled(getActivity())){
                        singleAlertDialogBox(getString(R.string.enable_gps_location), getString(R.string.ok), "GPSEnable");
                    } else {
                        // obj must be an Integer, or the cast throws ClassCastException.
                        position = (Integer) msg.obj;
                        callToGoogleMaps(position);
                    }
                   
                }
            }
        }
    };
    
    /**
     * Requires the row at position to have a non-null business address, since its fields are read
     * without a check.
     */
    private void callToGoogleMaps(int position) {
       
        // Only nonzero values count as stored coordinates. A row with latitude 0 and longitude 0
        // falls through to geocoding the address text.
        if (businessInfoList.get(position).getBusinessAddress().getGeoLatitide() != 0 || businessInfoList.get(position).getBusinessAddress().getGeoLongitude() != 0) {
            GoogleMaps googleMaps = new GoogleMaps("",businessInfoList.get(position).getBusinessAddress().getGeoLatitide(),businessInfoList.get(position).getBusinessAddress().getGeoLongitude());
            startFragment(googleMaps);
        } else {
            // Joins the non-empty parts with commas. For example, name "Cafe", address1 "1 Main
            // St", city "Springfield", an empty region and country "US" give "Cafe,1 Main
            // St,Springfield,US"; with no country a trailing comma is left.
            String address = "";
            if(businessInfoList.get(position).getBusinessName()!=null && businessInfoList.get(position).getBusinessName().length()>0){
                address += businessInfoList.get(position).getBusinessName()+",";
            }
            if(businessInfoList.get(position).getBusinessAddress().getAddress1()!=null && businessInfoList.get(position).getBusinessAddress().getAddress1().length()>0){
                address += businessInfoList.get(position).getBusinessAddress().getAddress1()+",";
            }
            if(businessInfoList.get(position).getBusinessAddress().getCity()!=null && businessInfoList.get(position).getBusinessAddress().getCity().length()>0){
                address += businessInfoList.get(position).getBusinessAddress().getCity()+",";
            }
            if(businessInfoList.get(position).getBusinessAddress().getRegion()!=null && businessInfoList.get(position).getBusinessAddress().getRegion().length()>0){
                address += businessInfoList.get(position).getBusinessAddress().getRegion()+",";
            }
            if(businessInfoList.get(position).getBusinessAddress().getCountry()!=null && businessInfoList.get(position).getBusinessAddress().getCountry().length()>0){
                address += businessInfoList.get(position).getBusinessAddress().getCountry();
            }
            getlatitudeAndLongitudeFromAddress(address, position);
        }
        
    }
    
    /*
     * Get latitude and Longitude from geo code
     */
    private void getlatitudeAndLongitudeFromAddress(String locationAddress, int pos) {
        // A null or empty address does nothing: no lookup, no zip fallback and no message.
        if (locationAddress != null && !locationAddress.isEmpty()) {
            Geocoder geocoder = new Geocoder(getActivity());
            List<Address> addressList = null;
           
            try {
                
                // Synchronous lookup that asks for at most one match.
                addressList = geocoder.getFromLocationName(locationAddress, 1);
                if (addressList != null && addressList.size() > 0) {
                    Address address = addressList.get(0);
                    // Both coordinates must be present here. Any other result, including an
                    // empty list or an IOException from the Geocoder, falls back to the zip code
                    // lookup.
                    if(address!=null && address.hasLatitude() && address.hasLongitude()){
                        LatLng p1 = new LatLng(address.getLatitude(), address.getLongitude());
                        latitude = p1.latitude;
                        longitude = p1.longitude;
                        GoogleMaps googleMaps = new GoogleMaps("",latitude,longitude);
                        startFragment(googleMaps);
                    } else {
                        getZipCodeFromService(pos);
                    }
                   
                }else {
                    getZipCodeFromService(pos);
                }
            } catch (IOException ex) {
                getZipCodeFromService(pos);
            }
        }
        
    }
    
    
    /*
     * get latitude and longitude from the zip code
     */
    private void getZipCodeFromService(int pos) {
        // Falls back to geocoding the row's zip code, or shows the no_zipcode toast when the row
        // has none.
        if(businessInfoList.get(pos).getBusinessAddress().getZipCode()!=null && businessInfoList.get(pos).getBusinessAddress().getZipCode().length()>0){
            getLatitudeLongitudeFromZipCode(businessInfoList.get(pos).getBusinessAddress().getZipCode());
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_zipcode), Toast.LENGTH_LONG).show();
        }
    }
    
    
    /*
     * Get latitude and Longitude from zip code
     */
    public void getLatitudeLongitudeFromZipCode(String postalCode) {
        // Every failure path, whether an empty code, no match, missing coordinates or an
        // exception, ends in the same no_zipcode toast; the inner catch only prints the error and
        // leaves the list null.
        double lat, lng;
        Address location = null;
        try {
            if (postalCode != null && postalCode.length() > 0) {
                Geocoder coder = new Geocoder(getActivity());
                
                List<Address> address = null;
                try {
                    if (!TextUtils.isEmpty(postalCode)) {
                        address = coder.getFromLocationName(postalCode, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (address != null && address.size() > 0) {
                    location = address.get(0);
                }
                // Like the address lookup, this check needs only that the result has
                // coordinates. A zip code that resolves to a negative latitude or longitude still
                // opens the map.
                if (location != null && location.hasLatitude() && location.hasLongitude()) {
                    lat = location.getLatitude();
                    lng = location.getLongitude();
                    latitude = lat;
                    longitude = lng;
                    GoogleMaps googleMaps = new GoogleMaps("",latitude,longitude);
                    startFragment(googleMaps);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_zipcode), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_zipcode), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.no_zipcode), Toast.LENGTH_LONG).show();
        }
       
    }
    
    /**
     * Start Other Fragment
     */
    public void startFragment(Fragment fragment) {
        // Replaces the content of frame_container and records the change on the back stack under
        // the business info title, so Back returns here. commit schedules the change rather than
        // running it at once.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame_container, fragment);
        ft.addToBackStack(getString(R.string.business_info_title));
        ft.commit();
    }
    
    /*
     * Pass permission results to the permission checker
     */
    
   @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Assumes openCameraDailog has already set chechPermission, since the request for a
        // permission starts there.
        chechPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    /*
     * Create Volley Request
     */
    private void setUrlRequestBody(final String from) {
        // The progress dialog shown here is dismissed in both Volley callbacks. Any tag other than
        // the two below leaves url and requestBody null and still passes them on.
        dialog.show();
        String url = null;
        String requestBody = null;
        if (from.equalsIgnoreCase(BUSINESSINFO)) {
            // Credentials come from preferences keyed by the user id; for id "42" the token key is
            // "42token" and the merchant key is "42merchantId".
            prefs = new SharedPreferenceDataUtil(getActivity());
            baseVO = new BaseVO();
            baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            baseVO.setAppId(prefs.getAppID());
            baseVO.setDeviceId(prefs.getDeviceID());
            baseVO.setSessionID(prefs.getSessionID());
            baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            requestBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
            url = baseUrl + properties.getProperty("businessinformation.servicePath");
        }  else if (from.equalsIgnoreCase(UPLOAD_IMAGE)) {
            // This local variable hides the baseVO field, which keeps the value from the last info
            // request.
            BusinessInfoVO baseVO = new BusinessInfoVO();
            baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            baseVO.setAppId(prefs.getAppID());
            baseVO.setDeviceId(prefs.getDeviceID());
            baseVO.setSessionID(prefs.getSessionID());
            baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            // Sends the bitmap that onActivityResult left in profilebitmapImg, marked as the
            // business logo.
            baseVO.setProfileOrBusinessLogo(UtilManager.convertBitmapToByteArray(profilebitmapImg));
            baseVO.setBusinessLogo(true);
            requestBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
            url = baseUrl + properties.getProperty("merchant.uploadImage");
        }
        
        callVollyService(url, requestBody, from);
    }
    
    /*
     * calling volley service
     */
    private void callVollyService(final String url, final String body, final String from) {
        // On success the response is handled before the progress dialog closes. On error the list
        // is hidden even for an upload, and the dialog's "error" tag makes its button pop this
        // fragment.
        GenericServiceRequest request = new GenericServiceRequest(url, body, new Response.Listener<String>() {
            
            @Override
            public void onResponse(String response) {
                getSuccessData(response,from);
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                setNoDataVisibility();
                // A VolleyError with no message, such as a timeout, gets the generic no-response
                // text.
                if (error.getMessage() == null) {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                } else {
                    singleAlertDialogBox(error.getMessage(), "ok", "error");
                }
                
            }
        });
        
        VolleyRequest.newRequestQueue(getActivity()).add(request);
    }
    
    
    /*
     * Success Data
     */
    public void getSuccessData(String successData, String from) {
        // A null or empty body shows the no-response dialog, whose "error" tag pops this fragment
        // when confirmed.
        if (successData != null && !successData.isEmpty()) {
            if (from.equalsIgnoreCase(BUSINESSINFO)) {
                // read json data converted VO
                BusinessInfoVO businessInfoVO = new BusinessInfoVO();
                try {
                    businessInfoVO = (BusinessInfoVO) ObjectMapperUtil.convertJSONToObject(successData.getBytes(),
                                                                          businessInfoVO);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }
                // A failed parse leaves the empty new VO rather than null, so it is still added,
                // and its null address then leads to the empty view. The new entry replaces the
                // earlier ones, and only index 0 is checked.
                if(businessInfoVO!=null){
                   businessInfoList.clear();
                   businessInfoList.add(businessInfoVO);
                    }
                if (businessInfoList != null && businessInfoList.size() > 0
                        && businessInfoList.get(0).getBusinessAddress() != null) {
                    // A logo sent by the server is saved as the profile image, which also updates
                    // the header picture, before the list is shown.
                    business_logo.setVisibility(View.VISIBLE);
                    if(businessInfoVO.getProfileOrBusinessLogo()!=null){
                        Bitmap bitMap=UtilManager.convertByteArrayToBitMap(businessInfoVO.getProfileOrBusinessLogo());
                        saveToInternalStorage(bitMap,true);
                    }
                    displayData();
                      } else {
                    setNoDataVisibility();
                }
                
            }
           
            if (from.equalsIgnoreCase("Map")) {
                
            }
            if (from.equalsIgnoreCase(UPLOAD_IMAGE)) {
                // If the value returned by UtilManager.chckStringNull is non-empty, the raw
                // response body is shown as the message, and only then is the new bitmap saved
                // locally. The empty tag makes the button just close the dialog.
                String repsonsestanCode = UtilManager.chckStringNull(successData);
                if (!repsonsestanCode.isEmpty()) {
                    singleAlertDialogBox(successData, getString(R.string.ok), "");
                    saveToInternalStorage(profilebitmapImg, isProfileImage);
                } else {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                }
            }
            
        } else {
            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
        }
        
    }
    
    /*
     * Set Empty data to ListView
     */
    private void setNoDataVisibility() {
        // Hides the logo row and the list together and shows the empty-state layout in their
        // place.
        business_logo.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        linEmpty.setVisibility(View.VISIBLE);
    }
    
    /*
     * Alert dailog
     */
    public void singleAlertDialogBox(String msg, String button_text, final String from) {
        
        // Modal one-button dialog. Its local variable hides the progress dialog field. The tag
        // sets what the button does: "networkenable" opens system settings, "error" pops this
        // fragment, "GPSEnable" opens location settings for GPS_ENABLE_SETTING, and any other tag
        // only closes the dialog.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        Button dialog_btn = (Button) dialog.findViewById(R.id.close);
        TextView dialog_body = (TextView) dialog.findViewById(R.id.msg);
        dialog_body.setText(msg);
        dialog_btn.setText(button_text);
        dialog.setCanceledOnTouchOutside(false);
        // With both cancel options off, neither Back nor an outside tap closes it, so the button
        // action always runs.
        dialog.setCancelable(false);
        dialog.show();
        dialog_btn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (from.equalsIgnoreCase("networkenable")) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivity(intent); // go to settings to enable the network
                } else if (from.equalsIgnoreCase("error")) {
                    getFragmentManager().popBackStack();
                } else if (from.equalsIgnoreCase("GPSEnable")) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, GPS_ENABLE_SETTING);//go to settings to on GPS
                }
            }
            
        });
        
    }
    
    // set profile image To local Storage
    private boolean saveToInternalStorage(Bitmap bitmapImage, boolean isProfileImage) {
        // getDir creates the app-private directory when it is missing. The file name is userId +
        // "businesslogo" for both flag values, so each save overwrites the last one.
        ContextWrapper cw = new ContextWrapper(getContext().getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = null;
        mypath = new File(directory,
                          prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + PROFILE_IMAGE);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            
        }
        
        // The path is recorded in preferences only for a profile image; the commit below runs in
        // every case. The method returns true even when the write fails, since exceptions are only
        // printed.
        if (isProfileImage) {
            prefs.setProfileImagePath(
                                      prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + PROFILE_IMAGE,
                                      mypath.getAbsolutePath());
        } 
        
        prefs.commit();
        if (isProfileImage) {// setting image to main header
            // Refreshes the on-screen logo from the same bitmap that was written to disk.
            Bitmap circularBitmap = UtilManager.getResizedBitmap(bitmapImage, 200, 200);
            profileImage.setImageBitmap(UtilManager.getRoundedRectBitmap(circularBitmap, 100));
        }
        return true;
    }
    
    // Set Business BackGround Image
    private void setaccountsBackground(Bitmap bitmap, String path) {
        
        // Stores the picked image's own path under the profile or background key, choosing profile
        // when both flags are set. A null path skips the preference write, yet the header images
        // are still updated.
        if (path != null) {
            if (isProfileImage) {
                prefs.setProfileImagePath(
                                          prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
                                                  + PROFILE_IMAGE, path);
            } else if (isBackgroundImage) {
                prefs.setProfileBGImagePath(
                                            prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
                                                    + PROFILE_BG_IMAGE, path);
            }
            
            prefs.commit();
        }
        if (isProfileImage) {// setting image to main header
            Bitmap circularBitmap = UtilManager.getResizedBitmap(bitmap, 200, 200);
            profileImage.setImageBitmap(UtilManager.getRoundedRectBitmap(circularBitmap, 100));
            // Also updates the imgSlider image held statically by MainscreenFragmentActivity, so
            // the main screen shows the new picture.
            MainscreenFragmentActivity.imgSlider.setImageBitmap(UtilManager.getRoundedRectBitmap(circularBitmap, 100));
        }
    }
    
}
