/*
 * Lets the user choose and order the payment options in a short list shown as two grids: the
 * selected options on top and the unselected ones below. Items come from preferences, or are
 * seeded from resource arrays on first use. A tap moves an item to the other grid. A long press
 * starts a drag that carries a PassObject, and the ItemOnDragListener on each cell inserts the
 * dragged item at the target cell's position. Any change shows the save button; moveToBack
 * compares the selected list with the snapshot taken at load and, through a dialog, either saves
 * fresh copies to preferences or leaves.
 */
package com.raltevan.uno.main.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.LinearLayoutAbsListView;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.vo.ShortListVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class ShortListFragment is implemented for ShortList fragment .
 */
public class ShortListFragment extends Fragment implements ServiceConstants {

	/**
	 * Full stored list, read from preferences or seeded in initItems; it is only the source that
	 * the two grid lists are split from.
	 */
	public ArrayList<ShortListVo> arraylist;
	/**
	 * Rebuilt from scratch when the user confirms saving, selected items first and then unselected
	 * ones, and written to preferences.
	 */
	public ArrayList<ShortListVo> arraylistFinal;
	public SharedPreferenceDataUtil prefs;
	public GridView listView1;
	public GridView gridView3;
	public Button btnSave;
	public ItemListAdapterSelected myItemListAdapter1;
	public ItemListAdapterUnselected myItemListAdapter2;

	/**
	 * The adapters hold these same list objects, so the click and drop handlers change them in
	 * place and then call notifyDataSetChanged to redraw.
	 */
	public List<ShortListVo> selectedItemsList;
	public List<ShortListVo> unSelectedItemsList;
	/**
	 * The three typed arrays are obtained and recycled inside initItems, so they must not be read
	 * after it returns.
	 */
	public TypedArray Imageid;
	public TypedArray fullList;
	public TypedArray shortList;
	/**
	 * Snapshot of the selected items in load order; moveToBack compares it by name and position to
	 * detect edits.
	 */
	public List<ShortListVo> tempList;

	/**
	 * Set by moveToBack while it compares; false means the selected names matched tempList
	 * position by position.
	 */
	public boolean isChangedList = false;
	/**
	 * Each pane is given its grid through setAbsListView in onCreateView.
	 */
	public LinearLayoutAbsListView area1;
	public LinearLayoutAbsListView area3;

	public ShortListFragment() {
	}

	/**
	 * The ItemBaseAdapter.
	 */
	public class ItemBaseAdapter extends BaseAdapter {
		/**
		 * The live list this adapter shows; getList returns this same reference, which the drag
		 * and click handlers mutate directly.
		 */
		public List<ShortListVo> list;
		public Context context;

		public ItemBaseAdapter(Context context, List<ShortListVo> list) {
			this.context = context;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			// The id is just the position, so ids change as items move between or within lists.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}

		public List<ShortListVo> getList() {
			return list;
		}
	}

	// to avoid costly findViewById()
	public static class ViewHolder {
		public ImageView icon;
		public TextView text;
	}

	/**
	 * The ItemListAdapterSelected.
	 */
	public class ItemListAdapterSelected extends ItemBaseAdapter {

		public ItemListAdapterSelected(Context context, List<ShortListVo> list) {
			super(context, list);
		}

		/**
		 * Rows are recycled through the ViewHolder tag. The icon is picked by a case-insensitive
		 * match of the item name against localized strings. A name that matches none of them
		 * leaves the icon as the inflated or recycled view already had it.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// Casts the context to Activity, so this adapter must be built with an Activity,
				// as onCreateView does.
				LayoutInflater layoutInflater = ((Activity) context)
						.getLayoutInflater();
				convertView = layoutInflater.inflate(
						R.layout.custom_gridview_circle, null);

				holder = new ViewHolder();
				holder.icon = ((ImageView) convertView
						.findViewById(R.id.grid_image));
				holder.text = ((TextView) convertView
						.findViewById(R.id.grid_text));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// grid_text
			holder.text.setText(list.get(position).getName());
			if (list.get(position).getName()
					.equalsIgnoreCase(getActivity().getString(R.string.xpress_pay))) {
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.expresspay_services_icon));
			}
			else if (list.get(position).getName()
					.equalsIgnoreCase(getActivity().getString(R.string.save_orders))) {
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.saved_orders_icon_big));
			}
			else if (list.get(position).getName().equalsIgnoreCase(getActivity().getString(R.string.recharge))) {
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.recharge_services_icon));
			}
			else if (list.get(position).getName().equalsIgnoreCase(getActivity().getString(R.string.bill_pay))) {
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.billpay_services_icon));
			}
			else if (list.get(position).getName().equalsIgnoreCase(getActivity().getString(R.string.cash_pos))) {
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.cash_pos_icon));
			}
			else if (list.get(position).getName().equalsIgnoreCase(getActivity().getString(R.string.utilities))) {
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.utility_services_icon));
			}
			else if (list.get(position).getName().equalsIgnoreCase(getActivity().getString(R.string.insurance))) {
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.insurance_services_icon));
			}
			else if (list.get(position).getName().equalsIgnoreCase(getActivity().getString(R.string.title_activity_dmt))) {
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.dmt_services_icon2));
			}
			else if (list.get(position).getName().equalsIgnoreCase(getActivity().getString(R.string.travel))) {
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.travel_services_icon));
			}
			// A new listener is attached on every bind, so a recycled cell always drops relative
			// to the item it currently shows.
			convertView.setOnDragListener(new ItemOnDragListener(list.get(
					position)));
			return convertView;
		}
	}

	/**
	 * The ItemListAdapterUnselected.
	 */
	public class ItemListAdapterUnselected extends ItemBaseAdapter {

