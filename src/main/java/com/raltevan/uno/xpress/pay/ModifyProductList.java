/*
 * Lets the user tick or untick the products of the current order in a list, then keeps only the
 * ticked ones, recomputes the subtotal and moves to the next screen. All state sits in the static
 * transactionVO, which is set by the constructor or restored from the saved bundle. The adapter
 * shows that order's product list itself, so changing check flags changes what the list displays.
 * headerView takes over the shared header widgets of MainscreenFragmentActivity and onDestroyView
 * hands them back. Saving runs filterCheckedProducts, which runs calculateTotalAmount, before the
 * fragment is replaced.
 */
package com.raltevan.uno.xpress.pay;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.ProductVO;
import com.raltevan.sdk.vo.TransactionVO;
import com.raltevan.uno.adapter.ModifyProductListAdatper;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.utils.UtilManager;

import java.util.ArrayList;
import java.util.List;

public class ModifyProductList extends Fragment implements OnClickListener, ServiceConstants, PaymentTransactionConstants {

	public ListView itemListView;
	public LinearLayout ll;
	public Button save_orders;
	public ModifyProductListAdatper CartProductadapter;
	/**
	 * Because this is static, constructing a new instance or restoring a bundle replaces the order
	 * for every instance, and the no-argument constructor keeps whatever order was set last.
	 */
	public static TransactionVO transactionVO;
	public int orientation;
	/**
	 * The dialog tests this with endsWith, so any flag ending in "noitems" matches.
	 */
	public String NO_ITEMS = "noitems";

	public ModifyProductList() {
	}

	public ModifyProductList(TransactionVO transactionVO) {
		ModifyProductList.transactionVO = transactionVO;
	}

	/**
	 * Adds amount times quantity for each product and rounds the running total after every
	 * addition. For example, 10.0 x 2 then 5.5 x 1 gives 20.0, then 25.5. An empty list yields
	 * 0.0. The result is written into the order, so transactionVO and its order must already
	 * exist.
	 */
	private void calculateTotalAmount(List<ProductVO> orderList) {
		double subTotalAmount = 0.0d;
		for (int i = 0; i < orderList.size(); i++) {
			subTotalAmount = subTotalAmount + orderList.get(i).getAmount() * orderList.get(i).getQuantity();
			subTotalAmount = UtilManager.roundAmount(subTotalAmount);
		}
		transactionVO.getOrderVO().setSubTotal(subTotalAmount);

	}

	/**
	 * Builds a new list of the ticked products in their original order and leaves the input list
	 * unchanged; the subtotal is computed from this filtered list only.
	 */
	private ArrayList<ProductVO> filterCheckedProducts(List<ProductVO> orderList) {
		ArrayList<ProductVO> orderProducts = new ArrayList<ProductVO>();
		for (int i = 0; i < orderList.size(); i++) {
			if (orderList.get(i).isCheck()) {
				orderProducts.add(orderList.get(i));
			}
		}
		calculateTotalAmount(orderProducts);
		return orderProducts;
	}

	private void finalPayAmount() {
		// The order's product list is replaced by the filtered one, so unticked products leave the
		// order itself and not just the display.
		transactionVO.getOrderVO().setOrderProducts(filterCheckedProducts(transactionVO.getOrderVO().getOrderProducts()));
		// The test "<= 1" includes an empty order, so no ticked products still leads to
		// ExpressPayFragment.
		if (transactionVO.getOrderVO().getOrderProducts().size() <= 1) {
			ExpressPayFragment.isShown = true;

			moveTOFragment(new ExpressPayFragment(transactionVO), false);
		} else {
			moveTOFragment(new ProductListFragment(transactionVO), false);
		}

	}

	/**
	 * Locks the drawer closed, hides the drawer image and the header back button, shows the order
	 * button labelled CheckAll and the add_items button labelled back, then points both buttons at
	 * this fragment's listeners.
	 */
	private void headerView() {
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.item_list);
		MainscreenFragmentActivity.orderbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.orderbutton.setText(R.string.CheckAll);
		MainscreenFragmentActivity.add_items.setText(R.string.back);
		MainscreenFragmentActivity.add_items.setVisibility(View.VISIBLE);

