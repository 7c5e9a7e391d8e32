/*
 * Shows the merchant profile screen: a list of account sections that open other fragments, a
 * profile avatar, and a background banner that the user can replace from the camera or gallery.
 * Tapping an image sets the isProfileImage/isBackgroundImage flags and opens a chooser dialog. A
 * permission helper then leads to openCamera or openGallery, and onActivityResult decodes the
 * picture and resizes it to 200x200. A profile picture is uploaded through Volley first and saved
 * locally only after a non-empty response, while a banner is saved directly. Image paths live in
 * shared preferences under keys built from the user id plus a suffix, and onCreateView reads them
 * back.
 */
package com.raltevan.uno.accounts;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.checkpermission.CameraPermissionListener;
import com.raltevan.checkpermission.DocumentUploadPermissions;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.accounts.AccountArrayAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.settings.BusinessInfoFragment;
import com.raltevan.uno.settings.ContactInfoFragment;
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
import java.util.Properties;

import com.android.volley.Response;

public class MerchantProfileMainScreenFragment extends Fragment implements
        View.OnClickListener, AdapterView.OnItemClickListener,ServiceConstants,CameraPermissionListener,PaymentTransactionConstants {
    /**
     * Content URI handed to the camera as its output target in openCamera and read back in
     * onActivityResult for camera results; reset to null at the start of every openCamera call.
     */
    public Uri imageUri;
    /**
     * Request codes passed to startActivityForResult and dispatched on in onActivityResult; the
     * _EDIT codes have their own branches there.
     */
    public static final int GALLERY_PICTURE_PROOF = 1;
    public static final int CAMERA_PICTURE_PROOF = 2;
    public static final int GALLERY_PICTURE_PROOF_EDIT = 3;
    public static final int CAMERA_PICTURE_PROOF_EDIT = 4;
    public ImageView profileImage;
    public RelativeLayout profileBGImage;
    /**
     * Set together in onClick before the chooser opens, exactly one true after a tap; every later
     * step (camera file name, upload vs local save, which preference and view to update) branches
     * on them.
     */
    public boolean isProfileImage, isBackgroundImage;
    public TextView business_name;
    public ListView profilelist;
    public SharedPreferenceDataUtil prefs;
    public String[] accountsList, descriptionList;
    /**
     * Last decoded and resized picture; kept in a field because the upload request is built from
     * it and the success callback saves it later.
     */
    public Bitmap profilebitmapImg;
    /**
     * Suffixes appended to the current user id to form both preference keys and file names, e.g.
     * user id 42 gives "42profileImage".
     */
    public static final String PROFILE_BG_IMAGE = "profileBgImage";
    public static final String PROFILE_IMAGE = "profileImage";
    public static final String UPLOAD_IMAGE = "Upload_Image";
    /**
     * Created in setVolleyProperties; shown when an upload request is built and dismissed by
     * either Volley callback.
     */
    public TransparentProgressDialog dialog;
    /**
     * Recreated each time the chooser dialog opens; onRequestPermissionsResult forwards to it.
     */
    public DocumentUploadPermissions chechPermission;
    public String baseUrl;
    /**
     * Both filled by setVolleyProperties from host.properties and HostUtil.
     */
    public Properties properties;

    @Override
    public View onCreateView(LayoutInflater layoutinflater,ViewGroup container, Bundle savedInsatcesState) {
        View content = layoutinflater.inflate(R.layout.profilelayout,container, false);
        profileBGImage = (RelativeLayout) content.findViewById(R.id.profile_bg_image);
        profilelist = (ListView) content.findViewById(R.id.personalinfo);
        profileImage = (ImageView) content.findViewById(R.id.profileImage);
        business_name = (TextView) content.findViewById(R.id.business_name);
        // Locks the drawer and swaps the drawer icon for a back button while this screen is shown.
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.profile);
        // Two parallel arrays, where entry i is a row's title and description; row positions map
        // to the cases in onItemClick.
        accountsList = getResources().getStringArray(R.array.profileaccounts);
        descriptionList = getResources().getStringArray(R.array.profiledescription);
        profilelist.setAdapter(new AccountArrayAdapter(getActivity(),R.layout.account_list_item_textview, accountsList,descriptionList));
        profilelist.setOnItemClickListener(this);

        /**method calling for get the Profile and Background images **/
        prefs = new SharedPreferenceDataUtil(getActivity());
        String bgImagepath=prefs.getProfileBGImagePath(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+PROFILE_BG_IMAGE);
        // With no stored path the banner keeps the layout's own background; with a stored path
        // that no longer decodes, it falls back to profile_banner_img.
        if (bgImagepath!=null) {
            Bitmap bgImage=BitmapFactory.decodeFile(bgImagepath);
            Drawable draw;
            if(bgImage!=null){
                draw=new BitmapDrawable(BitmapFactory.decodeFile(bgImagepath));
            }else {
                draw=getResources().getDrawable(R.drawable.profile_banner_img);
            }
            profileBGImage.setBackgroundDrawable(draw);
        }
        String imagepath= prefs.getProfileImagePath(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+PROFILE_IMAGE);
        // The avatar uses avatar_pic as the fallback resource when no usable stored image exists.
        UtilManager.setMerchantProfilepic(getActivity().getApplication(),prefs, profileImage, imagepath,R.drawable.avatar_pic);
        profileImage.setOnClickListener(this);
        profileBGImage.setOnClickListener(this);
        business_name.setText(prefs.getUserName());
        // Must run here so the progress dialog, baseUrl and properties exist before any upload can
        // start.
        setVolleyProperties();

        return content;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        switch (position) {
            case 0:
                BusinessInfoFragment businessInfoFragment = new BusinessInfoFragment();
                moveTOFragment(businessInfoFragment, true);
                break;
            case 1:
                ContactInfoFragment contactInfoFragment = new ContactInfoFragment();
                moveTOFragment(contactInfoFragment, true);
                break;
            case 2:
                BankListInfoFragment bankListInfoFragment = new BankListInfoFragment();
                moveTOFragment(bankListInfoFragment, true);
                break;
            case 3:
                DocumentListFragment documentsListFragment = new DocumentListFragment();
                moveTOFragment(documentsListFragment, true);
                break;
            default:
                Toast.makeText(getActivity(),getString(R.string.coming_soon), Toast.LENGTH_LONG).show();
                break;
        }
    }

    // backbutton functionality of this fragment
    public View.OnClickListener backButtonFn = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getFragmentManager().popBackStack();
        }
    };

    // Move the Fragment from one to another
    private void moveTOFragment(Fragment nextFragment, boolean isAddToBackstack) {
        FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
        fragTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
        fragTransaction.replace(R.id.frame_container, nextFragment);
        fragTransaction.addToBackStack("MerchantProfile");
        fragTransaction.commit();
    }

    /**
     * keeps the navigation drawer locked closed*
     */
    @Override
    public void onResume() {
        // Re-applied on every resume, so the lock holds again when this screen comes back from a
        // pushed fragment.
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        super.onResume();
    }

    @Override
    public void openGallery() {
        Intent pictureActionIntent = new Intent();
        pictureActionIntent.setType("image/*");
        pictureActionIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(pictureActionIntent,getString(R.string.select_picture)), GALLERY_PICTURE_PROOF);
    }

    @Override
    public void openCamera() {
        File photo;
        try {
            // place where to store camera taken picture
            imageUri = null;
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (isBackgroundImage) {//backimage
                photo = new File(Environment.getExternalStorageDirectory(),"backgroundimg.jpg");
            }else if (isProfileImage) {
                photo = new File(Environment.getExternalStorageDirectory(),"profileimg.jpg");
            }else{
                photo=null;
            }

            // The authority is the package name plus ".fileprovider", which must match a
            // FileProvider declared for this app or getUriForFile throws.
            imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", photo);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cameraIntent, CAMERA_PICTURE_PROOF);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled pick leaves the current images and preferences
        // unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The image is read from imageUri rather than from data, because EXTRA_OUTPUT made the
            // camera write to that file.
            if(requestCode==CAMERA_PICTURE_PROOF){ // Camera captured image
               try {
                   ContentResolver cr = getActivity().getContentResolver();
                   profilebitmapImg = MediaStore.Images.Media.getBitmap(cr,imageUri);
                   profilebitmapImg = UtilManager.getResizedBitmap(profilebitmapImg, 200, 200);
                   // Profile pictures go to the server first and are saved in getSuccessData after
                   // a response; banners are stored locally at once.
                   if (isProfileImage) {
                       // Offline, the dialog is tagged "networkenable" so its button opens system
                       // settings; the picture is neither uploaded nor saved.
                       if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                           singleAlertDialogBox(getString(R.string.net_connection_appear_offline),getString(R.string.ok), "networkenable");
                       } else {
                           setUrlRequestBody(UPLOAD_IMAGE);
                       }
                   } else {
                       saveToInternalStorage(profilebitmapImg, isProfileImage);
                   }
               }catch(Exception ex){
                   Toast.makeText(getActivity(),getString(R.string.failed_to_load),Toast.LENGTH_SHORT).show();
               }

            } else if(requestCode==GALLERY_PICTURE_PROOF){ // Gallery picked image
                try {
                // The returned content URI of the chosen image, used both to decode the bitmap and
                // to look up a file path.
                Uri selectedImage = data.getData();
                ContentResolver cr = getActivity().getContentResolver();
                profilebitmapImg = MediaStore.Images.Media.getBitmap(cr,selectedImage);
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

                String path = null;
                String[] projection = { MediaStore.MediaColumns.DATA };
                Cursor cursor = getActivity().getContentResolver().query(selectedImage, projection, null, null, null);
                if (cursor != null) {
                    try {
                        cursor.moveToFirst();
                        path = cursor.getString(cursor.getColumnIndex(projection[0]));
                    } finally {
                        cursor.close();
                    }
                } else {
                    path= selectedImage.getPath();
                }
                if (path==null) {
                    path = UtilManager.getPath(getActivity(),
                            selectedImage);
                }
            } catch (Exception e) {
                // Failures in this branch are only printed; no message is shown to the user.
                e.printStackTrace();
            }
            }else if(requestCode==CAMERA_PICTURE_PROOF_EDIT){ // Editing camera captured image
                try {
                    ContentResolver cr = getActivity().getContentResolver();
                    // Signals a change on the camera URI before the bitmap is read back from it.
                    cr.notifyChange(imageUri, null);
                    profilebitmapImg = MediaStore.Images.Media.getBitmap(cr,imageUri);
                    Bitmap resizedbtmap =UtilManager.getResizedBitmap(profilebitmapImg, 200, 200);
                    // The edited camera picture is only displayed, not saved or uploaded.
                    profileImage.setImageBitmap(UtilManager.getRoundedRectBitmap(resizedbtmap,100));
                }catch(Exception ex){
                    Toast.makeText(getActivity(),getString(R.string.failed_to_load),Toast.LENGTH_SHORT).show();
                }

            } else if(requestCode==GALLERY_PICTURE_PROOF_EDIT){ // Editing gallery picked image
                try {
                Uri selectedImage = data.getData();
                ContentResolver cr = getActivity().getContentResolver();
                profilebitmapImg = MediaStore.Images.Media.getBitmap(cr,selectedImage);
                // Path lookup order: the MediaStore DATA column, then the URI's own path when the
                // query returns no cursor, then UtilManager.getPath when still null.
                String path = null;
                String[] projection = { MediaStore.MediaColumns.DATA };
                Cursor cursor = getActivity().getContentResolver().query(selectedImage, projection, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    path = cursor.getString(cursor.getColumnIndex(projection[0]));
                    cursor.close();
                } else {
                    path= selectedImage.getPath();
                }
                if (path==null) {
                    path = UtilManager.getPath(getActivity(),selectedImage);
                }
                // Stores the resolved path and shows the picture without any upload.
                setaccountsBackground(profilebitmapImg, path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            }
        }
    }

    /**
     * saving the Profile Images and background images in to InterNal Storage
     * (With Respect to USER ID for distinguishes the images for Different USers . .
     */
    private boolean saveToInternalStorage(Bitmap bitmapImage, boolean isReplaceImage) {
        ContextWrapper cw = new ContextWrapper(getContext().getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = null;
        if (isReplaceImage) {
            mypath = new File(directory, prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + PROFILE_IMAGE);
        }else if(isBackgroundImage){
            mypath = new File(directory, prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + PROFILE_BG_IMAGE);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // PNG is lossless, so the quality value 100 does not change the output.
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
        // Preferences are written and committed only when a target file was chosen.
        if (mypath != null) {
            if (isReplaceImage) {
                prefs.setProfileImagePath(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + PROFILE_IMAGE, mypath.getAbsolutePath());
            } else if (isBackgroundImage) {
                prefs.setProfileBGImagePath(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + PROFILE_BG_IMAGE, mypath.getAbsolutePath());
            }
            prefs.commit();
        }
            if (isReplaceImage) {
                // The avatar is set both on this screen and on the host activity's navigation
                // image, so the two stay in step.
                bitmapImage=UtilManager.getResizedBitmap(bitmapImage, 200, 200);
                profileImage.setImageBitmap(UtilManager.getRoundedRectBitmap(bitmapImage, 100));
                MainscreenFragmentActivity.imgSlider.setImageBitmap(UtilManager.getRoundedRectBitmap(bitmapImage, 100));
                } else if (isBackgroundImage) {
                // The banner is re-decoded from the file just written rather than taken from the
                // in-memory bitmap.
                Drawable draw = new BitmapDrawable(getContext().getResources(), BitmapFactory.decodeFile(mypath.getAbsolutePath())); //Set Image as background
                profileBGImage.setBackgroundDrawable(draw);
                }
        return true;
    }
    /** stores the picked image path and shows the image **/
    private void setaccountsBackground(Bitmap bitmapImage, String path) {
        if (path != null) {
            if (isProfileImage) {
                prefs.setProfileImagePath(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + PROFILE_IMAGE, path);
            }else if(isBackgroundImage){
                prefs.setProfileBGImagePath(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+ PROFILE_BG_IMAGE, path);
            }
            prefs.commit();
        }
        if (isProfileImage) {
            bitmapImage=UtilManager.getResizedBitmap(bitmapImage, 200, 200);
            profileImage.setImageBitmap(UtilManager.getRoundedRectBitmap(bitmapImage,100));
            MainscreenFragmentActivity.imgSlider.setImageBitmap(UtilManager.getRoundedRectBitmap(bitmapImage, 100));
        } else if (isBackgroundImage) {
            Drawable draw = new BitmapDrawable(getContext().getResources(), BitmapFactory.decodeFile(path));
            profileBGImage.setBackgroundDrawable(draw);
        }

    }
    /** set URl Request body **/
    private void setUrlRequestBody(String serviceType) {
        String requestBody = null;
        String restUrl = null;
        dialog.show();
        // Only UPLOAD_IMAGE builds a request; any other type reaches callVollyService with a null
        // URL and body.
        if (serviceType.equalsIgnoreCase(UPLOAD_IMAGE)) {
            BusinessInfoVO businessInfoVO = new BusinessInfoVO();
            businessInfoVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            // Token and merchant id are stored per user under userId plus "token" and userId plus
            // "merchantId".
            businessInfoVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+ "token"));
            businessInfoVO.setAppId(prefs.getAppID());
            businessInfoVO.setDeviceId(prefs.getDeviceID());
            businessInfoVO.setSessionID(prefs.getSessionID());
            businessInfoVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+ "merchantId"));
            businessInfoVO.setProfileOrBusinessLogo(UtilManager.convertBitmapToByteArray(profilebitmapImg));
            requestBody = ObjectMapperUtil.convertObjectToJSONString(businessInfoVO);
            restUrl = baseUrl+ properties.getProperty("merchant.uploadImage");
        }
        callVollyService(restUrl, requestBody, serviceType);
    }
    /**
     * Wraps the call in a GenericServiceRequest with success and error listeners and adds it to a
     * request queue created for this call.
     */
    private void callVollyService(String restUrl, String requestBody,final String serviceType) {
        GenericServiceRequest volleyInstance = new GenericServiceRequest(restUrl, requestBody,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response is processed, which may save and show the image, before the
                        // progress dialog is dismissed.
                        getSuccessData(response,serviceType);
                        dialog.dismiss();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                // Uses the server's error message when it is non-empty, otherwise a generic
                // no-response text; the "error" tag makes the dialog button pop this screen.
                if (volleyError.getMessage()!=null&&!volleyError.getMessage().isEmpty()) {
                    singleAlertDialogBox(volleyError.getMessage(),"ok","error");
                } else {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok","error");
                }
            }
        });
        VolleyRequest.newRequestQueue(getActivity()).add(volleyInstance);
    }

    /**
     * A non-empty response is taken as a successful upload: the pending bitmap is saved locally
     * and the response text is shown with an empty tag, so the button only closes. An empty or
     * null response shows the error dialog, which pops this screen.
     */
    public void getSuccessData(String response, String serviceType) {
        if (response!=null&&!response.isEmpty()) {
            if(serviceType.equalsIgnoreCase(UPLOAD_IMAGE)){
                saveToInternalStorage(profilebitmapImg,isProfileImage);
                singleAlertDialogBox(response, getString(R.string.ok),"");
            }
        } else {
            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok","error");
        }

    }
    // Custom Alert Dialog.
    public void singleAlertDialogBox(String msg, String buttonText, final String serviceType) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        Button dialogButton = (Button) dialog.findViewById(R.id.close);
        TextView messageText = (TextView) dialog.findViewById(R.id.msg);
        messageText.setText(msg);
        dialogButton.setText(buttonText);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (serviceType.equalsIgnoreCase("networkenable")) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                } else if(serviceType.equalsIgnoreCase("error")){
                    getFragmentManager().popBackStack();
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profileImage:
                isProfileImage = true;
                isBackgroundImage = false;
                openCameraDailog(0, "new", getActivity());
                break;
            case R.id.profile_bg_image:
                isProfileImage = false;
                isBackgroundImage = true;
                openCameraDailog(0, "new", getActivity());
                break;
            default:
                break;
        }
    }
    @Override
    public void onDestroyView() {
        // Leaves the header back button visible when this view is torn down.
        super.onDestroyView();
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the upload_customer_logo chooser; each button dismisses it and asks the permission
     * helper for camera or read access. This fragment is passed to the helper both as the fragment
     * and as the listener that implements openCamera and openGallery.
     */
    public void openCameraDailog(final int requestCode, String type, Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.upload_customer_logo);
        Button cameraBtn = (Button) dialog.findViewById(R.id.cameraBtn);
        Button galleryBtn = (Button) dialog.findViewById(R.id.galleryBtn);
        TextView title = (TextView) dialog.findViewById(R.id.textView1);
        title.setText(getString(R.string.upload_photo));
        dialog.show();

        chechPermission = new DocumentUploadPermissions(getActivity(),this,MerchantProfileMainScreenFragment.this);
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                chechPermission.checkCameraPermission();
            }
        });
        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                chechPermission.checkReadPermission();
            }
        });
    }

    /** Initializing the volley properties **/
    public void setVolleyProperties() {
        // Creates the progress dialog, re-creates prefs, and loads host.properties and the base
        // URL; an IOException is printed and leaves properties or baseUrl unset.
        dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        try {
            PropertyManager propertyManager = new PropertyManager(getActivity());
            properties = propertyManager.getProperties("host.properties");
            baseUrl=HostUtil.getHostURl(true, getActivity());

        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        // Hands permission results to the helper created in openCameraDailog, so this relies on
        // the chooser having been opened first.
        chechPermission.onRequestPermissionsResult(requestCode,permissions, grantResults);
    }

}