		public ItemListAdapterUnselected(Context context, List<ShortListVo> list) {
			super(context, list);
		}

		/**
		 * Same binding as the selected adapter, but inflates the custom_payment_list row layout
		 * for the lower grid.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				LayoutInflater layoutInflater = ((Activity) context)
						.getLayoutInflater();
				convertView = layoutInflater.inflate(
						R.layout.custom_payment_list, null);

				holder = new ViewHolder();
				holder.icon = ((ImageView) convertView
						.findViewById(R.id.grid_image));
				holder.text = ((TextView) convertView
						.findViewById(R.id.grid_text));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// grid_text
			holder.text.setText(list.get(position).getName());
			if (list.get(position).getName()
					.equalsIgnoreCase(getActivity().getString(R.string.xpress_pay))) {
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.expresspay_services_icon));
			}
			else if (list.get(position).getName()
					.equalsIgnoreCase(getActivity().getString(R.string.save_orders))) {
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.saved_orders_icon_big));
			}
			else if (list.get(position).getName().equalsIgnoreCase(getActivity().getString(R.string.recharge))) {
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.recharge_services_icon));
			}
			else if (list.get(position).getName().equalsIgnoreCase(getActivity().getString(R.string.bill_pay))) {
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.billpay_services_icon));
			}
			else if (list.get(position).getName().equalsIgnoreCase(getActivity().getString(R.string.cash_pos))) {
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.cash_pos_icon));
			}
			else if (list.get(position).getName().equalsIgnoreCase(getActivity().getString(R.string.utilities))) {
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.utility_services_icon));
			}
			else if (list.get(position).getName().equalsIgnoreCase(getActivity().getString(R.string.insurance))) {
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.insurance_services_icon));
			}
			else if (list.get(position).getName().equalsIgnoreCase(getActivity().getString(R.string.title_activity_dmt))) {
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.dmt_services_icon2));
			}
			else if (list.get(position).getName().equalsIgnoreCase(getActivity().getString(R.string.travel))) {
				holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.travel_services_icon));
			}
			convertView.setOnDragListener(new ItemOnDragListener(list.get(
					position)));
			return convertView;
		}
	}

	/**
	 * Travels as the drag's local state from the long-click handler to the drop handler; it holds
	 * the dragged cell, its item and the list that item came from.
	 */
	public static class PassObject {
		public View view;
		public ShortListVo shortListVo;
		public List<ShortListVo> srcList;

		public PassObject(View v, ShortListVo mt, List<ShortListVo> sl) {
			view = v;
			shortListVo = mt;
			srcList = sl;
		}
	}

	/**
	 * The ItemOnDragListener.
	 */
	public class ItemOnDragListener implements View.OnDragListener {

		/**
		 * The item shown by the cell that receives the drop; its index in the destination list
		 * decides where the dragged item lands.
		 */
		public ShortListVo me;

		public ItemOnDragListener(ShortListVo me) {
			this.me = me;
		}

