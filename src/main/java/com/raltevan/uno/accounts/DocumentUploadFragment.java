/*
 * Lets a user attach up to three images for one specification of a KYC document type and post them
 * to the server in one JSON request. The spinner picks the specification and clears any pending
 * images. The camera button opens a camera-or-gallery dialog whose permission helper is given this
 * fragment, which implements openCamera and openGallery, as its listener. onActivityResult scales
 * the returned image to 200 by 200 and adds it to two parallel lists: byte payloads for the
 * request and bitmaps for the on-screen list. Submit validates the choice, loads preferences and
 * host settings, builds the request body and queues it on Volley; the reply appears in a dialog
 * whose button pops the back stack on success.
 */
package com.raltevan.uno.accounts;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.raltevan.checkpermission.CameraPermissionListener;
import com.raltevan.checkpermission.DocumentUploadPermissions;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.DocumentSpinnerAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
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
import com.raltevan.uno.vo.DocumentSpecificationVO;
import com.raltevan.uno.vo.DocumentTypeVO;
import com.raltevan.uno.vo.KycDocumentVO;
import com.raltevan.uno.vo.UplaodBitmapVO;
import com.raltevan.uno.vo.UserDocumentVO;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * <h1>Document UploadFragment</h1>
 * The <b>DocumentUploadFragment</b> DocumentUploadFragment is used for to upload
 * the documents and does validation checks and setting the views and header
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DocumentUploadFragment extends Fragment implements View.OnClickListener, ServiceConstants, PaymentTransactionConstants,CameraPermissionListener {

    /**
     * KYC document this screen uploads for, read from arguments or saved state in onCreateView.
     * Its document type supplies the specifications, the description text, the header title and
     * the type id sent on submit.
     */
    public KycDocumentVO kycDocumentVO;
    public Spinner spDocument;
    public EditText edDocumentName;
    public Button btnCamera;
    public Button btnSubmit;
    public Button btnCancel;
    public TextView doc_desc;
    /**
     * Specification currently chosen in the spinner; its name prefixes the names of new images. It
     * is replaced on every selection, including the placeholder at index 0.
     */
    public DocumentSpecificationVO documentSpecificationVO=new DocumentSpecificationVO();
    /**
     * Id and name of the chosen specification, copied on each selection and sent in the request
     * body. The name is also compared with the placeholder text to block capture and submit until
     * a real specification is picked.
     */
    public long documentSpecifiationID;
    public String documentSpecifiationName="";
    /**
     * Spinner data: the type's specifications with a placeholder inserted at index 0, so spinner
     * position n maps to index n of this list.
     */
    public List<DocumentSpecificationVO> listOfDocumentSpecification;
    /**
     * Request payloads here and bitmaps in the next list are kept in step: each add, replace and
     * delete touches the same index in both, so entry i in one matches entry i in the other.
     */
    public List<UserDocumentVO> listOfDocumentStreams=new ArrayList<>();
    public   List<UplaodBitmapVO> listOfUplaodBitmapVO=new ArrayList<>();
    public ListView lvUploadDocument;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * gallery pick from a camera capture.
     */
    public static final int GALLERY_PICTURE_PROOF = 1;
    public static final int CAMERA_PICTURE_PROOF = 2;
    public static final String KYC_UPLOAD = "kycupload";
    public static final String SELECT_PICTURE = "selectpicture";
    /**
     * Full-size bitmap last read from the camera or gallery, before it is scaled to 200 by 200.
     */
    public Bitmap idProofBitMap;
    /**
     * Taken from the arguments; it selects which header views setHeader shows and is sent as the
     * sign-up flag of the request.
     */
    public boolean isSignUp;
    public UploadDocumentAdapter uploadDocumentAdapter;
    /**
     * Progress dialog made in setVolleyProperties, shown when the request body is built and
     * dismissed in both Volley callbacks and in onDestroyView.
     */
    public TransparentProgressDialog dialog;
    public RequestQueue mRequestQueue;// Request Queue
    public SharedPreferenceDataUtil prefs;
    public static final String SUCCESS="SUCCESS";
    /**
     * Static, so every instance shares it. It holds the row index being replaced, set by a row's
     * edit button and read by onActivityResult only while isEdit is true.
     */
    public static  int position=9999;
    /**
     * Plain file Uri of the camera output file, kept so onActivityResult can read the capture and
     * then delete the file.
     */
    public Uri imageUri;
    public static ArrayList<Bitmap>bitmap = new ArrayList<Bitmap>();
    public String baseUrl;
    public Properties properties;
    /**
     * MIME type the content resolver reports for the last image. Only the gallery path sends it;
     * the camera path sends image/jpg.
     */
    public String mime;
    /**
     * True from a row's edit button until the next successful result, making onActivityResult
     * replace the row at position instead of appending.
     */
    public Boolean isEdit=false;
    private int documentNameIndex = 0;
    /**
     * Permission helper, created anew each time the camera-or-gallery dialog opens, so
     * onRequestPermissionsResult depends on that dialog having been shown.
     */
    public DocumentUploadPermissions chechPermission;

    /**
     * Empty constructor that the fragment framework needs to recreate the fragment; newInstance
     * passes the data through arguments instead.
     */
    public DocumentUploadFragment() {
    }

    /**
     * <p>
     * method addListners
     * adding the listeners for the buttons;
     */
    private void addListners() {
        // All three buttons route to this fragment's onClick, which switches on the view id.
        btnCamera.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    /**
     * <p>
     * method callVollyService
     * Calling the service
     *
     * @param urlRequest the urlRequest
     * @param requestbody the requestbody
     * @param status the status
     *
     */
    private void callVollyService(String urlRequest, String requestbody, final String status) {
        // Posts the body to the URL. On success the reply goes to getSuccessData before the
        // progress dialog is dismissed. On failure the dialog is dismissed first, and an error
        // dialog shows the error message, or the no-response text when there is none.
        Request gsonRequest = new GenericServiceRequest<>(urlRequest,
                requestbody, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getSuccessData(response);
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                if (error.getMessage() == null) {
                    singleAlertDialogBox( getString(R.string.no_response_from_server), "ok","error"  );
                } else {
                    singleAlertDialogBox(error.getMessage(), "ok", "error");
                }
            }
        });
        // The queue is created on the first upload and then reused. The tag set below is the one
        // onDestroyView cancels, so pending uploads are dropped when the view goes away.
        if (mRequestQueue == null)
            mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
        gsonRequest.setTag("DocumentUpload");
        mRequestQueue.add(gsonRequest);
    }

    /**
     * Reusable class for scaling of images
     * @param bm       the image
     * @param newHeight    the new height
     * @param newWidth     the new width
     * @return          the resized bitmap
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        // Scales each axis separately to exactly newWidth by newHeight, so the aspect ratio is not
        // kept: a 400 by 800 image asked for 200 by 200 gets factors 0.5 and 0.25. The parameters
        // come height first, then width. A null input returns null.
        Bitmap resizedBitmap=null;
        if(bm!=null) {
            int width = bm.getWidth();
            int height = bm.getHeight();
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // The last argument false turns off bilinear filtering for the scale.
            resizedBitmap= Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);

        }
        return resizedBitmap ;
    }

    /**
     * <p>
     * method loadUIelements
     * Setting the adapter and views
     *
     * @param mLayout the mlayout
     *
     */
    private void loadUIelements(View mLayout) {
        // Binds the views, sets the description for the document type and fills the specification
        // spinner; each spinner selection resets the pending images.
        spDocument = (Spinner) mLayout.findViewById(R.id.sp_document);
        edDocumentName = (EditText) mLayout.findViewById(R.id.ed_document_name);
        btnCamera = (Button) mLayout.findViewById(R.id.bt_camera);
        btnSubmit = (Button) mLayout.findViewById(R.id.bt_submit);
        btnCancel = (Button) mLayout.findViewById(R.id.bt_cancel);
        lvUploadDocument= (ListView) mLayout.findViewById(R.id.gv_upload_document);
        doc_desc = (TextView)mLayout.findViewById(R.id.documents_desc);
        if(kycDocumentVO != null) {
            DocumentTypeVO docTypeVO = kycDocumentVO.getDocumentTypeVO();
            if(docTypeVO != null) {
                // The description is picked by comparing the trimmed type name, ignoring case,
                // against fixed names. A type that matches none leaves the layout's own text.
                if(docTypeVO.getDocumentTypeName().trim().equalsIgnoreCase("Bank Letter or Canceled Cheque"))
                    doc_desc.setText(getString(R.string.cancelled_chq));
                else if(docTypeVO.getDocumentTypeName().trim().equalsIgnoreCase("Business Address Proof"))
                    doc_desc.setText(getString(R.string.business_address_proof));
                else if(docTypeVO.getDocumentTypeName().trim().equalsIgnoreCase("ID Proof"))
                    doc_desc.setText(getString(R.string.id_proof_desc));
                else if(docTypeVO.getDocumentTypeName().trim().equalsIgnoreCase("Company Proof"))
                    doc_desc.setText(getString(R.string.company_proof_desc));
                else if(docTypeVO.getDocumentTypeName().trim().equalsIgnoreCase("Letter of Entity"))
                    doc_desc.setText(getString(R.string.letter_entity_desc));
                else if(docTypeVO.getDocumentTypeName().trim().equalsIgnoreCase("ECS"))
                    doc_desc.setText(getString(R.string.ecs_desc));
                else if(docTypeVO.getDocumentTypeName().trim().equalsIgnoreCase("Agreements"))
                    doc_desc.setText(getString(R.string.agreement_desc));
                else if(docTypeVO.getDocumentTypeName().trim().equalsIgnoreCase("Applications"))
                    doc_desc.setText(getString(R.string.application_desc));
            }
        }

        //finding document specification
        listOfDocumentSpecification=new ArrayList<>();
        // Copies the type's specifications so that inserting the placeholder below does not change
        // the list held by kycDocumentVO. With no document, the spinner holds only the
        // placeholder.
        if (kycDocumentVO != null)
            listOfDocumentSpecification = new ArrayList<>(kycDocumentVO.getDocumentTypeVO().getDocSpecificationVO());
        DocumentSpecificationVO documentSpecificationVO1 = new DocumentSpecificationVO();
        documentSpecificationVO1.setDocumentSpecificationName(getString(R.string.select_document));
        // The placeholder at index 0 carries the select_document text, which onClick compares
        // against to tell that nothing real is chosen.
        listOfDocumentSpecification.add(0, documentSpecificationVO1);
        DocumentSpinnerAdapter spinnerAdapter = new DocumentSpinnerAdapter(getActivity(),
                R.layout.spinner, listOfDocumentSpecification, true);
        spDocument.setAdapter(spinnerAdapter);

        spDocument.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Any selection, placeholder included, reloads the id and name and fills the name
                // field, leaving it empty for the placeholder. It also discards images already
                // added, which were named after the previous specification.
                documentSpecificationVO = listOfDocumentSpecification.get(position);
                documentSpecifiationName=documentSpecificationVO.getDocumentSpecificationName();
                documentSpecifiationID=documentSpecificationVO.getDocumentSpecificationId();
                if (position == 0)
                    edDocumentName.setText("");
                else
                    edDocumentName.setText(listOfDocumentSpecification.get(position).getDocumentSpecificationName());
                listOfUplaodBitmapVO.clear();
                listOfDocumentStreams.clear();
                // Restarting the counter makes the first image of the new specification end in _0.
                documentNameIndex = 0;
                // Rebuilding the adapter over the now-empty list shrinks the list view back down.
                setUploadDocumentAdapter();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
    }

    /**
     * <p>
     * Creates the fragment with the sign-up flag and the KYC document as arguments
     *
     * @param isSignUp,
     * @param kycDocVO the kycDocVO
     *
     * @return DocumentUploadFragment  Returns the instance of DocumentUploadFragment
     */
    public static DocumentUploadFragment newInstance(boolean isSignUp,KycDocumentVO kycDocVO) {
        // Arguments survive recreation of the fragment, unlike constructor parameters;
        // onCreateView reads both keys back.
        DocumentUploadFragment fragment = new DocumentUploadFragment();
        Bundle args = new Bundle();
        args.putBoolean("isSignUp",isSignUp);
        args.putSerializable("kycDocumentVO",kycDocVO);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * <p>
     * method setUploadDocumentAdapter
     * Setting the Upload Document  adapter and set the heights to adapter
     *
     */
    private void setUploadDocumentAdapter(){

        // Builds a new adapter over the bitmap list, then sets the list view's height to the sum
        // of the measured row heights plus the dividers and 5 pixels, so every row shows at once.
        // For three rows of 100 pixels and a 2 pixel divider: 300 + 2 × 2 + 5 = 309. With no rows
        // the height is 5 minus one divider height.
        uploadDocumentAdapter = new UploadDocumentAdapter(getActivity(),R.layout.custom_upload_document,
                listOfUplaodBitmapVO,documentSpecifiationName);
        lvUploadDocument.setAdapter(uploadDocumentAdapter);
        int totalHeight = 0;
        for (int i = 0; i < uploadDocumentAdapter.getCount(); i++) {
            View listItem = uploadDocumentAdapter.getView(i, null, lvUploadDocument);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
            // regardless of the list's width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams param = lvUploadDocument.getLayoutParams();
        param.height = totalHeight
                + (lvUploadDocument.getDividerHeight() * (uploadDocumentAdapter.getCount() - 1)) + 5;
        lvUploadDocument.setLayoutParams(param);

        lvUploadDocument.requestLayout();
    }

    /**
     * <p>
     * method setUrlRequestBody
     * Setting request body for service calling
     *
     * @param key the key
     */
    private void setUrlRequestBody(String key) {
        // Needs setVolleyProperties to have run first, as onClick arranges, because dialog, prefs,
        // properties and baseUrl are set there. It builds a fresh KycDocumentVO rather than
        // sending the stored one: its type holds only the chosen specification, and the type id
        // comes from the stored document.
        dialog.show();
        KycDocumentVO kycDocumentVO1 = new KycDocumentVO();
        DocumentSpecificationVO documentSpecificationVO1 = new DocumentSpecificationVO();
        documentSpecificationVO1.setDocumentSpecificationId(documentSpecifiationID);
        documentSpecificationVO1.setDocumentSpecificationName(documentSpecifiationName);
        DocumentTypeVO documentTypeVO1 = new DocumentTypeVO();
        ArrayList<DocumentSpecificationVO> list = new ArrayList<>();
        list.add(documentSpecificationVO1);
        documentTypeVO1.setDocSpecificationVO(list);
        // The user id is looked up from the current login id. The token and merchant id are stored
        // under keys formed by appending token and merchantId to that user id.
        kycDocumentVO1.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
        kycDocumentVO1.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
        kycDocumentVO1.setAppId(prefs.getAppID());
        kycDocumentVO1.setDeviceId(prefs.getDeviceID());
        kycDocumentVO1.setSessionID(prefs.getSessionID());
        kycDocumentVO1.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
        // The payload list itself is attached, so every image currently listed goes in this one
        // request.
        kycDocumentVO1.setDocumentStream(listOfDocumentStreams);
        kycDocumentVO1.setDocumentTypeVO(documentTypeVO1);
        kycDocumentVO1.getDocumentTypeVO().setDocumentTypeId(kycDocumentVO.getDocumentTypeVO().getDocumentTypeId());
        kycDocumentVO1.setSignUpRequest(isSignUp);
        String requestBody =  ObjectMapperUtil.convertObjectToJSONString(kycDocumentVO1);
        // The endpoint is the host from HostUtil plus the documentUpload path read from
        // host.properties.
        String urlRequest = baseUrl + properties.getProperty("documents.documentUpload.servicePath");
        callVollyService(urlRequest, requestBody, key);
    }

    /**
     * This method is use for setting image for the profile
     *
     * @param bitmap the bitmap
     * @param imgPath the imgPath
     *
     * @return bitmap        Returns the bitmap
     */
    private Bitmap setaccountsBackground(Bitmap bitmap,String imgPath){
        // A null path is treated as an unusable pick and returns null, which the gallery branch
        // turns into the image-size toast. Otherwise the bitmap is scaled to 200 by 200.
        if(imgPath!=null) {
            bitmap =  getResizedBitmap(bitmap,200,200);
         }
        else
            bitmap=null;
        return bitmap;
    }

    /**
     * <p>This method is used for capturing the back built button click and shows the alert dialog
     */
    public View.OnClickListener backButtonFn =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Asks before leaving only when images are pending; otherwise the fragment is popped
            // straight away.
            if(listOfDocumentStreams!=null&&listOfDocumentStreams.size()!=0)
                doubleAlertDialogBox(getString(R.string.discard));
            else
                getFragmentManager().popBackStack();
        }
    };

    /**
     * <p>
     * This method shows the alert dialog with out title
     *
     * @param message the message
     */
    public void doubleAlertDialogBox( String message) {

        // Modal two-button alert: a tap outside or the back key does not close it. Yes pops this
        // fragment; No only closes the dialog.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.double_button_dialogbox);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Button yesBtt = (Button) dialog.findViewById(R.id.yes);
        Button noBtt = (Button) dialog.findViewById(R.id.no);
        noBtt.setVisibility(View.VISIBLE);
        TextView tvHeader = (TextView) dialog.findViewById(R.id.ttle);
        TextView tvmsg = (TextView) dialog.findViewById(R.id.message);
        tvHeader.setText(R.string.alert);
        tvmsg.setText(message);
        dialog.show();
        noBtt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yesBtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * This method takes the response if Successful and shows the single alert dailog box
     *
     * @param response the response
     *
     */
    public void getSuccessData(String response) {
        // Any non-empty body counts as success and is shown as it is; with the SUCCESS action,
        // closing the dialog pops the fragment. An empty or null body gets the error action, which
        // only closes the dialog.
        if (response==null || response.isEmpty() ){
            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok","error");
        }
        else
            singleAlertDialogBox(response, "ok",SUCCESS);
    }

    /**
     * {@inheritDoc}
     * Called when an activity you launched exits, giving you the requestCode
     * @param requestCode the requestCode
     * @param resultCode the resultCode
     * @param data the data
     *
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is processed. Both branches read the image through the content resolver
        // and scale it to 200 by 200. They then add a payload and a bitmap at the same index, or
        // replace them in edit mode, and rebuild the list. An exception or an unusable image shows
        // the image-size toast.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

        	if (requestCode == CAMERA_PICTURE_PROOF) {

            	try {
            		 // Camera path: the image is read back from the output file named in
            		 // openCamera. mime is stored, but the payload type is fixed to image/jpg.
            		 if(imageUri.getPath()!=null) {
                         ContentResolver cr = getActivity().getContentResolver();
                          mime = cr.getType(imageUri);
                         idProofBitMap = MediaStore.Images.Media.getBitmap(cr, imageUri);
                         Bitmap resizedBitmap = getResizedBitmap(idProofBitMap, 200, 200);
                         UserDocumentVO userDocumentVO=new UserDocumentVO();
                         userDocumentVO.setDocumentBytes(UtilManager.convertBitmapToByteArray(resizedBitmap));
                         // The suffix comes from documentNameIndex, which restarts at 0 when the
                         // selection changes and grows with each image, so the first image is
                         // named "_0", while the list row shows position + 1, "_1". In edit mode
                         // the suffix is also the next index, not the edited index.
                         userDocumentVO.setName(documentSpecificationVO.getDocumentSpecificationName()+"_"+documentNameIndex++);
                         userDocumentVO.setMimeType("image/jpg");
                       if(isEdit){
                           // Edit mode replaces the entry at the static position and keeps the
                           // order; position must be a valid index, as set by a row's edit button.
                           listOfDocumentStreams.remove(position);
                           listOfDocumentStreams.add(position,userDocumentVO);
                       } else
                           listOfDocumentStreams.add(userDocumentVO);

                         UplaodBitmapVO uplaodBitmapVO=new UplaodBitmapVO();
                         uplaodBitmapVO.setBitmap(resizedBitmap);
                         // The bitmap's stored name uses the count before adding, so a first image
                         // gets _0. The list row itself shows a label built from its position.
                         uplaodBitmapVO.setDocumentName(documentSpecificationVO.getDocumentSpecificationName()+"_"+listOfUplaodBitmapVO.size());
                         if(isEdit){
                             listOfUplaodBitmapVO.remove(position);
                             listOfUplaodBitmapVO.add(position,uplaodBitmapVO);
                         } else
                            listOfUplaodBitmapVO.add(uplaodBitmapVO);
                         setUploadDocumentAdapter();
                     } else
            		Toast.makeText(getActivity(), getString(R.string.img_size), Toast.LENGTH_LONG).show();

                 }
                catch (Exception e) {
                	Toast.makeText(getActivity(), getString(R.string.img_size), Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == GALLERY_PICTURE_PROOF) {
                try{

                // Gallery path: the picked content Uri is decoded first; the file path is looked
                // up only to decide whether the pick is usable.
                Uri selectedImageUri = data.getData();
                ContentResolver cr = getActivity().getContentResolver();
                mime = cr.getType(selectedImageUri);
                idProofBitMap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImageUri);
                String[] projection = {MediaStore.Images.Media.DATA};

                // The path comes from the DATA column when the provider answers the query. If the
                // query returns no cursor, it comes from the Uri's own path, and
                // UtilManager.getPath is the last try. The cursor is closed in finally even if
                // reading fails.
                Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, projection, null, null, null);
                String pathImage=null;
                if(cursor!=null){
                    try {
                        int columnIndex = cursor.getColumnIndex(projection[0]);
                        if (cursor.moveToFirst() && columnIndex >= 0)
                            pathImage = cursor.getString(columnIndex);
                    } finally {
                        cursor.close();
                    }
                } else {
                    pathImage = selectedImageUri.getPath();
                }
                if(pathImage==null)
                    pathImage = UtilManager.getPath(getActivity(), selectedImageUri);
                // Scaling happens only when some path was found; a null result means no path and
                // leads to the toast.
                Bitmap resizedBitmap=setaccountsBackground(idProofBitMap,pathImage);
                    if(resizedBitmap==null)
                        Toast.makeText(getActivity(), getString(R.string.img_size), Toast.LENGTH_LONG).show();
                    else {
                        UserDocumentVO userDocumentVO = new UserDocumentVO();
                        userDocumentVO.setDocumentBytes(UtilManager.convertBitmapToByteArray(resizedBitmap));
                        userDocumentVO.setName(documentSpecificationVO.getDocumentSpecificationName() + "_" + documentNameIndex++);
                        // Unlike the camera path, this payload carries the type the resolver
                        // reported for this Uri.
                        userDocumentVO.setMimeType(mime);
                        if (isEdit) {
                            listOfDocumentStreams.remove(position);
                            listOfDocumentStreams.add(position, userDocumentVO);
                        } else
                            listOfDocumentStreams.add(userDocumentVO);

                        UplaodBitmapVO uplaodBitmapVO = new UplaodBitmapVO();
                        uplaodBitmapVO.setBitmap(resizedBitmap);
                        uplaodBitmapVO.setDocumentName(documentSpecificationVO.getDocumentSpecificationName() + "_" + listOfUplaodBitmapVO.size());
                        if (isEdit) {
                            listOfUplaodBitmapVO.remove(position);
                            listOfUplaodBitmapVO.add(position, uplaodBitmapVO);
                        } else
                            listOfUplaodBitmapVO.add(uplaodBitmapVO);
                        setUploadDocumentAdapter();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), getString(R.string.img_size), Toast.LENGTH_LONG).show();
                }
            }
            // Edit mode lasts for one successful result. A cancelled edit leaves isEdit set until
            // the camera button clears it on opening the dialog.
            if (isEdit)
                isEdit = false;
        }
        // The capture file is deleted after every camera result, success or not, once imageUri
        // exists; openCamera reuses the same file name for the next capture.
        if (requestCode == CAMERA_PICTURE_PROOF && imageUri != null)
            new File(imageUri.getPath()).delete();
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Handles on click options of camera, submit and cancel buttons and
     * calls necessary functionality as expected
     * @param view Specific view which is clicked to do an action
     *
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_camera:
              // The name still equals the placeholder text when index 0 is selected. The limit of
              // three counts the images already added; edits come from the row button and do not
              // pass this check.
              if(documentSpecifiationName.equalsIgnoreCase(getString(R.string.select_document)))
                  Toast.makeText(getActivity(),getString(R.string.please_select_document),Toast.LENGTH_SHORT).show();
              else if(listOfUplaodBitmapVO.size()<3) {
                  // Clears any edit left over from an earlier cancelled edit, so the result is
                  // appended.
                  isEdit=false;
                  openCameraDailog();
              }
              else
                  Toast.makeText(getActivity(), getString(R.string.please_delete), Toast.LENGTH_SHORT).show();
                break;
            case R.id.bt_submit:
                // Checks run in order: a real specification, a non-empty name field, at least one
                // image, then network. Only then are settings loaded and the request sent. The
                // spinner fills the name field, so it is empty only if the user cleared it.
                if(documentSpecifiationName.equalsIgnoreCase(getString(R.string.select_document)))
                    Toast.makeText(getActivity(),getString(R.string.please_select_document_specification),Toast.LENGTH_SHORT).show();
                else if(edDocumentName.getText().toString().trim().length()==0){
                    edDocumentName.setSelection(0);
                    edDocumentName.setText("");
                    Toast.makeText(getActivity(),getString(R.string.please_upload_selected_document),Toast.LENGTH_SHORT).show();

                } else if(listOfDocumentStreams.size()==0)
                    Toast.makeText(getActivity(), getString(R.string.please_choose_file), Toast.LENGTH_SHORT).show();
                else if(listOfDocumentStreams.size()!=0){
                    if (!NetworkStatus.isInternetConnectionAvailable(getActivity()))
                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                    else {
                        // Must come before setUrlRequestBody, which uses the dialog, preferences
                        // and host settings created here.
                        setVolleyProperties();
                        setUrlRequestBody(KYC_UPLOAD);
                    }
                }
                break;
            case R.id.bt_cancel:
                // Pops only when a back stack entry exists; otherwise the fragment stays.
                if ( getFragmentManager().getBackStackEntryCount() > 0 ) {
                    getFragmentManager().popBackStack();
                }
                break;
        }

    }

    /**
     * {@inheritDoc}
     * <p/>
     * Setup the view for the upload document fragment then add listeners for
     * camera, submit and cancel buttons
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return the complete view after initialization
     *
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments are read after saved state, so when both exist the argument document wins.
        // setHeader runs before the views load and, outside sign-up, reads the type name from
        // kycDocumentVO, so the document must already be set.
        View mLayout = inflater.inflate(R.layout.upload_document, container, false);
         if (savedInstanceState != null) {
            kycDocumentVO = ( KycDocumentVO ) savedInstanceState.getSerializable( "kycDocumentVO" );
        }
         if ( getArguments()!=null ) {
            isSignUp=getArguments().getBoolean("isSignUp");
            kycDocumentVO = (KycDocumentVO) getArguments().getSerializable("kycDocumentVO");
        }
        setHeader();
        loadUIelements(mLayout);
        addListners();
        return mLayout;
    }

    /**
     *{@inheritDoc}
     * Cancels request of mRequestQueue
     * Cancels progress dialog
     *
     */
    @Override
    public void onDestroyView() {
        // Cancels requests tagged DocumentUpload so Volley delivers no callbacks after the view is
        // gone, and closes the progress dialog if it is showing.
        super.onDestroyView();
        if(mRequestQueue!=null)
            mRequestQueue.cancelAll("DocumentUpload");
        if(dialog!=null&&dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * <p> Setting the request premissions
     *
     * @param code the code
     * @param permissions the permissions
     *@param grantResults the grantResults
     */
    @Override
    public void onRequestPermissionsResult(int code, String permissions[], int[] grantResults) {
        // Forwards permission results to the helper, which exists only after openCameraDailog has
        // run.
        chechPermission.onRequestPermissionsResult(code, permissions, grantResults);
    }

    /**
     * {@inheritDoc}
     *
     * This method is used for lock the draw layout while moving out the fragment
     *
     */
    @Override
    public void onResume() {
        // Relocks the drawer on every resume, as setHeader does on creation, so returning from the
        // camera or gallery keeps it closed.
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        super.onResume();
    }

    /**
     * {@inheritDoc}
     *
     * method onSaveInstanceState
     * This method is used for to save the instances
     *
     * @param outState the outState
     *
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the document is saved; the pending images and the selection are not, and arguments,
        // when present, override it on restore.
        outState.putSerializable( "kycDocumentVO", kycDocumentVO );
        super.onSaveInstanceState(outState);
    }

    /**
     * <p>Opening the camera for taking picture of documents,
     * then storing the same file to result in {@code onActivityResult()}
     *
     */
    @Override
    public void openCamera() {
        try {

            // The camera app gets a FileProvider content Uri, whose authority is the package name
            // plus .fileprovider, for a fixed file in external storage. imageUri keeps the plain
            // file Uri of the same file for reading and deleting in onActivityResult. Any failure
            // is only printed, and no capture starts.
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File photo = new File(Environment.getExternalStorageDirectory(), "uplaoddocumentimg.jpg");
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", photo));
            imageUri = Uri.fromFile(photo);
            startActivityForResult(takePictureIntent, CAMERA_PICTURE_PROOF);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This method shows a dialog for choosing camera or gallery, after checking the permissions
     */

    public void openCameraDailog() {
        // Each open builds a new permission helper with this fragment as context and listener.
        // Choosing camera or gallery closes the dialog and asks for the matching permission.
        final Dialog idDialog = new Dialog(getActivity());
        idDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        idDialog.setContentView(R.layout.upload_customer_logo);
        Button camera = (Button) idDialog.findViewById(R.id.cameraBtn);
        Button gallery = (Button) idDialog.findViewById(R.id.galleryBtn);
        TextView tv=(TextView)idDialog.findViewById(R.id.textView1);
        tv.setText(getString(R.string.upload_photo));
        idDialog.show();
        chechPermission=new DocumentUploadPermissions(getActivity(),this,this);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idDialog.dismiss();
                chechPermission.checkCameraPermission();
            }

        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idDialog.dismiss();
                chechPermission.checkReadPermission();

            }
        });
    }

    /**
     * <p>Opening the system gallery for selecting a picture of documents,
     * then storing the same file to result in {@code onActivityResult()}
     *
     */
    @Override
    public void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, SELECT_PICTURE), GALLERY_PICTURE_PROOF);
    }

    /**
     * <p> This method is used for setting header for the fragment
     *
     * Setting the draw layout for lock
     *Set the header invisibility for menu
     *
     */
    public void setHeader() {
        //Locking the drawlayout
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Drives the shared header views of MainscreenFragmentActivity through its static fields.
        // Sign-up mode shows the sign-up header and back button; otherwise the logo, the back
        // button and a title built from the type name plus the document text. Both back buttons
        // use backButtonFn, so the discard prompt applies either way.
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);

        if(isSignUp){
            MainscreenFragmentActivity.headerlogo.setVisibility(View.GONE);
            MainscreenFragmentActivity.signup_header.setVisibility(View.VISIBLE);
            MainscreenFragmentActivity.signup_backbtn.setVisibility(View.VISIBLE);
            MainscreenFragmentActivity.signup_backbtn.setOnClickListener(backButtonFn);
        } else {
            MainscreenFragmentActivity.headerlogo.setVisibility(View.VISIBLE);
            MainscreenFragmentActivity.signup_header.setVisibility(View.GONE);
            MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
            MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
            // Outside sign-up, kycDocumentVO and its document type must be non-null, since the
            // title reads the type name from them.
            MainscreenFragmentActivity.tvHeaderTitle.setText(UtilManager.chckStringNull(kycDocumentVO.getDocumentTypeVO().getDocumentTypeName()) + " " + getString(R.string.document));
        }
    }

    /**
     * method setVolleyProperties
     * initalizing the progress dailog
     * Getting the shared preference instance
     *
     */
    public void setVolleyProperties(){
        // Creates the progress dialog and preference helper on each submit, then loads
        // host.properties and the base URL. A read failure is only printed, and properties and
        // baseUrl keep their earlier values.
        dialog=new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        prefs=new SharedPreferenceDataUtil(getActivity());
        try {
            properties = new PropertyManager(getActivity()).getProperties("host.properties");
            baseUrl=HostUtil.getHostURl(true, getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method shows the single button dialog  messages
     *
     * @param message the message
     * @param buttonText the buttonText
     * @param actionType the actionType
     *
     */
    public void singleAlertDialogBox(String message, String buttonText, final String actionType) {

        // Modal single-button dialog; a null message keeps the layout's text. On close, the action
        // decides what follows, compared ignoring case: networkenable opens system settings,
        // SUCCESS pops this fragment, and any other value, such as error, only closes it.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        Button closeBtn = (Button) dialog.findViewById(R.id.close);
        TextView tv = (TextView) dialog.findViewById(R.id.msg);
        if(message!=null)
        tv.setText(message);
        closeBtn.setText(buttonText);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(actionType.equalsIgnoreCase("networkenable")){
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
                else if(actionType.equalsIgnoreCase(SUCCESS)){
                    getFragmentManager().popBackStack();
                }
            }
        });
    }

    /**
     * Sets the document directly, without arguments; if arguments are present, onCreateView
     * overwrites it.
     */
    public DocumentUploadFragment(KycDocumentVO kycDocumentVO) {
        this.kycDocumentVO = kycDocumentVO;
    }

    /**
     * Custom class for upload document adapter
     */
    public class UploadDocumentAdapter extends ArrayAdapter<UplaodBitmapVO> {
        /**
         * listData is the same list object as the fragment's bitmap list, so removing through it
         * changes the fragment's list.
         */
        public List<UplaodBitmapVO> listData;
        public int textViewResourceId;
        public Activity activity;
        public String documentSpecifiationName;
        /**
         * Views of the row bound most recently, reassigned on every getView call.
         */
        public ImageView iv_cust_up_doc ;
        public Button bt_cust_up_doc_delete;
        public Button bt_cust_up_doc_edit;
        public TextView tv_cust_up_doc;


        /**
         * The specification name given here labels every row. The adapter is rebuilt after each
         * change, so the label follows the current selection.
         */
        public UploadDocumentAdapter( Activity activ, int textViewResourceId2, List<UplaodBitmapVO> objects,String documentSpecifiationName) {

            super( activ, textViewResourceId2, objects );
            activity = activ;
            textViewResourceId = textViewResourceId2;
            listData = objects;
            this.documentSpecifiationName=documentSpecifiationName;

        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row when given one. setUploadDocumentAdapter passes null when
            // measuring, so each measurement inflates a fresh row.
            if(convertView == null)
            {
                LayoutInflater inflator = activity.getLayoutInflater();
                convertView = inflator.inflate(textViewResourceId, null, true);
            }
            iv_cust_up_doc = (ImageView) convertView.findViewById(R.id.iv_cust_up_doc);
            bt_cust_up_doc_delete = (Button) convertView.findViewById(R.id.bt_cust_up_doc_delete);
            bt_cust_up_doc_edit = (Button) convertView.findViewById(R.id.bt_cust_up_doc_edit);
            tv_cust_up_doc=(TextView)convertView.findViewById(R.id.tv_cust_up_doc);
            // Reads the fragment's bitmap list by position; it is the same object as listData.
            UplaodBitmapVO uplaodBitmapVO= listOfUplaodBitmapVO.get(position);
            iv_cust_up_doc.setImageBitmap(uplaodBitmapVO.getBitmap());
            // Row labels count from 1 and are recomputed from position, so the remaining rows
            // renumber after a delete.
            tv_cust_up_doc.setText(documentSpecifiationName+"_"+(position + 1));
            bt_cust_up_doc_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the same index from both lists to keep them aligned, then rebuilds
                    // the adapter and the height. The captured position still matches because
                    // every change to the list rebuilds the adapter.
                    listData.remove(position);
                    listOfDocumentStreams.remove(position);
                    setUploadDocumentAdapter();

                }
            });
            bt_cust_up_doc_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks edit mode and stores the row index in the static position;
                    // onActivityResult then replaces this row in both lists instead of appending.
                    // The three-image limit is not checked here, since nothing is added.
                    isEdit=true;
                    DocumentUploadFragment.position=position;
                    openCameraDailog();
                }
            });

            return convertView;
        }

    }
}