		MainscreenFragmentActivity.add_items.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.orderbutton.setOnClickListener(saveOrders);

	}

	/**
	 * When flag is false, the fragment is replaced with a right-push animation and no back-stack
	 * entry. When flag is true, it uses a left-push animation and adds a "ProductList" back-stack
	 * entry. Every call in this class passes false.
	 */
	private void moveTOFragment(Fragment fragment, boolean flag) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if (!flag) {
			transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		} else if (flag) {
			transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
			transaction.addToBackStack("ProductList");
		}
		transaction.replace(R.id.frame_container, fragment);
		transaction.commit();
	}

	/**
	 * Starts MainscreenFragmentActivity again as a new activity and uses the left-push transition.
	 */
	private void moveToHomeScreen() {
		Intent intent = new Intent(getActivity(), MainscreenFragmentActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Sets every product's check flag to the given value and refreshes the adapter; with an empty
	 * list nothing changes and no refresh happens.
	 */
	private void productSelection(boolean flag) {
		for (int i = 0; i < transactionVO.getOrderVO().getOrderProducts().size(); i++) {
			transactionVO.getOrderVO().getOrderProducts().get(i).setCheck(flag);
			CartProductadapter.notifyDataSetChanged();

		}

	}

	// Back button function
	public void goBack() {
		moveTOFragment(new ProductListFragment(transactionVO), false);
	}

	public OnClickListener saveOrders = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The label is compared case-insensitively with the two string resources. CheckAll
			// clears every tick and switches the label to decheckall, decheckall ticks every
			// product and switches back, and any other label does nothing.
			if (MainscreenFragmentActivity.orderbutton.getText().toString().equalsIgnoreCase(getString(R.string.CheckAll))) {
				MainscreenFragmentActivity.orderbutton.setText(R.string.decheckall);
				productSelection(false);
			} else if (MainscreenFragmentActivity.orderbutton.getText().toString().equalsIgnoreCase(getString(R.string.decheckall))) {
				MainscreenFragmentActivity.orderbutton.setText(R.string.CheckAll);
				productSelection(true);
			}
		}

	};

	/**
	 * Returns to ProductListFragment and then ticks every product again, so going back leaves
	 * every item of the unfiltered order selected.
	 */
	public OnClickListener backButtonFn = new OnClickListener() {

		@Override
		public void onClick(View v) {
			moveTOFragment(new ProductListFragment(transactionVO), false);
			productSelection(true);
		}
	};

	@Override
	public void onClick(View v) {
		// Only the save_orders button leads to filtering and navigation.
		if (v.getId() == R.id.save_orders) {
			finalPayAmount();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// orientation comes from UtilManager.orientationProcess in onCreateView; when it is 0 the
		// background is left alone. In both branches below, bg_main is set only when that stored
		// value equals portrait.
		if (orientation == 0) {
			return;
		}
		int currentOrientation = newConfig.orientation;
		if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {

			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				ll.setBackgroundResource(R.color.bg_main);
			}
		} else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				ll.setBackgroundResource(R.color.bg_main);
			}

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView;
		rootView = inflater.inflate(R.layout.modifyproductslist, container, false);
		// This restores the shared order before the adapter below reads its product list, using
		// the key that onSaveInstanceState writes.
		if (savedInstanceState != null) {
			transactionVO = (TransactionVO) savedInstanceState.getSerializable("transactionVO");
		}

		headerView();
		orientation = UtilManager.orientationProcess(getActivity());
		ll = (LinearLayout) rootView.findViewById(R.id.ll_item_cart);
		save_orders = (Button) rootView.findViewById(R.id.save_orders);
		itemListView = (ListView) rootView.findViewById(R.id.selected_items_listview);
		// The adapter receives the order's list object itself, so productSelection's flag changes
		// show up after notifyDataSetChanged.
		CartProductadapter = new ModifyProductListAdatper(getActivity(), R.layout.modifyproductsitem, transactionVO.getOrderVO().getOrderProducts());
		itemListView.setAdapter(CartProductadapter);

		save_orders.setOnClickListener(this);
		return rootView;
	}

	/**
	 * Undoes headerView: it hides the order button, shows the back button again, resets the label
	 * to save_order and clears both listeners so the shared header widgets stop calling into this
	 * fragment.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MainscreenFragmentActivity.orderbutton.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.orderbutton.setText(getString(R.string.save_order));
		MainscreenFragmentActivity.add_items.setVisibility(View.GONE);
		MainscreenFragmentActivity.add_items.setOnClickListener(null);
		MainscreenFragmentActivity.orderbutton.setOnClickListener(null);
	}

	@Override
	public void onResume() {
		// The drawer lock is applied again on every resume, not only when the view is created.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the shared order under "transactionVO", the key onCreateView reads back; this
		// needs the order object graph to be serializable.
		outState.putSerializable("transactionVO", transactionVO);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Every branch sets bg_main, so the background is the same whatever the orientation.
		int currentOrientation = getResources().getConfiguration().orientation;
		if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				ll.setBackgroundResource(R.color.bg_main);
			} else {
				ll.setBackgroundResource(R.color.bg_main);
			}
		}

		else {
			ll.setBackgroundResource(R.color.bg_main);
		}

	}

	// Shows a single-button message dialog
	public void singleAlertDialogBox(String massage, String buttontext, final String flag) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());
		// FILL_PARENT has the same value as MATCH_PARENT, so the dialog spans the full window
		// width.
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		Button btnAddsignature = (Button) dialog.findViewById(R.id.close);
		TextView dailogmessage = (TextView) dialog.findViewById(R.id.msg);
		dailogmessage.setText(massage);
		btnAddsignature.setText(buttontext);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		btnAddsignature.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (flag.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(getActivity(), MainscreenFragmentActivity.class);
					startActivity(intent);
				} else if (flag.endsWith(NO_ITEMS)) {
					moveTOFragment(new ProductListFragment(transactionVO), false);
				}
			}
		});
	}
}
