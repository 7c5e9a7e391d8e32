/*
 * Lets a merchant choose which sections appear on a printed or shared receipt, preview them, and
 * save the choice to a server. The config object, from the constructor or the saved bundle, fills
 * the text fields and toggles in onCreateView, and many public fields then mirror the toggles.
 * Save runs getCheckedData, then getData, which validates, prepares the Volley settings and posts
 * a create request whose reply reaches getSuccessData. Preview needs getPreviewData to fill the
 * address and contact strings before previewDialogBox reads them. Turning on the location toggle
 * leads, through a GPS check and a confirm dialog, to geocoding and a map fragment, whose picked
 * coordinates come back through onActivityResult.
 */
package com.raltevan.uno.accounts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.gpstracking.GoogleMaps;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.settings.BusinessInfoFragment;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.AddressVO;
import com.raltevan.uno.vo.ContactInfoVO;
import com.raltevan.uno.vo.PartyReceiptConfigVO;

import java.io.IOException;
import java.util.List;
import java.util.Properties;

import com.android.volley.Response;

/**
 * The fragment is its own listener for the colour radio group, the toggles and the Save and
 * Preview buttons. The two onCheckedChanged overloads are told apart by parameter type.
 */
public class CustomReceipt extends Fragment implements ServiceConstants,View.OnClickListener,CompoundButton.OnCheckedChangeListener,PaymentTransactionConstants,RadioGroup.OnCheckedChangeListener {

	/**
	 * Request kinds passed to setUrlRequestBody and handed back, unchanged, to getSuccessData as
	 * its "from" argument. Both sides compare them with equalsIgnoreCase.
	 */
	public static final String CUSTOM_RECEIPT_VIEW_RECEIPT_CONFIG="customreceiptviewreceiptconfig";
	public static final String CUSTOM_RECEIPT_CREATE_RECEIPT_CONFIG="customreceiptcreatereceiptconfig";
	/**
	 * Text inputs whose contents go into the create request; checkvalidation checks each one only
	 * while its toggle is on.
	 */
	public EditText busineessfblink,busineesstwitterlink,busineesspromotext,busineessmspromotext,busineesstnc,returnPolicyView;
	/**
	 * Containers for the inputs above, shown or hidden (GONE, which frees their space) as their
	 * toggles change.
	 */
	public LinearLayout fblink, twitterlink, promotext, smspromotext, tnc, policy_layout;
	public ToggleButton business_fb_link,item_info_toggle,business_twitter_link,business_promo_text,business_smspromo_text,business_logo_toggle,business_location_toggle,business_tnc,business_polic,sub_user_details_toggle,gst_no_toggle,phone_toggle,email_toggle,facebook_toggle,twitter_toggle,customer_detail_toggle;
	/**
	 * Boxed flags that setData() fills from the config and the toggles then update; business_logo
	 * is also read from the config earlier in onCreateView.
	 */
	public Boolean  itemInfo,subuserinfo,business_logo,business_location,phoneInfo,emailInfo,customerdetailsInfo;
	public boolean gstInfo;
	/**
	 * Start false from the no-arg constructor; each one tracks a toggle that also shows an input
	 * layout.
	 */
	public Boolean fblinkinfo,twitterlinkinfo,promotextinfo,smspromotextinfo,tncinfo,policinfo;
	/**
	 * One radio per background colour; the one matching the stored bgColor is checked when the
	 * view is built.
	 */
	public RadioButton color1,color2,color3;
	/**
	 * True from a Save tap until validation fails or the next single alert closes.
	 */
	public Boolean setData;
	public Button save,preview;
	/**
	 * baseUrl is set by setVolleyProperties; selectedbgcolor is a hex string for Color.parseColor;
	 * organisation through email are filled by getPreviewData for the preview dialog.
	 */
	public String baseUrl,selectedbgcolor,returnPolicy,organisation,landmark,address,city,pincode,phone,email;
	/**
	 * Business coordinates taken from the config, the saved bundle, geocoding or the map result,
	 * and sent in the create request.
	 */
	public double latitude,longitude;
	/**
	 * Loaded from host.properties; supplies the service paths that are appended to baseUrl.
	 */
	public Properties properties;
	/**
	 * Progress dialog shown by setUrlRequestBody and dismissed by both Volley callbacks.
	 */
	public TransparentProgressDialog dialog;
	public PartyReceiptConfigVO partyReceiptConfigVO;
	/**
	 * Set only by the location toggle's touch listener. A setChecked call made in code therefore
	 * raises no dialog, while a tap does.
	 */
	public boolean isRequiredToPopupBusinessDialog;
	public SharedPreferenceDataUtil prefs;
	/**
	 * Request codes: 1 marks the map fragment's result and 2 the return from the location settings
	 * screen.
	 */
	public static int SET_TARGET_FRAGMENT_GOOGLEMAPS=1,GPS_ENABLE_SETTING=2;
	public CheckBox check_bussiness_logo;
	public Button Business_logochange;
	public static final String PROFILE_IMAGE="businesslogo";
	/**
	 * Decoded in getPreviewData; while it is null, the preview shows a bundled drawable instead.
	 */
	public Bitmap logo=null;
	public Boolean businesslofinfo;

	/**
	 * The default colour "#e2e6ea" is the same value that the color2 radio selects.
	 */
	public CustomReceipt() {
		setData=false;
		fblinkinfo=false;
		twitterlinkinfo=false;
		promotextinfo=false;
		smspromotextinfo=false;
		subuserinfo=false;
		tncinfo=false;
		policinfo=false;
        selectedbgcolor="#e2e6ea";
	}

	/**
	 * The config and its business address must be non-null, since both are dereferenced to copy
	 * the stored coordinates.
	 */
	public CustomReceipt(PartyReceiptConfigVO partyReceiptConfigVO) {
		this();
		this.partyReceiptConfigVO=partyReceiptConfigVO;
		latitude=this.partyReceiptConfigVO.getBusinessAddress().getGeoLatitide();
		longitude=this.partyReceiptConfigVO.getBusinessAddress().getGeoLongitude();
	}