		@Override
		public boolean onDrag(View v, DragEvent event) {
			// Returns true for every event, including ACTION_DRAG_STARTED, which Android requires
			// before it sends this view the later events such as ACTION_DROP.
			final int action = event.getAction();

			switch (action) {
			case DragEvent.ACTION_DRAG_STARTED:
				break;

			case DragEvent.ACTION_DRAG_ENTERED:
				break;

			case DragEvent.ACTION_DRAG_EXITED:
				break;

			case DragEvent.ACTION_DROP:
				// Dropped, move the item into the target list
				PassObject passObject = (PassObject) event.getLocalState();
				View view = passObject.view;
				ShortListVo shortListVo = passObject.shortListVo;
				List<ShortListVo> srcList = passObject.srcList;
				// Both grids are found as the parents of the cells, so each cell must be a direct
				// child of its AbsListView.
				AbsListView startgv = (AbsListView) view.getParent();
				ItemBaseAdapter startAdapter = (ItemBaseAdapter) startgv
						.getAdapter();

				AbsListView newView = (AbsListView) v.getParent();
				ItemBaseAdapter newAdapter = (ItemBaseAdapter) newView
						.getAdapter();
				List<ShortListVo> destList = newAdapter.getList();

				// The dragged item is inserted at the index the drop-target item holds in its
				// list once the dragged item is removed, so it takes that slot and pushes the
				// target one place later. Dropping an item on itself changes nothing.
				int srcIdx = srcList.indexOf(shortListVo);
				int destIdx = destList.indexOf(me);

				// Compares list objects by identity, so a drop onto the same cell in the same grid
				// is ignored. Example in one list [A,B,C]: dragging C onto A removes C to give
				// [A,B], then indexOf(A)=0, giving [C,A,B]; dragging A onto C gives [B,C], then
				// indexOf(C)=1, giving [B,A,C].
				if (srcList == destList && srcIdx == destIdx) {
					// same location, do nothing
				} else {
					// Inserts only if the removal found the item, so a failed removal cannot
					// duplicate it; the index of the target is looked up again after the removal
					// because that removal can shift it.
					if (removeItemToList(srcList, shortListVo)) {
						destList.add(destList.indexOf(me), shortListVo);
					}
					startAdapter.notifyDataSetChanged();
					newAdapter.notifyDataSetChanged();
				}
				// The save button is shown even when the drop changed nothing.
				btnSave.setVisibility(View.VISIBLE);
				break;

			case DragEvent.ACTION_DRAG_ENDED:
			default:
				break;
			}
			return true;
		}

	}

	// The OnItemLongClickListener
	public OnItemLongClickListener unSelectedItemLongClickListener = new OnItemLongClickListener() {

		// Packs the pressed cell, its item and the adapter's live list into a PassObject. The
		// ClipData is empty because the data travels as local state. Returning true consumes the
		// press so no click follows.
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View v,
				int position, long id) {
			ShortListVo mt = (ShortListVo) parent
					.getItemAtPosition(position);
			List<ShortListVo> srcList = ((ItemBaseAdapter) parent
					.getAdapter()).getList();
			PassObject passObject = new PassObject(v, mt, srcList);
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
			v.startDrag(data, shadowBuilder, passObject, 0);

			return true;
		}
	};

	// The OnItemLongClickListener
	public OnItemLongClickListener selectedItemLongClickListener = new OnItemLongClickListener() {

		// Identical to the handler for the lower grid; the two differ only in which grid they are
		// attached to.
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View v,
				int position, long id) {
			ShortListVo mt = (ShortListVo) parent
					.getItemAtPosition(position);
			List<ShortListVo> srcList = ((ItemBaseAdapter) parent
					.getAdapter()).getList();
			PassObject passObject = new PassObject(v, mt, srcList);
			ClipData data = ClipData.newPlainText("", "");
			DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
			v.startDrag(data, shadowBuilder, passObject, 0);

			return true;
		}
	};

	/**
	 * Builds the working lists. The saved full list is split by its isSelected flag, keeping the
	 * stored order for both grids, and the selected items are also copied into tempList for the
	 * later comparison.
	 */
	private void initItems() {
		prefs = new SharedPreferenceDataUtil(getActivity());
		arraylist = new ArrayList<>();
		arraylist = prefs.getFullListData();
		selectedItemsList = new ArrayList<>();
		tempList = new ArrayList<>();
		unSelectedItemsList = new ArrayList<>();

		Imageid = getResources().obtainTypedArray(R.array.payment_option_icons);
		fullList = getResources().obtainTypedArray(R.array.payment_option_list);
		shortList = getResources().obtainTypedArray(R.array.short_list);

		// Seeding on first use: each index below shortList.length() takes its name from short_list
		// and is selected, while the rest take the fullList name at that same index and are
		// unselected. Example: with 9 full entries and 4 short ones, indexes 0–3 come from
		// short_list and 4–8 from payment_option_list.
		if(arraylist.size() <= 0){
			for(int i=0; i<fullList.length(); i++){
				ShortListVo arrayListVo = new ShortListVo();
				if(i<shortList.length()){
					arrayListVo.setName(shortList.getString(i));
					arrayListVo.setIsSelected(true);
				}else{
					arrayListVo.setName(fullList.getString(i));
					arrayListVo.setIsSelected(false);
				}
				arraylist.add(arrayListVo);
			}
			// Seeded data is committed at once, so later loads skip this branch.
			prefs.setFullListData(arraylist);
			prefs.commit();
		}

		for(int i=0; i<arraylist.size(); i++){
			if(arraylist.get(i).getIsSelected()){
				selectedItemsList.add(arraylist.get(i));
				tempList.add(arraylist.get(i));
			}
		}

		for(int j=0; j<arraylist.size(); j++){
			if(!arraylist.get(j).getIsSelected()){
				unSelectedItemsList.add(arraylist.get(j));
			}
		}

		// Recycling must come after the last read from these arrays.
		Imageid.recycle();
		fullList.recycle();
		shortList.recycle();
	}

