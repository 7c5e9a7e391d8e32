/*
 * Shows the cost breakdown of a chosen subscription plan, lets the user add an optional wallet
 * top-up, and starts payment. onCreateView restores or receives the plan list, add-on list,
 * proposal and selected index, then setHeader, loadUiElements and setUIData fill the screen. A
 * TextWatcher recomputes the top-up, convenience fee and payable total as the user types or taps a
 * preset amount. Proceed checks the top-up and calls sendRequest. When something is owed, it hands
 * the filled-in proposal to PaymentFragment. When the amount is zero, it posts the proposal to a
 * payment-update service and then to a merchant-mail service before opening
 * PGPaymentConfirmationFragment, and the one proposal object is changed in place across these
 * steps.
 */
package com.raltevan.uno.subscriptions;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.pg.vo.ProposalPaymentVO;
import com.raltevan.pg.vo.RequestResponseVO;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.subscriptions.AddonListAdapter;
import com.raltevan.uno.adapter.subscriptions.PlanDetailsAdapter;
import com.raltevan.uno.adapter.subscriptions.RecurringAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.pg.PGPaymentConfirmationFragment;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.BillingBundleVO;
import com.raltevan.uno.vo.ProposalResponceVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.DefaultRetryPolicy;
import android.support.v4.content.ContextCompat;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * Implements OnClickListener itself, so one onClick switch handles Proceed, the show/hide toggle
 * and the three preset top-up amounts. Timeout values such as timeOut3mints and timeOut20Sec come
 * from the implemented constant interfaces.
 */