	/**
	 * The config must be present by the time setData() runs at the end of this method, whether it
	 * came from the constructor or the bundle.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.custom_receipt, container,false);
		prefs= new SharedPreferenceDataUtil(getActivity());
		// On recreation the fragment comes back through its empty constructor, so the config and
		// the coordinates are read from the bundle written by onSaveInstanceState.
		if(savedInstanceState!=null) {

			partyReceiptConfigVO= (PartyReceiptConfigVO) savedInstanceState.getSerializable("partyReceiptConfigVO");
			latitude=savedInstanceState.getDouble("latitude");
			longitude=savedInstanceState.getDouble("longitude");
		}
		// Adjusts the host activity's shared header: the drawer icon is hidden, the back button is
		// shown, the title is set and the drawer is locked closed.
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.customise_receipt);
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);

		RadioGroup myRadioGroup = (RadioGroup) view.findViewById(R.id.myRadioGroup);
		myRadioGroup.setOnCheckedChangeListener(this);
		busineessfblink =(EditText) view.findViewById(R.id.busineessfblink);
		color1=(RadioButton) view.findViewById(R.id.color1);
		color2=(RadioButton) view.findViewById(R.id.color2);
		color3=(RadioButton) view.findViewById(R.id.color3);
		busineesstwitterlink=(EditText) view.findViewById(R.id.busineesstwitterlink);
		busineesspromotext=(EditText) view.findViewById(R.id.busineesspromotext);
		busineessmspromotext=(EditText) view.findViewById(R.id.busineessmspromotext);
		busineesstnc=(EditText)view.findViewById(R.id.busineesstnc);
		check_bussiness_logo=(CheckBox) view.findViewById(R.id.check_bussiness_logo);
		Business_logochange=(Button) view.findViewById(R.id.logochange);
		business_fb_link=(ToggleButton)view.findViewById(R.id.business_fb_link);
		business_tnc=(ToggleButton)view.findViewById(R.id.business_tnc);
		business_polic=(ToggleButton)view.findViewById(R.id.business_polic);
		business_twitter_link=(ToggleButton)view.findViewById(R.id.business_twitter_link);
		business_promo_text=(ToggleButton)view.findViewById(R.id.business_promo_text);
		business_smspromo_text=(ToggleButton)view.findViewById(R.id.business_smspromo_text);
		sub_user_details_toggle=(ToggleButton)view.findViewById(R.id.sub_user_details_toggle);
		fblink=(LinearLayout)view.findViewById(R.id.fblink);
		twitterlink=(LinearLayout)view.findViewById(R.id.twitterlink);
		tnc=(LinearLayout)view.findViewById(R.id.tnc);
		policy_layout=(LinearLayout)view.findViewById(R.id.policy_layout);
		promotext=(LinearLayout)view.findViewById(R.id.promotext);
		smspromotext=(LinearLayout)view.findViewById(R.id.smspromotext);
		item_info_toggle=(ToggleButton)view.findViewById(R.id.item_info_toggle);
		gst_no_toggle=(ToggleButton)view.findViewById(R.id.gstin_no_toggle);
		customer_detail_toggle=(ToggleButton)view.findViewById(R.id.customer_detail_toggle);
		business_logo_toggle=(ToggleButton)view.findViewById(R.id.business_logo_toggle);
		business_location_toggle=(ToggleButton)view.findViewById(R.id.business_location_toggle);
		phone_toggle=(ToggleButton)view.findViewById(R.id.phone_toggle);
		email_toggle=(ToggleButton)view.findViewById(R.id.email_toggle);
		twitter_toggle=(ToggleButton)view.findViewById(R.id.twitter_toggle); 				
		facebook_toggle=(ToggleButton)view.findViewById(R.id.facebook_toggle);
		returnPolicyView=(EditText)view.findViewById(R.id.return_policy);
		preview=(Button)view.findViewById(R.id.preview);
		save=(Button)view.findViewById(R.id.save);

		// Opens BusinessInfoFragment on the back stack, so Back returns to this screen and
		// onCreateView runs again.
		Business_logochange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startFragment(new BusinessInfoFragment());

			}
		});
		setHeaderData();
		// With no config, every section below is skipped and the layouts keep their XML defaults.
		if(partyReceiptConfigVO!=null){

			business_logo=partyReceiptConfigVO.isLogoRequired();

			if(partyReceiptConfigVO.getFacebookLink()!=null){
				busineessfblink.setText(partyReceiptConfigVO.getFacebookLink());
			}
			if(partyReceiptConfigVO.getTwitterLink()!=null){
				busineesstwitterlink.setText(partyReceiptConfigVO.getTwitterLink());
			}
			if(partyReceiptConfigVO.getReceiptPromoText()!=null){
				busineesspromotext.setText(partyReceiptConfigVO.getReceiptPromoText());
			}
			if(partyReceiptConfigVO.getSmsPromoText()!=null){
				busineessmspromotext.setText(partyReceiptConfigVO.getSmsPromoText());
			}
			if(partyReceiptConfigVO.getTncText()!=null){
				busineesstnc.setText(partyReceiptConfigVO.getTncText());
			}
			// Only a value containing '#' replaces the default colour. For example, "d6dcde"
			// leaves "#e2e6ea" in place.
			if(partyReceiptConfigVO.getBgColor()!=null&&partyReceiptConfigVO.getBgColor().contains("#")){
				selectedbgcolor=partyReceiptConfigVO.getBgColor();
			}
			if(partyReceiptConfigVO.getReturnPolicy()!=null){
				returnPolicyView.setText(partyReceiptConfigVO.getReturnPolicy());
			}

			// Each flag checks its toggle and shows its layout only when true. When false, the
			// layout keeps its XML visibility, apart from policy_layout, which is hidden here.
			subuserinfo=partyReceiptConfigVO.isSubUserDetailsRequired();
			if(subuserinfo){
				sub_user_details_toggle.setChecked(subuserinfo);
			}
			// These setChecked calls come before the toggle listeners are registered, so
			// onCheckedChanged does not run and the visibility has to be set by hand.
			fblinkinfo=partyReceiptConfigVO.isFacebookRequired();
			if(fblinkinfo){
				business_fb_link.setChecked(fblinkinfo);
				fblink.setVisibility(View.VISIBLE);
			}
			policinfo=partyReceiptConfigVO.isReturnPolicyRequired();
			if(policinfo){
				business_polic.setChecked(policinfo);
				policy_layout.setVisibility(View.VISIBLE);
			}else{
				policy_layout.setVisibility(View.GONE);
			}
			twitterlinkinfo=partyReceiptConfigVO.isTwitterRequired();
			if(twitterlinkinfo){
				twitterlink.setVisibility(View.VISIBLE);
				business_twitter_link.setChecked(twitterlinkinfo);
			}
			promotextinfo=partyReceiptConfigVO.isReceiptPromoRequired();
			if(promotextinfo){
				business_promo_text.setChecked(promotextinfo);
				promotext.setVisibility(View.VISIBLE);
			}
			smspromotextinfo=partyReceiptConfigVO.isSmsPromoRequired();
			if(smspromotextinfo){
				smspromotext.setVisibility(View.VISIBLE);
				business_smspromo_text.setChecked(smspromotextinfo);
			}
			tncinfo=partyReceiptConfigVO.isTncRequired();
			if(tncinfo){
				business_tnc.setChecked(tncinfo);
				tnc.setVisibility(View.VISIBLE);
			}
			// The match ignores case. The radio group's listener is already attached, so checking
			// a radio also rewrites selectedbgcolor; for example, stored "#ffffff" checks color3
			// and becomes "#FFFFFF". A colour matching none of the three leaves no radio checked.
			if(partyReceiptConfigVO.getBgColor()!=null){
				if(partyReceiptConfigVO.getBgColor().equalsIgnoreCase("#d6dcde")){
					color1.setChecked(true);
				}else if(partyReceiptConfigVO.getBgColor().equalsIgnoreCase("#e2e6ea")){
					color2.setChecked(true);
				}else if(partyReceiptConfigVO.getBgColor().equalsIgnoreCase("#FFFFFF")){
					color3.setChecked(true);
				}
			}



		}
		// Sets the logo button's label to edit or add, according to the config's logo flag read
		// above.
		if(business_logo){
			check_bussiness_logo.setChecked(true);
			Business_logochange.setText(R.string.edit_businesslogo);
			businesslofinfo=true;
		}else{
			check_bussiness_logo.setChecked(false);
			Business_logochange.setText(R.string.add_businesslogo);
			businesslofinfo=false;
		}

		// Registered after the initial setChecked calls above but before setData() at the end, so
		// setData's setChecked calls do reach onCheckedChanged.
		item_info_toggle.setOnCheckedChangeListener(this);
		business_fb_link.setOnCheckedChangeListener(this);
		business_tnc.setOnCheckedChangeListener(this);
		business_polic.setOnCheckedChangeListener(this);
		business_twitter_link.setOnCheckedChangeListener(this);
		business_promo_text.setOnCheckedChangeListener(this);
		business_smspromo_text.setOnCheckedChangeListener(this);
		sub_user_details_toggle.setOnCheckedChangeListener(this);
		gst_no_toggle.setOnCheckedChangeListener(this);
		business_logo_toggle.setOnCheckedChangeListener(this);
		business_location_toggle.setOnCheckedChangeListener(this);
		// Returns false, so the toggle still handles the touch and flips. The flag is set before
		// the resulting check change reaches onCheckedChanged.
		business_location_toggle.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isRequiredToPopupBusinessDialog=true;
				return false;
			}
		});
		phone_toggle.setOnCheckedChangeListener(this);
		email_toggle.setOnCheckedChangeListener(this);
		facebook_toggle.setOnCheckedChangeListener(this);
		customer_detail_toggle.setOnCheckedChangeListener(this);
		twitter_toggle.setOnCheckedChangeListener(this);
		save.setOnClickListener(this);
		preview.setOnClickListener(this);
		// Copies the remaining seven flags into their toggles. The location toggle's change
		// arrives with the touch flag false, so no dialog appears.
		setData();

		return view;
	}

	@Override
	public void onResume() {
		// Runs on every return to this screen, for example back from the map or from the business
		// info screen.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The saved coordinates are the latitude and longitude fields, which the map result may
		// have updated.
		outState.putSerializable("partyReceiptConfigVO", partyReceiptConfigVO);
		outState.putDouble("latitude", latitude);
		outState.putDouble("longitude", longitude);
		super.onSaveInstanceState(outState);
	}

	private void setHeaderData(){
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
	}
	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			getFragmentManager().popBackStack();
		}
	};
	/**
	 * The back-stack entry is named after the customise_receipt string.
	 */
	public void startFragment(Fragment fragment){
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.frame_container, fragment);
		ft.addToBackStack(getString(R.string.customise_receipt));
		ft.commit();
	}

	/**
	 * Maps the checked radio to its hex colour. Any other id, such as -1 when the group is
	 * cleared, leaves the colour unchanged.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId==R.id.color1){
			selectedbgcolor="#d6dcde";
		}else if(checkedId==R.id.color2){
			selectedbgcolor="#e2e6ea";
		}else if(checkedId==R.id.color3){
			selectedbgcolor="#FFFFFF";
		}

	}

	/**
	 * Stores the new state in the field tied to the toggle. For the six toggles that own an input
	 * layout, it also shows or hides that layout.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.item_info_toggle:
				itemInfo=isChecked;
				break;
			case R.id.business_fb_link:
				fblinkinfo=isChecked;
				if(isChecked){
					fblink.setVisibility(View.VISIBLE);
				}else{
					fblink.setVisibility(View.GONE);
				}

				break;
			case R.id.business_twitter_link:
				twitterlinkinfo=isChecked;
				if(isChecked){
					twitterlink.setVisibility(View.VISIBLE);
				}else{
					twitterlink.setVisibility(View.GONE);
				}

				break;
			case R.id.business_promo_text:
				promotextinfo=isChecked;
				if(isChecked){
					promotext.setVisibility(View.VISIBLE);
				}else{
					promotext.setVisibility(View.GONE);
				}
				break;

			case R.id.business_smspromo_text:
				smspromotextinfo=isChecked;
				if(isChecked){
					smspromotext.setVisibility(View.VISIBLE);
				}else{
					smspromotext.setVisibility(View.GONE);
				}

				break;
			case R.id.business_tnc:
				tncinfo=isChecked;
				if(isChecked){
					tnc.setVisibility(View.VISIBLE);
				}else{
					tnc.setVisibility(View.GONE);
				}
				break;
			case R.id.business_polic:
				policinfo=isChecked;
				if(isChecked){
					policy_layout.setVisibility(View.VISIBLE);
				}else{
					policy_layout.setVisibility(View.GONE);
				}
				break;
			case R.id.sub_user_details_toggle:
				subuserinfo=isChecked;
				break;
			case R.id.gstin_no_toggle:
				gstInfo=isChecked;
				break;
			case R.id.business_logo_toggle:
				business_logo=isChecked;
				break;
			// A dialog appears only after a tap, and the flag is cleared first so that one tap
			// gives one dialog. With GPS off, the alert's "GPSEnable" action opens the location
			// settings; with GPS on, the confirm dialog's yes button calls googleMap.
			case R.id.business_location_toggle:
				if(isChecked){
					business_location=isChecked;
					if(isRequiredToPopupBusinessDialog){
						isRequiredToPopupBusinessDialog=false;
						if(!NetworkStatus.isGPSEnabled(getActivity())){
							singleAlertDialogBox(getString(R.string.enable_gps_location),getString(R.string.ok),"GPSEnable");
						}else{
							doubleAlertDialogBox(getString(R.string.do_you_want_save_business_location));
						}
					}
				}else{
					business_location=isChecked;
				}

				break;
			case R.id.phone_toggle:
				phoneInfo=isChecked;
				break;
			case R.id.email_toggle:
				emailInfo=isChecked;
				break;
			case R.id.customer_detail_toggle:
				customerdetailsInfo=isChecked;
				break;
			default:
				break;
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// setData must be true before getData, which picks the create request only when it is
			// set. getCheckedData runs first so that validation and the request body see the
			// current toggles.
			case R.id.save:
				setData=true;
				getCheckedData();
				getData();
				break;
			case R.id.preview:
				// getPreviewData must run first, because the dialog reads the strings it fills.
				getPreviewData();
				previewDialogBox();
				break;
			default:
				break;
		}

	}
	/**
	 * Builds a sample receipt in a dialog: the amounts are masked placeholders, and each optional
	 * section is shown from its flag. Touching outside the dialog closes it.
	 */
	public void previewDialogBox() {


		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_receipt_preview);
		dialog.setCanceledOnTouchOutside(true);
		TextView companyName =(TextView) dialog.findViewById(R.id.companyName);
		TextView addressView =(TextView) dialog.findViewById(R.id.address);
		TextView cityView =(TextView) dialog.findViewById(R.id.city);
		TextView termsncond =(TextView) dialog.findViewById(R.id.termsncond);
		TextView fb_tv =(TextView) dialog.findViewById(R.id.fb_tv);
		TextView twitter_tv =(TextView) dialog.findViewById(R.id.twitter_tv);
		TextView phone_mer =(TextView) dialog.findViewById(R.id.phone_mer);
		TextView email_mer =(TextView) dialog.findViewById(R.id.email_mer);
		ImageView profileLogo=(ImageView)dialog.findViewById(R.id.profileLogo);
		LinearLayout mybg = (LinearLayout) dialog.findViewById(R.id.mybg);
		Button edit=(Button)dialog.findViewById(R.id.edit);
		// For example, "#FFFFFF" from color3 gives a white receipt background.
		mybg.setBackgroundColor(Color.parseColor(selectedbgcolor));
		edit.setVisibility(View.GONE);
		if(logo!=null){
			// Both the decoded logo and the fallback drawable are scaled to 200 by 200 before
			// display.
			profileLogo.setImageBitmap(UtilManager.getResizedBitmap(logo, 200, 200));
		}else{

			Bitmap original = BitmapFactory.decodeResource(getActivity()
					.getApplication().getResources(), R.drawable.paynear_logo);

			profileLogo.setImageBitmap(UtilManager.getResizedBitmap(original, 200, 200));
		}

		TextView subtotal =(TextView) dialog.findViewById(R.id.subtotal);
		TextView tax =(TextView)dialog.findViewById(R.id.tax);
		TextView total_amount =(TextView) dialog.findViewById(R.id.total_amount);
		LinearLayout subuserlayout=(LinearLayout) dialog.findViewById(R.id.subuserlayout);
		subtotal.setText(getString(R.string.rupee_symbol)+"****.**");
		tax.setText(getString(R.string.rupee_symbol)+"***.**");
		total_amount.setText(getString(R.string.rupee_symbol)+"****.**");
		LinearLayout productdetails = (LinearLayout) dialog.findViewById(R.id.productdetails);
		LinearLayout customer_details = (LinearLayout) dialog.findViewById(R.id.customer_details);
		LinearLayout location_on_map = (LinearLayout) dialog.findViewById(R.id.location_on_map);
		TextView gstin =(TextView) dialog.findViewById(R.id.gstin);
		TextView returnPolicytitle=(TextView) dialog.findViewById(R.id.returnPolicytitle);
		TextView merchantcontact=(TextView) dialog.findViewById(R.id.merchantcontact);


		// organisation is "" when the business name is null, so reaching this branch means the
		// name is present.
		if(!organisation.isEmpty()){
			companyName.setVisibility(View.VISIBLE);
			companyName.setText(partyReceiptConfigVO.getBusinessName().toUpperCase());
		}
		// Worked example: address "12 Main St" with landmark "Near Park" shows "12 Main St, Near
		// Park". If only one of them is non-empty, that one is shown alone.
		if(!landmark.isEmpty()||!address.isEmpty()){
			addressView.setVisibility(View.VISIBLE);
			if(landmark.isEmpty()&&!address.isEmpty()){
				addressView.setText(address);
			}else if(!landmark.isEmpty()&&address.isEmpty()){
				addressView.setText(landmark);
			}else {
				addressView.setText(address+", "+landmark);
			}	
		}
		// For example, city "X" with pincode "123456" shows "X - 123456". A pincode alone gets the
		// pincode label, then "-123456".
		if(!city.isEmpty()||!pincode.isEmpty()){
			cityView.setVisibility(View.VISIBLE);
			if(pincode.isEmpty()&&!city.isEmpty()){
				cityView.setText(city);
			}else if(!pincode.isEmpty()&&city.isEmpty()){
				cityView.setText(getString(R.string.pincode)+"-"+pincode);
			}else {
				cityView.setText(city+" - "+pincode);
			}

		}
		// The trailing comma separates the phone from the email. Either value makes the merchant
		// contact heading visible.
		if(!phone.isEmpty()){
			phone_mer.setVisibility(View.VISIBLE);
			merchantcontact.setVisibility(View.VISIBLE);
			phone_mer.setText(phone+",");
		}
		if(!email.isEmpty()){
			email_mer.setVisibility(View.VISIBLE);
			merchantcontact.setVisibility(View.VISIBLE);
			email_mer.setText(""+email);
		}
		// These flags only turn sections on, leaving the layout defaults otherwise. The Facebook
		// and Twitter rows are set both ways.
		if(policinfo){
			returnPolicytitle.setVisibility(View.VISIBLE);
		}
		if(business_location){
			location_on_map.setVisibility(View.VISIBLE);
		}
		if(customerdetailsInfo){
			customer_details.setVisibility(View.VISIBLE);
		}
		if(itemInfo){
			productdetails.setVisibility(View.VISIBLE);
		}
		if(fblinkinfo){
			fb_tv.setVisibility(View.VISIBLE);
		}else{
			fb_tv.setVisibility(View.GONE);
		}

		if(twitterlinkinfo){
			twitter_tv.setVisibility(View.VISIBLE);
		}else{
			twitter_tv.setVisibility(View.GONE);
		}
		if(subuserinfo){
			subuserlayout.setVisibility(View.VISIBLE);
		}
		if(tncinfo){
			termsncond.setVisibility(View.VISIBLE);
		}

		if(gstInfo){
			gstin.setVisibility(View.VISIBLE);
		}
		dialog.show();

		dialog.show();
	}

	/*Read the current state of all toggles and the return policy text.*/
	private void getCheckedData(){
		itemInfo=item_info_toggle.isChecked();
		fblinkinfo=business_fb_link.isChecked();
		tncinfo=business_tnc.isChecked();
		policinfo=business_polic.isChecked();
		twitterlinkinfo=business_twitter_link.isChecked();
		promotextinfo=business_promo_text.isChecked();
		smspromotextinfo=business_smspromo_text.isChecked();
		subuserinfo=sub_user_details_toggle.isChecked();
		gstInfo=gst_no_toggle.isChecked();
		business_logo=business_logo_toggle.isChecked();
		business_location=business_location_toggle.isChecked();
		phoneInfo=phone_toggle.isChecked();
		emailInfo=email_toggle.isChecked();
		customerdetailsInfo=customer_detail_toggle.isChecked();
		returnPolicy=returnPolicyView.getText().toString();
	}
	/*Check Facebook link url,twitter link url and other fields not null*/
	private Boolean checkvalidation(){

		Boolean  isValid=true;
		if(fblinkinfo){
			if(busineessfblink.getText().toString()!=null&&!busineessfblink.getText().toString().isEmpty()){
				if(UtilManager.checkURL(busineessfblink.getText().toString())){
					isValid=true;
				}else{
					Toast.makeText(getActivity(), getString(R.string.invalid_fb_link), Toast.LENGTH_LONG).show();
					isValid=false;
				}
			}else{
				Toast.makeText(getActivity(), getString(R.string.enter_fb_link), Toast.LENGTH_LONG).show();
				isValid=false;
			}
		}
		if(isValid){
			if(twitterlinkinfo){
				if(busineesstwitterlink.getText().toString()!=null&&!busineesstwitterlink.getText().toString().isEmpty()){
					if(UtilManager.checkURL(busineesstwitterlink.getText().toString())){
						isValid=true;
					}else{
						Toast.makeText(getActivity(), getString(R.string.invalid_twitter),Toast.LENGTH_LONG).show();
						isValid=false;
					}
				}else{
					Toast.makeText(getActivity(), getString(R.string.enter_twitter_link), Toast.LENGTH_LONG).show();
					isValid=false;
				}
			}
		}
		if(isValid){
			if(promotextinfo){
				if(busineesspromotext.getText().toString()==null||busineesspromotext.getText().toString().isEmpty()){
					Toast.makeText(getActivity(), getString(R.string.please_enter_promotionalo_txt), Toast.LENGTH_LONG).show();
					isValid=false;
				}
			}
		}
		if(isValid){
			if(smspromotextinfo){
				if(busineessmspromotext.getText().toString()==null||busineessmspromotext.getText().toString().isEmpty()){
					Toast.makeText(getActivity(), getString(R.string.pls_enter_sms_txt), Toast.LENGTH_LONG).show();
					isValid=false;
				}
			}
		}
		if(isValid){
			if(tncinfo){
				if(busineesstnc.getText().toString()==null||busineesstnc.getText().toString().isEmpty()){
					Toast.makeText(getActivity(), getString(R.string.pls_enter_tc), Toast.LENGTH_LONG).show();
					isValid=false;
				}
			}
		}
		if(isValid){
			if(policinfo){
				if(returnPolicyView.getText().toString()==null||returnPolicyView.getText().toString().isEmpty()){
					Toast.makeText(getActivity(), getString(R.string.pls_enter_return_policy), Toast.LENGTH_LONG).show();
					isValid=false;
				}
			}
		}

		return isValid;
	}

	/*Set the data after success data.*/
	private void setData(){


		returnPolicyView.setText(partyReceiptConfigVO.getReturnPolicy());
		itemInfo=partyReceiptConfigVO.isOrderItemRequired();
		gstInfo=partyReceiptConfigVO.isGstRequired();
		business_logo=partyReceiptConfigVO.isLogoRequired();
		business_location=partyReceiptConfigVO.isBusinessLocationRequired();
		phoneInfo=partyReceiptConfigVO.isPhoneRequired();
		emailInfo=partyReceiptConfigVO.isEmailRequired();
		customerdetailsInfo=partyReceiptConfigVO.isContactDetailsRequired();

		item_info_toggle.setChecked(itemInfo);
		gst_no_toggle.setChecked(gstInfo);
		business_logo_toggle.setChecked(business_logo);
		business_location_toggle.setChecked(business_location);
		phone_toggle.setChecked(phoneInfo);
		email_toggle.setChecked(emailInfo);
		customer_detail_toggle.setChecked(customerdetailsInfo);
	}
	/*Get the latitude and longitude from address using Geocode.*/
	private void getlatitudeAndLongitudeFromAddress(String address){
		if(address!=null&&!address.isEmpty()){
			Geocoder geocode=new Geocoder(getActivity());
			try {
				List<Address> addressList  =geocode.getFromLocationName(address, 1);
				if(addressList!=null&&addressList.size()>0){
					Address  devAddress=addressList.get(0);
					// Both coordinates must be present. An empty list or an IOException falls
					// through to the zip code lookup.
					if(devAddress.hasLatitude()&&devAddress.hasLongitude()){
						LatLng latLng=new LatLng(devAddress.getLatitude(), devAddress.getLongitude());
						latitude=latLng.latitude;
						longitude=latLng.longitude;
						callToGoogleMap();
					}else{
						getZipCodeFromService();
					}	
				}else{
					getZipCodeFromService();
				}	
			} catch (IOException e) {
				getZipCodeFromService();
			}

		}else{
			Toast.makeText(getActivity(),  getString(R.string.provide_valid_address), Toast.LENGTH_LONG).show();	
		}	
	}

	/*If the stored latitude and longitude are both zero and a zipcode exists,
	 * try to get the location from business name, address and city using Geocode.
	 * Otherwise open the google map at the stored latitude and longitude.*/

	private void googleMap()
	{
		// Stored coordinates count as unset only when both are zero; otherwise the map opens
		// at them. The lookup needs a zip code, but the zip code is not
		// part of the address text. For example, name "Shop", address "12 Main St" and no city
		// give "Shop,12 Main St,".
		if(partyReceiptConfigVO.getBusinessAddress().getGeoLatitide()== 0&&partyReceiptConfigVO.getBusinessAddress().getGeoLongitude()== 0){
			if(partyReceiptConfigVO.getBusinessAddress().getZipCode()!=null&&partyReceiptConfigVO.getBusinessAddress().getZipCode().length()>0){
				String address="";

				if(partyReceiptConfigVO.getBusinessName()!=null&&partyReceiptConfigVO.getBusinessName().length()>0){
					address=address+partyReceiptConfigVO.getBusinessName()+",";
				}
				if(partyReceiptConfigVO.getBusinessAddress().getAddress()!=null&&partyReceiptConfigVO.getBusinessAddress().getAddress().length()>0){
					address=address+partyReceiptConfigVO.getBusinessAddress().getAddress()+",";
				}
				if(partyReceiptConfigVO.getBusinessAddress().getCity()!=null&&partyReceiptConfigVO.getBusinessAddress().getCity().length()>0){
					address=address+partyReceiptConfigVO.getBusinessAddress().getCity();
				}

				getlatitudeAndLongitudeFromAddress(address);
			}
			else{
				Toast.makeText(getActivity(), getString(R.string.no_zipcode), Toast.LENGTH_LONG).show();
			}


		}else{
			// With stored coordinates, the map opens at the config's own values rather than the
			// latitude and longitude fields. The target fragment and request code let GoogleMaps
			// report the picked position back through onActivityResult.
			android.support.v4.app.Fragment fr = new GoogleMaps("CustomReceipt",partyReceiptConfigVO.getBusinessAddress().getGeoLatitide(),partyReceiptConfigVO.getBusinessAddress().getGeoLongitude());
			fr.setTargetFragment(CustomReceipt.this, SET_TARGET_FRAGMENT_GOOGLEMAPS);
			android.support.v4.app.FragmentTransaction fm =  getFragmentManager().beginTransaction();
			fm.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
			fm.replace(R.id.frame_container, fr);
			fm.addToBackStack("");
			fm.commit();
		}
	}

	/**
	 * Opens the map at the latitude and longitude fields, which the geocoding call just before has
	 * set. It uses the same target, animations and back stack as the branch in googleMap.
	 */
	private void callToGoogleMap(){
		android.support.v4.app.Fragment fr = new GoogleMaps("CustomReceipt",latitude,longitude);
		fr.setTargetFragment(CustomReceipt.this, SET_TARGET_FRAGMENT_GOOGLEMAPS);
		android.support.v4.app.FragmentTransaction fm =  getFragmentManager().beginTransaction();
		fm.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
		fm.replace(R.id.frame_container, fr);
		fm.addToBackStack("");
		fm.commit();
	}
	/*Check Zipcode available.if yes get latitude and longitude from zipcode using Geocode.*/
	private void getZipCodeFromService(){
		if(partyReceiptConfigVO.getBusinessAddress().getZipCode()!=null&&partyReceiptConfigVO.getBusinessAddress().getZipCode().length()>0){
			getLatitudeLongitudeFromZipCode(partyReceiptConfigVO.getBusinessAddress().getZipCode());
		}else{
			Toast.makeText(getActivity(), getString(R.string.no_zipcode), Toast.LENGTH_LONG).show();
		}

	}

	/*Create the progress dialog and load the service properties and host url.*/
	public void setVolleyProperties() {
		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		try {
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl=HostUtil.getHostURl(true, getActivity());

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*Send the request and pass the response to getSuccessData.*/
	private void callVollyService(String url, String bodyData, final String serviceType) {
		GenericServiceRequest request = new GenericServiceRequest<>(url, bodyData, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				getSuccessData(response, serviceType);
				dialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				if(error.getMessage()!=null&&!error.getMessage().isEmpty()){
					singleAlertDialogBox(error.getMessage(),"ok","error");
				}else{
					singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
				}
			}
		});
		VolleyRequest.newRequestQueue(getActivity()).add(request);
	}

	/**
	 * The dialog cannot be cancelled, so the user must choose. "No" only closes it and leaves the
	 * location toggle checked; "yes" starts the location lookup.
	 */
	public  void doubleAlertDialogBox(String msg){
		final Dialog dialog=new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.double_button_dialogbox);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		Button yes=(Button) dialog.findViewById(R.id.yes);
		Button no=(Button)dialog.findViewById(R.id.no);
		no.setVisibility(View.VISIBLE);
		TextView message=(TextView)dialog.findViewById(R.id.message);
		message.setText(msg);
		dialog.show();
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();		
			}
		});
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				/*Call to Google Map */
				googleMap();
			}
		});
	}
	/**
	 * single alert dialog
	 * @param alertMsg
	 * @param buttonMsg
	 * @param action
	 */
	public void singleAlertDialogBox(String alertMsg, String buttonMsg,final String action) {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		Button close = (Button) dialog.findViewById(R.id.close);
		TextView tvAlertMsg = (TextView) dialog.findViewById(R.id.msg);
		tvAlertMsg.setText(alertMsg);
		close.setText(buttonMsg);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);	
		dialog.show();
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				if(action.equalsIgnoreCase("networkenable")){
					Intent in=new Intent(Settings.ACTION_SETTINGS);
					startActivity(in);       
				}
				// After a save, any alert closed here leaves this screen. For example, the success
				// alert, which is sent with action "error", pops the back stack and clears the
				// flag.
				if(setData){
					getActivity().getSupportFragmentManager().popBackStack();
					setData=false;
				}
				if(action.equalsIgnoreCase("GPSEnable")){
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent, GPS_ENABLE_SETTING);
				}

			}
		});

	}
	/**
	 * The body carries the session identity from prefs; the token and merchant id are looked up
	 * with keys made of the user id plus "token" or "merchantId". A view request sends only that
	 * identity, while a create request sends every flag and text.
	 */
	private void setUrlRequestBody(String uRLServicePathConstant) {
		dialog.show();
		String bodyData=null,url=null;


		if(uRLServicePathConstant.equalsIgnoreCase(CUSTOM_RECEIPT_VIEW_RECEIPT_CONFIG)){
			BaseVO baseVO=new BaseVO();
			baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());
			baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));

			bodyData=ObjectMapperUtil.convertObjectToJSONString(baseVO);
			url=baseUrl+properties.getProperty("merchant.viewReceiptConfig.ServicePath");

		}else if(uRLServicePathConstant.equalsIgnoreCase(CUSTOM_RECEIPT_CREATE_RECEIPT_CONFIG)){
			PartyReceiptConfigVO receiptConfigVO=new PartyReceiptConfigVO();
			receiptConfigVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			receiptConfigVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			receiptConfigVO.setAppId(prefs.getAppID());
			receiptConfigVO.setDeviceId(prefs.getDeviceID());
			receiptConfigVO.setSessionID(prefs.getSessionID());
			receiptConfigVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			receiptConfigVO.setGstRequired(gstInfo);
			// TIN, VAT and CIN are always sent as false, since this screen has no toggles for
			// them.
			receiptConfigVO.setTinRequired(false);
			receiptConfigVO.setReturnPolicyRequired(policinfo);
			receiptConfigVO.setVatRequired(false);
			receiptConfigVO.setOrderItemRequired(itemInfo);
			receiptConfigVO.setReturnPolicy(returnPolicy);
			receiptConfigVO.setBusinessLocationRequired(business_location);
			receiptConfigVO.setPhoneRequired(phoneInfo);
			receiptConfigVO.setEmailRequired(emailInfo);
			receiptConfigVO.setCinRequired(false);
			receiptConfigVO.setContactDetailsRequired(customerdetailsInfo);
			receiptConfigVO.setBgColor(selectedbgcolor);
			receiptConfigVO.setFacebookRequired(fblinkinfo);
			receiptConfigVO.setTwitterRequired(twitterlinkinfo);
			receiptConfigVO.setReceiptPromoRequired(promotextinfo);
			receiptConfigVO.setSmsPromoRequired(smspromotextinfo);
			receiptConfigVO.setTncRequired(tncinfo);
			receiptConfigVO.setSubUserDetailsRequired(subuserinfo);	
			// The logo flag sent is business_logo, read from business_logo_toggle before saving.
			receiptConfigVO.setLogoRequired(business_logo);
			receiptConfigVO.setFacebookLink(busineessfblink.getText().toString());
			receiptConfigVO.setTwitterLink(busineesstwitterlink.getText().toString());
			receiptConfigVO.setReceiptPromoText(busineesspromotext.getText().toString());
			receiptConfigVO.setSmsPromoText(busineessmspromotext.getText().toString());
			receiptConfigVO.setTncText(busineesstnc.getText().toString());
			// The address object sent carries only the coordinates.
			AddressVO addressVO=new AddressVO();
			addressVO.setGeoLatitide(latitude);
			addressVO.setGeoLongitude(longitude);
			receiptConfigVO.setBusinessAddress(addressVO);	
			bodyData=ObjectMapperUtil.convertObjectToJSONString(receiptConfigVO);
			url=baseUrl+properties.getProperty("merchant.createReceiptConfig.ServicePath");		
		}
		callVollyService(url, bodyData, uRLServicePathConstant);

	}
	/*Get latitude,longitude from zipcode using Geocode and open the google map at that position.*/
	public  void getLatitudeLongitudeFromZipCode(String zipCode) {
		try {
			if (zipCode != null&& zipCode.length() > 0) {
				Geocoder geoCoder = new Geocoder(getActivity());
				List<Address> addressList = null;
				try {
					if (!TextUtils.isEmpty(zipCode)) {

						addressList = geoCoder.getFromLocationName(
								zipCode, 1); // Get latitude and longitude.

					}
				} catch (Exception e) {
					Toast.makeText(getActivity(),  getString(R.string.no_zipcode), Toast.LENGTH_LONG).show();
				}
				Address address = null;

				if (addressList != null&& addressList.size() > 0) {
					address = addressList.get(0);
				}

				// Check Longitude and
				// latitude are valid

				if (address != null&& (address.hasLatitude()&& address.hasLongitude())) {
					latitude= address.getLatitude();
					longitude= address.getLongitude();
					callToGoogleMap();
				}
			}
			else
			{
				Toast.makeText(getActivity(), getString(R.string.no_zipcode), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), getString(R.string.no_zipcode), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/*GET Latitude, longitude from Google Map.*/
		if (requestCode == SET_TARGET_FRAGMENT_GOOGLEMAPS && resultCode==Activity.RESULT_OK) {
			if(data!=null){
				latitude = data.getDoubleExtra("latitude", 0);
				longitude = data.getDoubleExtra("longitude", 0);
			}

		}else if(requestCode==GPS_ENABLE_SETTING){
			if(!NetworkStatus.isGPSEnabled(getActivity())){
				singleAlertDialogBox(getString(R.string.enable_gps_location),getString(R.string.ok),"GPSEnable");
			}else{
				googleMap();
			}
		}
	}

	/*Success response set the user data and preview data.*/
	public void getSuccessData(String responseData, String from) {
		if(responseData!=null&&!responseData.isEmpty()){
			if(from.equalsIgnoreCase(CUSTOM_RECEIPT_CREATE_RECEIPT_CONFIG)){
				if(responseData.equalsIgnoreCase("Success")){
					singleAlertDialogBox(getString(R.string.receipt_success),"ok","error");	
				}
			}else if(from.equalsIgnoreCase(CUSTOM_RECEIPT_VIEW_RECEIPT_CONFIG)){
				partyReceiptConfigVO=new PartyReceiptConfigVO();
				try {
					// If parsing throws, the field keeps the empty object created just above.
					partyReceiptConfigVO=(PartyReceiptConfigVO) ObjectMapperUtil.convertJSONToObject(responseData.getBytes(), partyReceiptConfigVO);
					if(partyReceiptConfigVO!=null){
						setData();
					}
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
			}
		}else{
			singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
		}

	}
	/*Validate the input and call the view or create receipt config service.*/
	public void getData(){

		// Validation runs before the network check, so its toasts can appear even when offline.
		// Offline, setData stays true, so closing the alert both opens settings and pops this
		// screen.
		Boolean  isValid=checkvalidation();
		setVolleyProperties();
		if(!NetworkStatus.isInternetConnectionAvailable(getActivity())){
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline),getString(R.string.ok),"networkenable");
		}else{
			if(setData){
				if(isValid){
					setUrlRequestBody(CUSTOM_RECEIPT_CREATE_RECEIPT_CONFIG);
				}else{
					setData=false;
				}
			}else{
				setUrlRequestBody(CUSTOM_RECEIPT_VIEW_RECEIPT_CONFIG);
			}
		}
	}

	/**
	 * Each string comes from UtilManager.chckStringNull on a config value, or is "" when its
	 * holder object is null. The pincode comes from the primary contact, not the business address.
	 * Phone and email are filled only while their flags are on.
	 */
	public void getPreviewData(){
		if(partyReceiptConfigVO!=null){

			AddressVO addressVO = partyReceiptConfigVO.getBusinessAddress();
			ContactInfoVO contactinfo=partyReceiptConfigVO.getPrimaryContact();
			//set user logo image for preview screen
			if(business_logo&&partyReceiptConfigVO.getLogo()!=null){
				logo=UtilManager.convertByteArrayToBitMap(partyReceiptConfigVO.getLogo());
			}
			if(partyReceiptConfigVO.getBusinessName()!=null){
				organisation=UtilManager.chckStringNull(partyReceiptConfigVO.getBusinessName());
			}else{
				organisation="";
			}
			if(addressVO!=null){
				landmark=UtilManager.chckStringNull(addressVO.getLandmark());
			}else{
				landmark="";
			}
			if(addressVO!=null){
				address=UtilManager.chckStringNull(addressVO.getAddress());
			}else{
				address="";
			}
			if(addressVO!=null){
				city=UtilManager.chckStringNull(addressVO.getCity());
			}else{
				city="";
			}
			if(contactinfo!=null){
				pincode=UtilManager.chckStringNull(contactinfo.getZipCode());
			}else{
				pincode="";
			}
			if(phoneInfo&&contactinfo!=null){
				phone= UtilManager.chckStringNull(contactinfo.getMobilephone());
			}else{
				phone="";
			}
			if(emailInfo&&contactinfo!=null){
				email= UtilManager.chckStringNull(contactinfo.getEmail());
			}else{
				email="";
			}

			returnPolicy=UtilManager.chckStringNull(partyReceiptConfigVO.getReturnPolicy());

		}

	}


}