	// add item to list
	private boolean addItemToList(List<ShortListVo> list, ShortListVo item) {
		// Appends at the end, so a tapped item always lands last in the other grid.
		return list.add(item);
	}

	/**
	 * Uses List.remove(Object), which removes the first equal element and reports whether one was
	 * found; callers add to the other list only on true.
	 */
	private boolean removeItemToList(List<ShortListVo> list, ShortListVo item) {
		return list.remove(item);
	}

	// GridView OnItemClickListener
	public OnItemClickListener favlistOnItemClickListener = new OnItemClickListener() {

		// A tap in the selected grid moves the item to the end of the unselected list, then both
		// grids redraw and the save button appears.
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			ShortListVo item = (ShortListVo) parent
					.getItemAtPosition(position);
			if (removeItemToList(selectedItemsList, item)) {
				addItemToList(unSelectedItemsList, item);
			}
			myItemListAdapter1.notifyDataSetChanged();
			myItemListAdapter2.notifyDataSetChanged();
			btnSave.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * The reverse move: a tap in the unselected grid appends the item to the selected list.
	 */
	public OnItemClickListener availlistOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			ShortListVo item = (ShortListVo) parent
					.getItemAtPosition(position);
			if (removeItemToList(unSelectedItemsList, item)) {
				addItemToList(selectedItemsList, item);
			}
			myItemListAdapter1.notifyDataSetChanged();
			myItemListAdapter2.notifyDataSetChanged();
			btnSave.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Order matters: initItems must run before the adapters are built, because it creates the
	 * lists the adapters keep by reference.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.short_list_options, container,
				false);
		setHeader();
		btnSave = (Button) rootView.findViewById(R.id.btnSave);
		// Hidden until a tap or drop changes something.
		btnSave.setVisibility(View.GONE);
		listView1 = (GridView) rootView.findViewById(R.id.gridview1);
		gridView3 = (GridView) rootView.findViewById(R.id.gridview2);
		area1 = (LinearLayoutAbsListView) rootView.findViewById(R.id.pane1);
		area3 = (LinearLayoutAbsListView) rootView.findViewById(R.id.pane3);
		area1.setAbsListView(listView1);
		area3.setAbsListView(gridView3);
		initItems();
		myItemListAdapter1 = new ItemListAdapterSelected(getActivity(),
				selectedItemsList);
		myItemListAdapter2 = new ItemListAdapterUnselected(getActivity(),
				unSelectedItemsList);
		listView1.setAdapter(myItemListAdapter1);
		gridView3.setAdapter(myItemListAdapter2);
		listView1.setOnItemClickListener(favlistOnItemClickListener);
		gridView3.setOnItemClickListener(availlistOnItemClickListener);
		listView1.setOnItemLongClickListener(selectedItemLongClickListener);
		gridView3.setOnItemLongClickListener(unSelectedItemLongClickListener);
		btnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				moveToBack();

			}
		});
		return rootView;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Reverses part of setHeader: it hides the hint button and locks the drawer closed again.
		MainscreenFragmentActivity.hintFavorite.setVisibility(View.GONE);
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}
	/**
	 **Hint button click listener& shows message
	 **/
	public OnClickListener hintButtonFn = new OnClickListener() {

		@Override
		public void onClick(View v) {
			singleAlertDialogBox(getString(R.string.hint_favorite), getString(R.string.ok),"");
		}
	};
	/*double dailog box*/
	public void doubleAlertDialogBox(String message, String doubleButtonType) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.double_button_dialogbox);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		Button yesbutton = (Button) dialog.findViewById(R.id.yes);
		Button nobutton = (Button) dialog.findViewById(R.id.no);
		nobutton.setVisibility(View.VISIBLE);
		TextView messageTextView = (TextView) dialog.findViewById(R.id.message);
		messageTextView.setText(message);
		dialog.show();
		/*on button no click dialog dismiss*/
		nobutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				startFrament(new LandingScreenFragment(), false);
				MainscreenFragmentActivity.selectNavigationMenu(0);
			}
		});
		/*on button yes click dialog dismiss*/
		yesbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// New ShortListVo copies are written in display order. Example: selected [A,B] and
				// unselected [C] save as A(true), B(true), C(false), which initItems later splits
				// back into the same two grids.
				arraylistFinal = new ArrayList<>();
				for(int i=0; i<selectedItemsList.size(); i++){
					ShortListVo arrayListVo = new ShortListVo();
					arrayListVo.setName(selectedItemsList.get(i).getName());
					arrayListVo.setIsSelected(true);
					arraylistFinal.add(arrayListVo);
				}
				for(int i=0; i<unSelectedItemsList.size(); i++){
					ShortListVo arrayListVo = new ShortListVo();
					arrayListVo.setName(unSelectedItemsList.get(i).getName());
					arrayListVo.setIsSelected(false);
					arraylistFinal.add(arrayListVo);
				}
				prefs.setFullListData(arraylistFinal);
				prefs.commit();
				startFrament(new LandingScreenFragment(), false);
				MainscreenFragmentActivity.selectNavigationMenu(0);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Decides how to leave. If tempList and the selected list have equal size, names are compared
	 * case-insensitively index by index, and any mismatch asks to save; otherwise it goes straight
	 * to the landing screen. A different size asks to save when the selection is non-empty and
	 * warns when it is empty. Example: tempList [A,B,C] against [B,A,C] mismatches at index 0, so
	 * the dialog opens. Changes made only in the unselected grid's order are not detected.
	 */
	private void moveToBack(){
		if(tempList.size() == selectedItemsList.size()){
			for(int j=0; j<selectedItemsList.size(); j++){
				if(!selectedItemsList.get(j).getName().equalsIgnoreCase(tempList.get(j).getName())){
					isChangedList =true;
					break;
				}else{
					isChangedList = false;
				}
			}
			if(isChangedList){
				doubleAlertDialogBox(getString(R.string.do_you_want_to_save), "");
			}else{
				startFrament(new LandingScreenFragment(), false);
			}
		}else if(selectedItemsList.size() > 0){
			doubleAlertDialogBox(getString(R.string.do_you_want_to_save), "");
		}else{
			singleAlertDialogBox(getString(R.string.list_not_empty), getString(R.string.ok),"");
		}
	}

	/*sets headers views and widgets*/
	private void setHeader() {
		MainscreenFragmentActivity.drawerImage.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.myshortlist);
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);
		MainscreenFragmentActivity.notification.setVisibility(View.GONE);
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		MainscreenFragmentActivity.hintFavorite.setOnClickListener(hintButtonFn);
		MainscreenFragmentActivity.hintFavorite.setVisibility(View.VISIBLE);
	}

	/**
	 * Frgments change with the help of Framlayout
	 *
	 * @param fragment
	 *            instance of that fragment which shows on the main acivity.
	 *
	 * @param isAdditon
	 *            boolean value for checking animation of fragment navigation
	 */
	private void startFrament(Fragment fragment, boolean isAdditon) {
		// Replaces whatever is in frame_container. isAdditon picks the push-left animations when
		// true and the push-right ones otherwise; every call here passes false. The commit runs
		// asynchronously.
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		if (isAdditon) {
			fragmentTransaction.setCustomAnimations(R.anim.push_left_in,
					R.anim.push_left_out);
		} else {
			fragmentTransaction.setCustomAnimations(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		fragmentTransaction.replace(R.id.frame_container, fragment);
		fragmentTransaction.commit();
	}

	/*String messag to show single button dailog ,button name and dialog type (networkenable)
	 * opens network setting page
	 */
	public void singleAlertDialogBox(String msg, String btnName,
			final String dialogType) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button button = (Button) dialog.findViewById(R.id.close);
		TextView textViewMsg = (TextView) dialog.findViewById(R.id.msg);
		textViewMsg.setText(msg);
		button.setText(btnName);
		if (dialogType.equalsIgnoreCase("networkenable")) {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}
		dialog.show();
		/*on butoon button dailog dismiss
		 * opens network setting page
		 */
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				if (dialogType.equalsIgnoreCase("networkenable")) {
					Intent myIntent = new Intent(
							Settings.ACTION_SETTINGS);
					startActivity(myIntent);
				}

			}
		});
	}
}