public class PaymentDetailsFragment extends Fragment implements ServiceConstants,
		OnClickListener, PaymentTransactionConstants {
	public ArrayList<BillingBundleVO> planTypesList;
	public ArrayList<BillingBundleVO> addOnList;
	public ProposalResponceVO proposalResponceVO;
	/**
	 * Index into planTypesList of the plan being paid for. Both loadUiElements and setUIData read
	 * planTypesList.get(position), so it must be within range.
	 */
	public int position;
	public boolean isSignUp;
	public TextView bundle_name, txtInitialCost, txtTotalAmount,
            txtTotalAddOnPrice, txtGrossTotal, txtPercantage, txtPercantageAmount, txtGrossAmt,
            txtWalletAmount, txtPaybleAmount, txtShowHide, addon_text, convenience_fee,
            convenience_fee_label;
	public Button btnSubmit;
	public ListView list_recurring_details, list_plan_details, listAddOns;
	public BillingBundleVO bundleVO;
	public static final String PROPOSAL_SUBSCRIPTIONMAILSTOMERCHANT = "proposalsubscriptionmailstomerchant";

	public ProposalPaymentVO vo;
	public RequestResponseVO requestResponseVO;
	public SharedPreferenceDataUtil prefs;
	public static final String NOPAYMENT = "NoPayment";
	public RequestQueue mRequestQueue;
	public TransparentProgressDialog dialog;
	public String baseUrl;
	public Properties properties;
	public final String PAYMENTDETAILSFRAGMENT = "paymentdetailsfragment";
	public LinearLayout details_layout;
	public int padding_10dp;
	public int padding_15dp;
	public ImageView imgArrow;
	/**
	 * Set to true by setUIData when any add-on is checked; only then is the add-on list given its
	 * adapter.
	 */
	public Boolean showList = false;
	public TextView amt1;
	public TextView amt2;
	public TextView amt3;
	public EditText trackamt;
	/**
	 * Top-up in rupees as last accepted by the watcher. The watcher sets it to 0 whenever the
	 * field is empty or outside 1000 to 5000.
	 */
	public double topup = 0;
	/**
	 * Convenience fee on the top-up alone: topup times the proposal's fee percentage, divided by
	 * 100. sendRequest copies it into the proposal before payment.
	 */
	public double convenienceAmount;
	public String fillingtype;

	/**
	 * Empty constructor used when the framework recreates the fragment; in that case every field
	 * is read back from the saved bundle in onCreateView.
	 */
	public PaymentDetailsFragment() {
	}

	/**
	 * Used when opening the screen. None of these arguments survive recreation on their own, which
	 * is why onSaveInstanceState writes each of them.
	 */
	public PaymentDetailsFragment(ArrayList<BillingBundleVO> planTypesList,
			ArrayList<BillingBundleVO> addOnList, ProposalResponceVO proposalResponceVO, int position,
			boolean isSignUp, String fillingtype) {
		this.proposalResponceVO=proposalResponceVO;
		this.planTypesList = planTypesList;
		this.addOnList = addOnList;
		this.position = position;
		this.isSignUp = isSignUp;
		this.fillingtype=fillingtype;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.payment_details, container,
				false);
		// A non-null bundle means the fragment was recreated, so the constructor fields are empty
		// and must be read back under the same keys that onSaveInstanceState wrote.
		if (savedInstanceState != null) {
			proposalResponceVO = (ProposalResponceVO) savedInstanceState
					.getSerializable("proposalResponceVO");
			planTypesList = (ArrayList<BillingBundleVO>) savedInstanceState
					.getSerializable("planTypesList");
			addOnList = (ArrayList<BillingBundleVO>) savedInstanceState
					.getSerializable("addOnList");
			position = savedInstanceState.getInt("position");
			isSignUp = savedInstanceState.getBoolean("isSignUp");
			padding_10dp = savedInstanceState.getInt("padding_10dp");
			padding_15dp = savedInstanceState.getInt("padding_15dp");
			topup = savedInstanceState.getDouble("topup");
			fillingtype = savedInstanceState.getString("fillingtype");
		} else {
			// Converts dp to pixels with rounding. At density 2.0, 10dp gives 20 and 15dp gives
			// 30. At density 1.5, 10dp gives 15 (15.5 truncated) and 15dp gives 23.
			float scale = getResources().getDisplayMetrics().density;
			padding_10dp = (int) (10 * scale + 0.5f);
			padding_15dp = (int) (15 * scale + 0.5f);
		}
		// Order matters: loadUiElements must find the views before setUIData writes to them.
		setHeader(rootView);
		loadUiElements(rootView);
		setUIData();
		return rootView;

	}

	@Override
	public void onResume() {
		// Locks the navigation drawer closed while this screen is shown; the drawer is a static
		// field of the host activity.
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Keys here must match the reads in onCreateView; the lists and the proposal are stored as
		// Serializable.
		outState.putSerializable("proposalResponceVO",
				proposalResponceVO);
		outState.putSerializable("planTypesList",
				planTypesList);
		outState.putSerializable("addOnList",
				addOnList);
		outState.putInt("position", position);
		outState.putBoolean("isSignUp", isSignUp);
		outState.putInt("padding_10dp", padding_10dp);
		outState.putInt("padding_15dp", padding_15dp);
		outState.putDouble("topup", topup);
		outState.putString("fillingtype", fillingtype);
		super.onSaveInstanceState(outState);
	}

	public OnClickListener backButtonFn = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Returns to the previous back stack entry; setHeader attaches this listener to both
			// header back buttons.
			getFragmentManager().popBackStack();

		}

	};

	private void loadUiElements(View rootView) {
		bundle_name = (TextView) rootView.findViewById(R.id.bundle_name);
		txtInitialCost = (TextView) rootView.findViewById(R.id.txt_initial_cost);
		list_recurring_details = (ListView) rootView
				.findViewById(R.id.list_recurring_details);
		txtTotalAmount = (TextView) rootView.findViewById(R.id.txt_total_amount);
		txtTotalAddOnPrice = (TextView) rootView.findViewById(R.id.txt_tatal_addon_price);
		txtGrossTotal = (TextView) rootView.findViewById(R.id.txt_gross_amount);
		txtPercantage = (TextView) rootView.findViewById(R.id.tax_pecetage);
		txtPercantageAmount = (TextView) rootView
				.findViewById(R.id.tax_pecetage_amount);
		txtGrossAmt = (TextView) rootView.findViewById(R.id.txt_subs_amount_after_tax);
		txtWalletAmount = (TextView) rootView.findViewById(R.id.tax_wallet_amount);
		convenience_fee = (TextView) rootView.findViewById(R.id.convenience_fee);
		convenience_fee_label = (TextView) rootView.findViewById(R.id.convenience_fee_label);
		txtPaybleAmount = (TextView) rootView.findViewById(R.id.txt_total_payable_amt);
		listAddOns = (ListView) rootView.findViewById(R.id.listAddOns);
		list_plan_details = (ListView) rootView.findViewById(R.id.list_plan_details);
		btnSubmit = (Button) rootView.findViewById(R.id.btnProceed);
		btnSubmit.setOnClickListener(this);
		addon_text = (TextView) rootView.findViewById(R.id.addon_text);
		details_layout = (LinearLayout) rootView.findViewById(R.id.details_layout);
		txtShowHide = (TextView) rootView.findViewById(R.id.show_items);
		txtShowHide.setText(Html.fromHtml(getString(R.string.show_items)));
		txtShowHide.setOnClickListener(this);
		imgArrow = (ImageView) rootView.findViewById(R.id.btn_arrow);

		// The recurring-charge rows come from the selected plan, so planTypesList must hold an
		// entry at position before this runs.
		RecurringAdapter adapterPlan = new RecurringAdapter(getActivity(),
				R.layout.recurring_list_item,
				(ArrayList) planTypesList.get(position)
						.getRecurringChargeOfferChargeVO());

		list_recurring_details.setAdapter(adapterPlan);// Setting Adapter
														// Data to
														// ListView
		UtilManager.setListViewHight(list_recurring_details, adapterPlan);

		/* Top up entries */
		amt1 = (TextView) rootView.findViewById(R.id.text1);
		amt2 = (TextView) rootView.findViewById(R.id.text2);
		amt3 = (TextView) rootView.findViewById(R.id.text3);
		trackamt = (EditText) rootView.findViewById(R.id.trackAmount);
		
		amt1.setOnClickListener(this);
		amt2.setOnClickListener(this);
		amt3.setOnClickListener(this);
		/**
		 * @description Top up value tracking
		 */
		trackamt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, int start,
					int before, int count) {
				// An empty field means no top-up, so the totals below fall back to the plan total
				// alone.
				if (!s.toString().isEmpty()) {
					if (Double.parseDouble(trackamt.getText().toString()) < 1000.0) {
						trackamt.setError(getString(R.string.topup_min_limit));
						topup = 0;
					} else if (Double.parseDouble(trackamt.getText().toString()) > 5000.0) {
						trackamt.setError(getString(R.string.topup_max_limit));
						topup = 0;
					} else {
						trackamt.setError(null);

						topup = Double.parseDouble(s.toString());

						// A typed value that matches none of the three preset labels clears their
						// highlight.
						if (!s.equals(amt1.getText())
								&& !s.equals(amt2.getText())
								&& !s.equals(amt3.getText())) {
							resetSelection();
						}

					}
				} else {
					topup = 0;
				}
				// Totals are recomputed in every branch, valid or not. Example: a total of 5000, a
				// fee of 2 and a topup of 2000 give a convenience fee of 40 and a payable amount
				// of 7040.
				txtWalletAmount.setText(UtilManager.getRupeeAmount(topup));
				//calculate convenience fee as a percentage of the top up
				convenienceAmount = (topup * proposalResponceVO.getConvenienceFee()) / 100;
				convenience_fee.setText(UtilManager.getRupeeAmount(convenienceAmount));
				//calculate the total payble amount and show it to user
				txtPaybleAmount.setText(UtilManager.getRupeeAmount(proposalResponceVO.getTotalAmount() + topup +convenienceAmount));

				// Same check as above, but this one also runs when topup was zeroed for an
				// out-of-range value.
				if (!s.equals(amt1.getText()) && !s.equals(amt2.getText())
						&& !s.equals(amt3.getText())) {
					resetSelection();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
	}

	/**
	 * Fills the summary from the selected plan and from amounts already computed in the proposal;
	 * only the add-on total is summed here.
	 */
	private void setUIData() {
		bundleVO = planTypesList.get(position);
		bundle_name.setText((CharSequence) bundleVO.getBundleName());
		txtInitialCost.setText(UtilManager.getRupeeAmount(bundleVO
				.getOneTimeCost()));
		txtTotalAmount.setText(UtilManager.getRupeeAmount(bundleVO
				.getOneTimeCost()));
		// Sums cost times quantity over the checked add-ons into an int. Example: checked add-ons
		// at 100 x 2 and 50 x 1 give 250; unchecked ones are skipped.
		int addPrice = 0;
		for (int i = 0; i < addOnList.size(); i++) {
			if (addOnList.get(i).isChecked()) {
				showList = true;
				addPrice += addOnList.get(i).getOneTimeCost()
						* addOnList.get(i).getQuantity();
			}
		}
		// The plus label appears only when the checked add-ons have a positive total.
		if (addPrice > 0) {
			addon_text.setText(getString(R.string.add_ons) + " " + getString(R.string.plus_sign));
		}
		txtTotalAddOnPrice.setText((CharSequence) UtilManager
				.getRupeeAmount(addPrice));
		txtGrossTotal.setText((CharSequence) UtilManager.getRupeeAmount(proposalResponceVO.getSubscriptionAmount()));
		txtPercantage.setText("(+)" + getString(R.string.gst_) + "("
				+ Double.toString(proposalResponceVO.getTaxValue()) + getString(R.string.percentage) + ")");
		txtPercantageAmount.setText((CharSequence) UtilManager
				.getRupeeAmount(proposalResponceVO.getTaxAmount()));
		txtGrossAmt.setText((CharSequence) UtilManager
				.getRupeeAmount(proposalResponceVO.getTotalAmount()));
		
		
		// The wallet line first shows the proposal's own top-up amount rather than the topup
		// field; typing in the field replaces it.
		txtWalletAmount.setText((CharSequence) UtilManager
				.getRupeeAmount(proposalResponceVO.getTopupAmount()));
		//for update the convenience fee value
		convenienceAmount = (topup * proposalResponceVO.getConvenienceFee()) / 100;
		convenience_fee_label.setText(getString(R.string.convenience_fee)+" ("+proposalResponceVO.getConvenienceFee()+"%)");
		convenience_fee.setText(UtilManager.getRupeeAmount(convenienceAmount));
		
		// The first payable amount adds the proposal's top-up and the fee derived from topup. That
		// fee is 0 on first show and comes from the saved value after recreation.
		txtPaybleAmount.setText((CharSequence) UtilManager
				.getRupeeAmount(proposalResponceVO.getTotalAmount() + proposalResponceVO.getTopupAmount()+convenienceAmount));

		PlanDetailsAdapter adapterPlan = new PlanDetailsAdapter(
				getActivity(),
				R.layout.subscription_plan_list,
				(ArrayList) bundleVO
						.getOneTimeChargeOfferChargeVO());

		list_plan_details.setAdapter(adapterPlan);// Setting Plan Details to
													// ListView

		UtilManager.setListViewHight(list_plan_details, adapterPlan);
		AddonListAdapter adapterAddOnPlan = new AddonListAdapter(
				getActivity(), R.layout.addon_list_item, addOnList);
		// Without a checked add-on the list gets no adapter, yet its height is still set from the
		// adapter below.
		if (showList == true) {
			listAddOns.setAdapter(adapterAddOnPlan);// Setting Add-on Details to
														// ListView
		}
		UtilManager.setListViewHight(listAddOns, adapterAddOnPlan);

	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			// Proceed applies the same 1000 to 5000 range as the watcher. An empty field is
			// allowed and pays with no top-up, while an out-of-range value only shows the error
			// and sends nothing.
			case R.id.btnProceed:
				String tp = trackamt.getText().toString();
				if (tp != null && !tp.isEmpty()) {
					if (Double.parseDouble(trackamt.getText().toString()) < 1000.0) {
						trackamt.setError(getString(R.string.topup_min_limit));
					} else if (Double.parseDouble(trackamt.getText().toString()) > 5000.0) {
						trackamt.setError(getString(R.string.topup_max_limit));
					} else {
						sendRequest();
					}
				} else {
					sendRequest();
				}
				
				break;

			// Toggles the breakdown section, swapping the link text and turning the arrow 180
			// degrees.
			case R.id.show_items:
				if (details_layout.getVisibility() == View.VISIBLE) {
					details_layout.setVisibility(View.GONE);
					txtShowHide
							.setText(Html.fromHtml(getString(R.string.show_items)));
					imgArrow.setRotation(0);
				} else {
					
					details_layout.setVisibility(View.VISIBLE);
					txtShowHide
							.setText(Html.fromHtml(getString(R.string.hide_items)));
					imgArrow.setRotation(180);
				}
				break;
			// Copies the preset label into the field, which makes the watcher recompute the
			// totals. It then highlights this preset and restyles the other two. Moving the cursor
			// to the end lets any further typing append to the amount.
			case R.id.text1:

				trackamt.setText(amt1.getText().toString());
				trackamt.setSelection(trackamt.getText().length());
				amt1.setBackgroundResource(R.drawable.rectangle_blue_bg);
				amt2.setBackgroundResource(R.drawable.custom_profile);
				amt3.setBackgroundResource(R.drawable.custom_profile);

				amt1.setTextColor(ContextCompat.getColor(getContext(),R.color.white));

				amt2.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color));
				amt2.setPadding(padding_15dp, padding_10dp, padding_15dp,
						padding_10dp);
				amt3.setPadding(padding_15dp, padding_10dp, padding_15dp,
						padding_10dp);
				amt3.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color));

				break;
			// Same as the first preset, with the second one highlighted.
			case R.id.text2:

				trackamt.setText(amt2.getText().toString());
				trackamt.setSelection(trackamt.getText().length());
				amt2.setBackgroundResource(R.drawable.rectangle_blue_bg);
				amt1.setBackgroundResource(R.drawable.custom_profile);
				amt3.setBackgroundResource(R.drawable.custom_profile);

				amt2.setTextColor(ContextCompat.getColor(getContext(),R.color.white));

				amt1.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color));

				amt3.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color));
				amt1.setPadding(padding_15dp, padding_10dp, padding_15dp,
						padding_10dp);
				amt3.setPadding(padding_15dp, padding_10dp, padding_15dp,
						padding_10dp);
				break;
			// Same as the first preset, with the third one highlighted.
			case R.id.text3:
				trackamt.setText(amt3.getText().toString());
				trackamt.setSelection(trackamt.getText().length());
				amt3.setBackgroundResource(R.drawable.rectangle_blue_bg);
				amt2.setBackgroundResource(R.drawable.custom_profile);
				amt1.setBackgroundResource(R.drawable.custom_profile);

				amt3.setTextColor(ContextCompat.getColor(getContext(),R.color.white));

				amt1.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color));

				amt2.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color));
				amt2.setPadding(padding_15dp, padding_10dp, padding_15dp,
						padding_10dp);
				amt1.setPadding(padding_15dp, padding_10dp, padding_15dp,
						padding_10dp);
				break;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns all three presets to the unselected background and text colour, then reapplies the
	 * dp padding computed in onCreateView.
	 */
	public void resetSelection() {
		amt1.setBackgroundResource(R.drawable.custom_profile);
		amt2.setBackgroundResource(R.drawable.custom_profile);
		amt3.setBackgroundResource(R.drawable.custom_profile);

		amt1.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color));

		amt2.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color));

		amt3.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color));
		amt1.setPadding(padding_15dp, padding_10dp, padding_15dp,
				padding_10dp);
		amt3.setPadding(padding_15dp, padding_10dp, padding_15dp,
				padding_10dp);
		amt2.setPadding(padding_15dp, padding_10dp, padding_15dp,
				padding_10dp);
	}

	/**
	 * @description It verifies the request and response amount.
	 * @return true when both amounts match
	 */
	private boolean validateRequestAndResponseAmount() {
		// Compares the proposal's total plus top-up plus convenience fee against
		// requestResponseVO's amount, treating differences up to 1e-06 as equal. requestResponseVO
		// must be set before this is called. Example: 7040.0 against 7040.0000001 matches.
		boolean flag = false;
		double requestAmount = 0.0, responseAmount = 0.0, difference = 0.0;
		requestAmount = proposalResponceVO.getTotalAmount()
				+ proposalResponceVO.getTopupAmount() + proposalResponceVO.getConvenienceFeeAmount();
		responseAmount = requestResponseVO.getAmount();
		difference = Math.abs(requestAmount - responseAmount);
		if (difference <= 1e-06) {
			flag = true;
		}
		return flag;
	}

	private void clearAllFragments() {
		// Queues one pop for each entry present when the loop starts. Pops run later, so the count
		// read by the loop does not shrink while it runs.
		FragmentManager fm = getActivity().getSupportFragmentManager();
		for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
			fm.popBackStack();
		}
	}

	/**
	 * Runs at the start of every sendRequest, so each attempt gets a new progress dialog and
	 * preference helper. If reading host.properties fails, the error is printed and properties and
	 * baseUrl keep their earlier values, which are null on the first call.
	 */
	public void setVolleyProperties() {
		dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			PropertyManager propertyManager = new PropertyManager(
					getActivity());
			properties = propertyManager.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(
					true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * One-button dialog that back and outside touches cannot cancel, so the button is the only way
	 * out. An actionType of networkenable opens system settings, error leaves this screen, and any
	 * other value just closes the dialog.
	 */
	public void singleAlertDialogBox(String msg, String buttonText,
			final String actionType) {
		// Local dialog, separate from the progress dialog field of the same name.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button okBtn = (Button) dialog.findViewById(R.id.close);
		TextView message = (TextView) dialog.findViewById(R.id.msg);
		message.setText(msg);
		okBtn.setText(buttonText);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (actionType.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(
							android.provider.Settings.ACTION_SETTINGS);
					startActivity(intent);
				} else if (actionType.equalsIgnoreCase("error")) {
					getFragmentManager().popBackStack();
				}
			}
		});
	}

	/**
	 * Replaces the current activity with a fresh main screen, passing isSignUp as false.
	 */
	private void landingScreen() {
		Intent intent = new Intent(getActivity(),
				MainscreenFragmentActivity.class);
		intent.putExtra("isSignUp", false);
		getActivity().finish();
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * Writes into static header views of the host activity: it hides the drawer icon, shows the
	 * back button and sets the title. The sign-up header is updated only when isSignUp is true.
	 */
	private void setHeader(View rootView) {
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerbackbutton
				.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle
				.setText(R.string.payment_details_screen);
		if (isSignUp) {
			MainscreenFragmentActivity.signup_header_txt
					.setText(R.string.payment_details_screen);
			MainscreenFragmentActivity.signup_backbtn.setVisibility(View.VISIBLE);
			MainscreenFragmentActivity.signup_backbtn
					.setOnClickListener(backButtonFn);
		}
	}

	/**
	 * Replaces the content of frame_container and records the transaction on the back stack, so
	 * back returns to this screen.
	 */
	private void startFragment(Fragment fragment) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.push_left_in,
				R.anim.push_left_out, R.anim.push_right_in,
				R.anim.push_right_out);
		fragmentTransaction.replace(R.id.frame_container, fragment);
		fragmentTransaction.addToBackStack(getString(R.string.payment_details_screen));
		fragmentTransaction.commit();
	}

	/**
	 * Posts requestBody to url, and success goes to getSuccessData. On error the progress dialog
	 * is closed. For the merchant-mail request the error message is passed to getSuccessData, so
	 * the flow still reaches the confirmation screen. Other requests show the server message, or a
	 * fallback text, in a dialog that leaves the screen.
	 */
	private void callVollyService(String url, final String requestBody,
			final String actionType, int timeOut) {
		GenericServiceRequest jsonObjectRequest = new GenericServiceRequest(url,
				requestBody, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						getSuccessData(response, actionType);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						if (actionType.equalsIgnoreCase(PROPOSAL_SUBSCRIPTIONMAILSTOMERCHANT)) {
							getSuccessData(error.getMessage(), actionType);
						} else {
							if (error.getMessage() != null
									&& !error.getMessage().isEmpty()) {
								singleAlertDialogBox(error.getMessage(),
										"ok", "error");
							} else {
								singleAlertDialogBox(
										getString(R.string.no_response_from_server),
										"ok", "error");
							}
						}
					}
				}, timeOut);
		int socketTimeout = timeOut;
		// The socket timeout equals the request timeout, with one retry and a backoff multiplier
		// of 1.0. That allows at most two attempts, each with the same timeout.
		DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				1,
				1.0F);
		jsonObjectRequest.setRetryPolicy(policy);
		// The queue is created on first use and reused. Requests carry the PAYMENTDETAILSFRAGMENT tag.
		if (mRequestQueue == null) {
			mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		}
		// The tag lets the queue cancel this fragment's requests as a group.
		jsonObjectRequest.setTag(PAYMENTDETAILSFRAGMENT);
		mRequestQueue.add(jsonObjectRequest);
	}

	/**
	 * Chooses between the paid and free flows from the plan total plus topup. Example: a total of
	 * 0 with no top-up gives 0 and takes the no-payment path, while a total of 0 with topup 1000
	 * goes to PaymentFragment.
	 */
	private void sendRequest() {
		setVolleyProperties();
		try {
			double finalAmount = proposalResponceVO.getTotalAmount()+topup;
			if (NetworkStatus.isInternetConnectionAvailable(getActivity())) {
				if (finalAmount > 0) {
					// Session and user identifiers from preferences go into the shared proposal
					// before it is handed on. The token and merchant id are looked up under the
					// user id followed by a suffix.
					proposalResponceVO.setToken(prefs.getToken(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId())
							+ "token"));
					proposalResponceVO.setAppId(prefs.getAppID());
					proposalResponceVO.setDeviceId(prefs.getDeviceID());
					proposalResponceVO.setSessionID(prefs.getSessionID());
					proposalResponceVO.setUserId(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId()));
					proposalResponceVO.setMerchantId(prefs.getMerchantId(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId())
							+ "merchantId"));
					proposalResponceVO.setTopupAmount(topup);	
					proposalResponceVO.setConvenienceFeeAmount(convenienceAmount);
					startFragment(PaymentFragment.getNewInstance(proposalResponceVO, isSignUp,
							true,fillingtype,bundleVO.getBundleName()));
				} else {
					// Nothing to charge, so the proposal is sent to the server directly instead of
					// opening payment.
					setUrlRequestBody(NOPAYMENT);
				}
			} else {

				singleAlertDialogBox(
						getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the progress dialog, then builds url and body for one of two calls; for any other
	 * actionType nothing is sent.
	 */
	private void setUrlRequestBody(final String actionType) {
		dialog.show();
		String url = null;
		String requestBody = null;
		if (actionType.equalsIgnoreCase(NOPAYMENT)) {
			proposalResponceVO.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			proposalResponceVO.setAppId(prefs.getAppID());
			proposalResponceVO.setDeviceId(prefs.getDeviceID());
			proposalResponceVO.setSessionID(prefs.getSessionID());
			// The free path forces the top-up to 0 and marks the proposal as a plan upgrade before
			// it is serialised to JSON.
			proposalResponceVO.setTopupAmount(0);
			proposalResponceVO.setUserId(prefs
					.getUserIdByEmailOrMobileNo(prefs
							.getCurrentUserLoginId()));
			proposalResponceVO.setPlanUpgrade(true);
			proposalResponceVO.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs
							.getCurrentUserLoginId())
					+ "merchantId"));
			url = baseUrl
					+ properties
							.getProperty("proposal.payment.update.servicePath");
			requestBody = ObjectMapperUtil
					.convertObjectToJSONString(proposalResponceVO);
			// The update call uses timeOut3mints, while the follow-up merchant-mail call below
			// uses timeOut20Sec.
			callVollyService(url, requestBody, actionType,
					timeOut3mints);
		}else if(actionType.equalsIgnoreCase(PROPOSAL_SUBSCRIPTIONMAILSTOMERCHANT)){
			// Sends the proposal as already filled in by the NOPAYMENT step.
			url = baseUrl
					+ properties
					.getProperty("proposal.subscriptionmailstomerchant.servicePath");
			requestBody = ObjectMapperUtil
					.convertObjectToJSONString(proposalResponceVO);
			callVollyService(url, requestBody, actionType,
					timeOut20Sec);
		}
	}

	/**
	 * Drives the free flow as a chain. A NOPAYMENT success starts the merchant-mail call if the
	 * device is still online, and a merchant-mail result opens the confirmation screen. The
	 * response text itself is not read.
	 */
	public void getSuccessData(String volleyResponse, String actionType) {
		try {
			dialog.dismiss();
			if (actionType.equalsIgnoreCase(NOPAYMENT)) {
				if (NetworkStatus
						.isInternetConnectionAvailable(getActivity())) {
					setUrlRequestBody(PROPOSAL_SUBSCRIPTIONMAILSTOMERCHANT);	
				} else {

					singleAlertDialogBox(
							getString(R.string.net_connection_appear_offline),
							getString(R.string.ok), "networkenable");

				}
			}
			else if(actionType.equalsIgnoreCase(PROPOSAL_SUBSCRIPTIONMAILSTOMERCHANT)){
			// The confirmation screen receives the sign-up flag, the filling type, the plan name
			// and NOPAYMENT as its last argument.
			startFragment(new PGPaymentConfirmationFragment(isSignUp, true,false,fillingtype,
                    bundleVO.getBundleName(),NOPAYMENT));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
