/*
 * Collects camera or gallery images as proof for one named document, along with a typed document
 * number, and returns them to the target fragment. The add button opens a camera/gallery dialog,
 * which records in the static position whether the next image appends or replaces a row. The
 * permission helper then calls openCamera or openGallery, and onActivityResult resizes the
 * returned picture and updates filePathList, documentNameList and listOfUplaodBitmapVO together.
 * Each change rebuilds the list adapter, whose rows offer delete and replace. OK and back both
 * deliver a result Intent to getTargetFragment() and pop the back stack, so a target fragment must
 * be set.
 */
package com.raltevan.uno.dmt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltevan.checkpermission.CameraPermissionListener;
import com.raltevan.checkpermission.DocumentUploadPermissions;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.UplaodBitmapVO;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ProofsUplaodFragment extends Fragment implements
		OnClickListener, ServiceConstants, CameraPermissionListener {
	public Button btnCamera, btnOk;
	public TextView spDocument;
	public EditText edDocumentNo;
	/**
	 * Paths of chosen images, index-aligned with listOfUplaodBitmapVO. An append adds to both
	 * lists and a delete removes the same index from both, while a replace swaps only the path and
	 * bitmap at that index. Set to null once the user leaves without saving.
	 */
	public ArrayList<String> filePathList = new ArrayList<String>();
	/**
	 * Stored names such as "<doc>_0". A name is added only on append and removed on delete, so a
	 * replace keeps the existing name. Sent to the target as docFileNameList.
	 */
	public ArrayList<String> documentNameList = new ArrayList<String>();
	public final static int GALLERY_PICTURE_PROOF = 1;
	/**
	 * File Uri of the photo the camera is asked to write. It is static and set in openCamera, then
	 * read in onActivityResult to load that file.
	 */
	public static Uri imageUri;
	public static final int CAMERA_PICTURE_PROOF = 2;
	public static final String SELECT_PICTURE = "selectpicture";
	public static final int FRAGMENT_CODE = -111;
	/**
	 * Shown in spDocument and used as the prefix of every image name; saved in
	 * onSaveInstanceState.
	 */
	public String documentname;
	public ListView lvUploadDocument;
	public UploadDocumentAdapter uploadDocumentAdapter;

	public static ArrayList<Bitmap> bitmap = new ArrayList<Bitmap>();
	// 9999 means a new image is appended; otherwise the index of the image being replaced
	public static int position = 9999;
	public DocumentUploadPermissions chechPermission;

	public List<UplaodBitmapVO> listOfUplaodBitmapVO = new ArrayList<UplaodBitmapVO>();

	/**
	 * The framework recreates fragments through the no-argument constructor, so after recreation
	 * this name comes back from the saved Bundle in onCreateView instead.
	 */
	public ProofsUplaodFragment(String documentName) {
		this.documentname = documentName;

	}

	public ProofsUplaodFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = null;

		rootView = inflater.inflate(R.layout.proofs_submission, container,
				false);
		if (savedInstanceState != null) {
			documentname = savedInstanceState.getString("documentname");
		}

		loadUIelements(rootView);

		addListners();
		return rootView;

	}

	private void addListners() {

		btnCamera.setOnClickListener(this);
		btnOk.setOnClickListener(this);

	}

	/**
	 * Must run before addListners, which uses the buttons found here. It also changes shared
	 * header views of MainscreenFragmentActivity: the drawer is locked closed, the back button is
	 * routed to backFunction, and the wallet balance is shown until onDestroyView hides it.
	 */
	private void loadUIelements(View view) {

		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);

		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerbackbutton
				.setOnClickListener(backButtonFn);

		MainscreenFragmentActivity.tvHeaderTitle
				.setText(R.string.documents);

		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.VISIBLE);

		spDocument = (TextView) view.findViewById(R.id.doc_spec);
		edDocumentNo = (EditText) view.findViewById(R.id.doc_no);

		spDocument.setText(documentname);

		btnCamera = (Button) view.findViewById(R.id.submit);
		btnOk = (Button) view.findViewById(R.id.ok);
		lvUploadDocument = (ListView) view.findViewById(R.id.gv_upload_document);
	}

	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			backFunction();
		}
	};

	@Override
	public void onResume() {

		// Re-applied on each resume so the drawer stays locked when returning to this screen.
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		super.onResume();
	}

	/**
	 * Leaving with images asks for confirmation first. With no images, the target gets an empty
	 * docNO and a null path list, the same result the dialog's yes button sends.
	 */
	private void backFunction() {
		if (filePathList != null && filePathList.size() != 0) {
			doubleAlertDialogBox(getString(R.string.discard));
		} else {
			filePathList = null;
			Intent intent = new Intent();

			intent.putExtra("docNO", "");
			intent.putStringArrayListExtra("docFilePathList", null);
			getTargetFragment().onActivityResult(getTargetRequestCode(),
					Activity.RESULT_OK, intent);

			getFragmentManager().popBackStack();
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.ok:
			// Nothing happens when the back stack is empty, since the result is delivered by
			// popping this fragment.
			if (getFragmentManager().getBackStackEntryCount() > 0) {

				if (edDocumentNo.getText().toString().length() == 0) {
					edDocumentNo.setError(getString(R.string.enter_doc_no));
				} else {
					// An empty number or an empty image list each stops here with a message. Only
					// when both checks pass are the number, paths and names sent.
					if (filePathList.size() == 0) {
						singleAlertDialogBox(
								getString(R.string.choose_atleast_one), "OK",
								"");

					} else {
						Intent intent = new Intent();

						intent.putExtra("docNO", edDocumentNo.getText()
								.toString());
						intent.putStringArrayListExtra("docFilePathList",
								filePathList);
						intent.putStringArrayListExtra("docFileNameList",
								documentNameList);
						getTargetFragment().onActivityResult(
								getTargetRequestCode(), Activity.RESULT_OK,
								intent);

						getFragmentManager().popBackStack();

					}
				}

			}
			break;
		case R.id.submit:
			// Adding is refused once two images are held; 9999 makes the chosen image append
			// rather than replace a row.
			if (filePathList.size() >= 2) {
				Toast.makeText(getActivity(),
						getString(R.string.please_delete), Toast.LENGTH_LONG)
						.show();
			} else {
				openCameraDailog(9999);
			}
			break;

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {

			// The camera wrote its picture to the file behind imageUri, so the Intent data is not
			// read. A null imageUri or an unreadable file ends in the catch and its image-size
			// toast.
			if (requestCode == CAMERA_PICTURE_PROOF) {
				String imagePath = null;
				try {
					imagePath = imageUri.getPath();
					if (imagePath != null) {
						Bitmap loadedImage = MediaStore.Images.Media
								.getBitmap(getActivity().getContentResolver(),
										imageUri);

						// Forced to exactly 200 by 200 for the thumbnail row; the path, not this
						// bitmap, is what the target receives.
						loadedImage = getResizedBitmap(loadedImage, 200, 200);
						if (position == 9999) {
							filePathList.add(imagePath);
							UplaodBitmapVO uplaodBitmapVO = new UplaodBitmapVO();
							uplaodBitmapVO.setBitmap(loadedImage);
							// The suffix is the lowest number not used by a kept image. With two
							// images picked, the first is named "<doc>_0" and the second "<doc>_1".
							uplaodBitmapVO
									.setDocumentName(spDocument.getText()
											.toString()
											+ "_"
											+ nextDocumentSuffix());
							listOfUplaodBitmapVO.add(uplaodBitmapVO);
							documentNameList.add(uplaodBitmapVO
									.getDocumentName());
							setUploadDocumentAdapter();
						} else {

							// A replace keeps the row's index and name, so removing and re-adding
							// at the same index swaps only the path.
							filePathList.remove(position);
							filePathList.add(position, imagePath);
							listOfUplaodBitmapVO.get(position).setBitmap(
									loadedImage);
							setUploadDocumentAdapter();
						}

					}
				} catch (Exception e) {

					Toast.makeText(getActivity(),
							getString(R.string.img_size), Toast.LENGTH_LONG)
							.show();
				}
			} else {
				if (requestCode == GALLERY_PICTURE_PROOF) {
					try {
						Uri selectedImageUri = data.getData();

						Bitmap loadedImage = MediaStore.Images.Media
								.getBitmap(getActivity().getContentResolver(),
										selectedImageUri);

						// The path is found in three steps: first the DATA column of a content
						// query, then the Uri's own path when the query gives no cursor, then
						// UtilManager.getPath if the path is still null.
						String[] filePath = { MediaStore.Images.Media.DATA };
						Cursor c = getActivity().getContentResolver().query(
								selectedImageUri, filePath, null, null, null);
						String selectedImagePath = null;
						if (c != null) {
							try {
								c.moveToFirst();
								int columnIndex = c.getColumnIndex(filePath[0]);
								selectedImagePath = c.getString(columnIndex);
							} finally {
								c.close();
							}
						} else {
							selectedImagePath = selectedImageUri.getPath();
						}

						if (selectedImagePath == null) {
							selectedImagePath = UtilManager.getPath(
									getActivity(), selectedImageUri);
						}
						// Null comes back when no path was found, which leads to the toast and
						// leaves all lists unchanged.
						loadedImage = setaccountsBackground(loadedImage,
								selectedImagePath);

						if (loadedImage == null) {
							Toast.makeText(getActivity(),
									getString(R.string.img_size),
									Toast.LENGTH_LONG).show();
						} else {
							if (position == 9999) {
								filePathList.add(selectedImagePath);
								UplaodBitmapVO uplaodBitmapVO = new UplaodBitmapVO();
								uplaodBitmapVO.setBitmap(loadedImage);
								uplaodBitmapVO
										.setDocumentName(spDocument.getText()
												.toString()
												+ "_"
												+ nextDocumentSuffix());
								listOfUplaodBitmapVO.add(uplaodBitmapVO);
								documentNameList.add(uplaodBitmapVO
										.getDocumentName());
								setUploadDocumentAdapter();
							} else {
								filePathList.remove(position);
								filePathList.add(position, selectedImagePath);
								listOfUplaodBitmapVO.get(position).setBitmap(
										loadedImage);
								setUploadDocumentAdapter();
							}

						}
					} catch (Exception e) {

						Toast.makeText(getActivity(),
								getString(R.string.img_size), Toast.LENGTH_LONG)
								.show();
					}

				}
			}

		}

	}

	/**
	 * Scales each axis separately, so the aspect ratio is not kept. For example, a 4000 by 3000
	 * image gets factors 0.05 and about 0.0667 and comes out 200 by 200. A null bitmap is returned
	 * as null.
	 */
	public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {

		if (bm != null) {
			int width = bm.getWidth();
			int height = bm.getHeight();
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;

			Matrix matrix = new Matrix();

			matrix.postScale(scaleWidth, scaleHeight);

			Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
					matrix, false);

			return resizedBitmap;
		}

		return bm;
	}

	/**
	 * Returns the lowest n for which "<doc>_n" is not in documentNameList. With "Doc_0" and
	 * "Doc_1" held and the first deleted, the next image is named "Doc_0" again, so names stay
	 * unique among kept images.
	 */
	private int nextDocumentSuffix() {
		int suffix = 0;
		while (documentNameList.contains(spDocument.getText().toString()
				+ "_" + suffix)) {
			suffix++;
		}
		return suffix;
	}

	/**
	 * The path only decides success: a null path yields a null bitmap, otherwise the bitmap is
	 * resized to 200 by 200.
	 */
	private Bitmap setaccountsBackground(Bitmap loadedImage,
			String selectedImagePath) {
		if (selectedImagePath != null) {
			loadedImage = getResizedBitmap(loadedImage, 200, 200);
		} else {
			loadedImage = null;
		}
		return loadedImage;

	}

	/**
	 * Stores posi in the static position first, since onActivityResult reads it after the picker
	 * returns. A new permission helper is made on each call; its camera or read check calls back
	 * openCamera or openGallery through CameraPermissionListener.
	 */
	public void openCameraDailog(int posi) {

		position = posi;
		final Dialog idDialog = new Dialog(getActivity());
		idDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		idDialog.setContentView(R.layout.upload_customer_logo);

		Button cameraBtn = (Button) idDialog.findViewById(R.id.cameraBtn);
		Button galleryBtn = (Button) idDialog.findViewById(R.id.galleryBtn);
		TextView title = (TextView) idDialog.findViewById(R.id.textView1);

		title.setText(getString(R.string.upload_photo));

		idDialog.show();

		chechPermission = new DocumentUploadPermissions(getActivity(), this,
				this);

		cameraBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				idDialog.dismiss();
				chechPermission.checkCameraPermission();
			}
		});

		galleryBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				idDialog.dismiss();
				chechPermission.checkReadPermission();

			}
		});

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// chechPermission is set only by openCameraDailog, so this relies on that dialog having
		// been opened first.
		chechPermission
				.onRequestPermissionsResult(requestCode, permissions,
						grantResults);
	}

	@Override
	public void openGallery()
	{
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// The result arrives in onActivityResult with GALLERY_PICTURE_PROOF and the picked Uri in
		// the Intent data.
		startActivityForResult(Intent.createChooser(intent,
				ProofsUplaodFragment.SELECT_PICTURE),
				ProofsUplaodFragment.GALLERY_PICTURE_PROOF);
	}

	@Override
	public void openCamera()
	{
		try {
			// Cleared first so that a failure below leaves no Uri from an earlier photo.
			imageUri = null;
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File photo = new File(
					Environment.getExternalStorageDirectory(),
					"uplaoddocumentimg_"
							+ String.valueOf(Calendar.getInstance(
									Locale.getDefault()).getTimeInMillis())
							+ ".jpg");
			// The camera app gets a FileProvider content Uri whose authority is the package name
			// plus ".fileprovider", while imageUri keeps the plain file Uri that is later used to
			// load the picture.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", photo));
			imageUri = Uri.fromFile(photo);
			startActivityForResult(intent,
					ProofsUplaodFragment.CAMERA_PICTURE_PROOF);
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The dialog cannot be dismissed by back or an outside touch, so the user must choose. Yes
	 * discards the images, sending the same empty result as backFunction's no-image path and
	 * popping the fragment; no only closes the dialog.
	 */
	public void doubleAlertDialogBox(String message) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.double_button_dialogbox);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		Button yesBtn = (Button) dialog.findViewById(R.id.yes);
		Button noBtn = (Button) dialog.findViewById(R.id.no);
		noBtn.setVisibility(View.VISIBLE);
		TextView title = (TextView) dialog.findViewById(R.id.ttle);
		TextView text = (TextView) dialog.findViewById(R.id.message);
		title.setText(R.string.alert);
		text.setText(message);
		dialog.show();
		noBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		yesBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				filePathList = null;
				Intent intent = new Intent();

				intent.putExtra("docNO", "");
				intent.putStringArrayListExtra("docFilePathList", null);
				getTargetFragment().onActivityResult(getTargetRequestCode(),
						Activity.RESULT_OK, intent);

				getFragmentManager().popBackStack();
			}
		});

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("documentname", documentname);

	}

	/**
	 * actionType decides what the close button does after dismissing. "networkenable" opens system
	 * settings, "error" runs backFunction, and any other value, such as the empty string passed
	 * from onClick, only closes the dialog.
	 */
	public void singleAlertDialogBox(String message, String buttonText,
			final String actionType) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.single_button_dailogbox);

		Button btnClose = (Button) dialog.findViewById(R.id.close);
		TextView msg = (TextView) dialog.findViewById(R.id.msg);

		msg.setText(message);

		btnClose.setText(buttonText);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (actionType.equalsIgnoreCase("networkenable")) {
					Intent intent_setting = new Intent(
							android.provider.Settings.ACTION_SETTINGS);
					startActivity(intent_setting);
				} else if (actionType.equalsIgnoreCase("error")) {
					backFunction();
				}
			}
		});

	}

	/**
	 * Reads rows directly from the outer listOfUplaodBitmapVO; the list and name passed to the
	 * constructor are not stored. getItem returns null and getItemId returns 0, so rows are
	 * identified only by position.
	 */
	public class UploadDocumentAdapter extends BaseAdapter {
		public Activity activity;
		public int textViewResourceId;

		public ImageView iv_cust_up_doc;
		public Button bt_cust_up_doc_delete;
		public Button bt_cust_up_doc_edit;
		public TextView tv_cust_up_doc;

		public UploadDocumentAdapter(Activity activity, int textViewResourceId,
				List<UplaodBitmapVO> uploadBitmapVOs, String documentName) {
			this.activity = activity;
			this.textViewResourceId = textViewResourceId;
		}

		@Override
		public int getCount() {
			return listOfUplaodBitmapVO.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = activity.getLayoutInflater();
				v = vi.inflate(textViewResourceId, null, true);
			}

				// These lookups run on every call, whether or not the view was recycled, so the
				// fields end up holding the views of the row bound last.
				iv_cust_up_doc = (ImageView) v
						.findViewById(R.id.iv_cust_up_doc);
				bt_cust_up_doc_delete = (Button) v
						.findViewById(R.id.bt_cust_up_doc_delete);
				bt_cust_up_doc_edit = (Button) v
						.findViewById(R.id.bt_cust_up_doc_edit);
				tv_cust_up_doc = (TextView) v.findViewById(R.id.tv_cust_up_doc);

			UplaodBitmapVO uplaodBitmapVO = listOfUplaodBitmapVO.get(position);
			iv_cust_up_doc.setImageBitmap(uplaodBitmapVO.getBitmap());
			// The label is the 1-based row position, such as "Doc_1" for row 0, not the stored
			// name such as "Doc_0".
			tv_cust_up_doc.setText(spDocument.getText().toString() + "_"
					+ (position + 1));

			bt_cust_up_doc_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Removes the same index from both aligned lists; documentNameList is trimmed
					// only when it has that index.
					filePathList.remove(position);
					listOfUplaodBitmapVO.remove(position);
					if (position < documentNameList.size()) {
						documentNameList.remove(position);
					}
					setUploadDocumentAdapter();

				}
			});

			bt_cust_up_doc_edit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Passing the row index makes the next picked image replace this row.
					openCameraDailog(position);

				}
			});

			return v;
		}

	}

	/**
	 * A new adapter is built after each change rather than the old one being notified. The button
	 * label switches to the add-more text once any image is held.
	 */
	private void setUploadDocumentAdapter() {

		uploadDocumentAdapter = new UploadDocumentAdapter(getActivity(),
				R.layout.upload_proofs, listOfUplaodBitmapVO, spDocument
						.getText().toString());
		lvUploadDocument.setAdapter(uploadDocumentAdapter);
		UtilManager.setListViewHight(lvUploadDocument, uploadDocumentAdapter);
		if (uploadDocumentAdapter.getCount() == 0) {
			btnCamera.setText(getActivity().getString(R.string.add_images));
		} else {
			btnCamera
					.setText(getActivity().getString(R.string.add_more_image));
		}

	}

}
