/*
 * Shows stored notifications grouped by category as tabs kept in step with a ViewPager of pages.
 * onCreateView reads its settings from the arguments bundle, clears the app's status-bar
 * notifications, and loads General notifications and the other categories from
 * NotificationDatabaseHandler into categoryList. That list drives both the tabs and a
 * NotificationTabsAdapter; when it is empty an empty layout is shown instead. A local
 * "RefreshNotification" broadcast, registered only between onResume and onPause, repeats the same
 * load and selects the tab named in the intent. Tab clicks move the pager through onTabChanged,
 * and page scrolls move the tab through onPageScrolled.
 */
package com.raltevan.uno.notifications.notification;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.raltevan.uno.notifications.R;
import com.raltevan.uno.notifications.adapters.NotificationTabsAdapter;
import com.raltevan.uno.notifications.handlers.NotificationDatabaseHandler;
import com.raltevan.uno.notifications.interfaces.HeaderCallback;
import com.raltevan.uno.notifications.interfaces.NotificationConstants;
import com.raltevan.uno.notifications.utils.MyTabFactory;
import com.raltevan.uno.notifications.utils.UtilManager;
import com.raltevan.uno.notifications.vo.CategoryVO;
import com.raltevan.uno.notifications.vo.NotificationVo;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.view.PagerAdapter;
import android.support.v4.content.LocalBroadcastManager;

public class NotificationCategoryFragment extends Fragment implements NotificationConstants, TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
    public BroadcastReceiver receiver;
    /**
     * Order matters: index i is both tab i and adapter page i. The list is replaced, not edited,
     * on each load.
     */
    public ArrayList<CategoryVO> categoryList = new ArrayList<CategoryVO>();
    public ViewPager mViewPager;
    public TabHost mTabHost;
    public HeaderCallback headerCallback;
    public LinearLayout ll_empty;
    public View rootView;
    /**
     * Copied from the arguments in onCreateView, passed on to the adapter and database handler,
     * and written out again in onSaveInstanceState.
     */
    public int frameResource;
    public long user_id;
    public long merchant_ID;
    public boolean isAdmin;
    public String dbName;
    public int dbVersion;

    public NotificationCategoryFragment() {
    }

    /**
     * TabHost.addTab rejects a spec that has no content source, so each spec first gets a
     * MyTabFactory.
     */
    public static void AddTab(Context activity, TabHost tabHost, TabHost.TabSpec tabSpec) {
        MyTabFactory tabFactory = new MyTabFactory(activity);
        tabSpec.setContent(tabFactory);
        tabHost.addTab(tabSpec);
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private void doubleAlertDialogBox(String message) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.double_button_dialogbox);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Button dialogOk = dialog.findViewById(R.id.yes);
        Button dialogCancel = dialog.findViewById(R.id.no);
        dialogCancel.setVisibility(View.VISIBLE);
        TextView title = dialog.findViewById(R.id.ttle);
        TextView contentMsg = dialog.findViewById(R.id.message);
        title.setText(R.string.alert);
        contentMsg.setText(message);
        dialogOk.setText(getString(R.string.enable_notifications));
        dialogCancel.setText(getString(R.string.later));
        dialog.show();

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_SETTINGS);
                // The action set last is the one in effect, and the package: URI below picks which
                // app's details page opens.
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                Uri uri = Uri.parse("package:" + getContext().getPackageName());
                intent.setData(uri);
                startActivity(intent);
            }
        });
    }


    /**
     * Builds a centred, single-line text indicator with its icon hidden. It returns null when the
     * context is null.
     */
    private View getTabIndicator(final Context context, final String str,
                                 final int i) {
        if (context == null) {
            return null;
        }
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.tab_layout, null);
        ImageView icon = view.findViewById(R.id.icon);
        icon.setVisibility(View.GONE);
        TextView title = view.findViewById(R.id.title);
        title.setSingleLine();
        title.setText(str);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        return view;
    }

    /**
     * Tabs are built from categoryList before the adapter receives the same list, so tab and page
     * indices match. The page listener lets swipes move the tab.
     */
    private void initPageViewer() {
        initialiseTabHost();
        // Fragment adapter
        PagerAdapter mDemoCollectionPagerAdapter = new NotificationTabsAdapter(getChildFragmentManager(), categoryList, user_id,
                merchant_ID, isAdmin, frameResource, headerCallback, dbName, dbVersion);
        // Set on the view pager and viewpager change listener
        mViewPager.setAdapter(mDemoCollectionPagerAdapter);
        // notifying the pager view, the data set has changed
        mDemoCollectionPagerAdapter.notifyDataSetChanged();
        mViewPager.addOnPageChangeListener(this);
    }

    private void initialiseTabHost() {
        for (int i = 0; i < categoryList.size(); i++) {
            // The tab tag is the category name plus two spaces, passed through
            // UtilManager.chckStringNull; the indicator shows the plain name.
            NotificationCategoryFragment.AddTab(getActivity(), this.mTabHost, this.mTabHost.newTabSpec(UtilManager.

                    chckStringNull(categoryList.get(i).getCategory() + "  ")).setIndicator(getTabIndicator(getContext(), categoryList.get(i).getCategory(), i)));

        }

        mTabHost.setOnTabChangedListener(this);
    }

    /**
     * All settings travel in the arguments bundle so they survive fragment re-creation.
     * headerCallback can go in as Serializable because HeaderCallback extends it.
     */
    public static NotificationCategoryFragment newInstance(int frameResource, long user_id, long merchantID,
                                                           boolean isAdmin, HeaderCallback headerCallback, String dbName,
                                                           int dbVersion) {
        NotificationCategoryFragment fragment = new NotificationCategoryFragment();
        Bundle args = new Bundle();
        args.putInt("frameResource", frameResource);
        args.putLong("merchant_ID", merchantID);
        args.putLong("user_id", user_id);
        args.putBoolean("isAdmin", isAdmin);
        args.putString("dbName", dbName);
        args.putInt("dbVersion", dbVersion);
        args.putSerializable("headerCallback", headerCallback);
        fragment.setArguments(args);
        return fragment;
    }

    private void setHeader() {
        // The listener is null, so the header gets only the title and no click action.
        headerCallback.setHeader(getString(R.string.notifications), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.notification_categories, container, false);

        // Without arguments the ids stay 0, isAdmin false, and dbName and headerCallback null;
        // setHeader below then calls through the null headerCallback.
        if (getArguments() != null) {
            headerCallback = (HeaderCallback) getArguments().getSerializable("headerCallback");
            frameResource = getArguments().getInt("frameResource");
            merchant_ID = getArguments().getLong("merchant_ID");
            user_id = getArguments().getLong("user_id");
            isAdmin = getArguments().getBoolean("isAdmin");
            dbName = getArguments().getString("dbName");
            dbVersion = getArguments().getInt("dbVersion");
        }

        ll_empty = rootView.findViewById(R.id.list_empty_ll);
        final NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Opening the list removes every notification this app has showing in the status bar.
        notificationManager.cancelAll();
        // The receiver captures this handler, queries it on each refresh, and closes it again
        // afterwards, just as the initial load does.
        final NotificationDatabaseHandler db = new NotificationDatabaseHandler(getActivity(), dbName, dbVersion);
        mViewPager = rootView.findViewById(R.id.viewpager);

        mTabHost = rootView.findViewById(android.R.id.tabhost);
        // A TabHost found by id must have setup() called before any tab is added.
        mTabHost.setup();

        // Rebuilds tabs and pages from the database on every refresh broadcast, then selects the
        // tab whose name matches the intent's "category" extra.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // With no extras the General tab is picked. With extras but no "category" key the
                // value is null, no name matches, and no tab is chosen explicitly.
                String category = "General";
                if (intent.getExtras() != null)
                    category = intent.getExtras().getString("category");

                // Old tabs and pages are dropped first; otherwise the new categories would be
                // added after the old ones.
                if (mTabHost != null) mTabHost.clearAllTabs();
                else {
                    mTabHost = rootView.findViewById(android.R.id.tabhost);
                    mTabHost.setup();
                }
                if (mViewPager != null)
                    mViewPager.removeAllViews();

                // General notifications are fetched separately and wrapped in a category built
                // here, which goes in at index 0 only when that list has entries.
                List<NotificationVo> genCatNotificationsList = db.getAllNotificationsByMerchantID(user_id, merchant_ID,
                        GENERAL_CATEGORY, isAdmin);
                CategoryVO genCatVO = new CategoryVO();
                genCatVO.setCategory_id(GENERAL_CATEGORY_ID);
                genCatVO.setCategory(GENERAL_CATEGORY);
                genCatVO.setNotificationVos(genCatNotificationsList);

                // The cast requires the handler to return an ArrayList.
                categoryList = (ArrayList<CategoryVO>) db.getAllCategories(user_id, merchant_ID, isAdmin);
                if (genCatNotificationsList != null && !genCatNotificationsList.isEmpty() && genCatNotificationsList.size() > 0)
                    categoryList.add(0, genCatVO);
                db.close();
                if (categoryList != null && !categoryList.isEmpty()) {
                    // Pages are rebuilt only while the fragment has a context, which the child
                    // fragment manager and the tab indicators need.
                    if (NotificationCategoryFragment.this.getContext() != null)
                        initPageViewer();
                    ll_empty.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.VISIBLE);
                    mTabHost.setVisibility(View.VISIBLE);
                    // Example: with categories [General, Offers, Alerts] and the extra "offers",
                    // tab 1 is selected; the case-insensitive search stops at the first match.
                    for (int i = 0; i < categoryList.size(); i++) {
                        if (categoryList.get(i).getCategory().equalsIgnoreCase(category)) {
                            mTabHost.setCurrentTab(i);
                            break;
                        }
                    }

                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                    mViewPager.setVisibility(View.GONE);
                    mTabHost.setVisibility(View.GONE);
                }
            }
        };
        // The first load follows the receiver's steps, so first render and refreshes share one
        // order: General first, then the handler's categories.
        List<NotificationVo> genCatNotificationsList = db.getAllNotificationsByMerchantID(user_id, merchant_ID,
                GENERAL_CATEGORY, isAdmin);
        CategoryVO genCatVO = new CategoryVO();
        genCatVO.setCategory_id(GENERAL_CATEGORY_ID);
        genCatVO.setCategory(GENERAL_CATEGORY);
        genCatVO.setNotificationVos(genCatNotificationsList);

        categoryList = (ArrayList<CategoryVO>) db.getAllCategories(user_id, merchant_ID, isAdmin);
        if (genCatNotificationsList != null && !genCatNotificationsList.isEmpty() && genCatNotificationsList.size() > 0)
            categoryList.add(0, genCatVO);
        db.close();
        if (categoryList != null && !categoryList.isEmpty()) {
            initPageViewer();
        } else {
            ll_empty.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            mTabHost.setVisibility(View.GONE);
        }
        setHeader();
        // Each time the view is created, a user who has turned off this app's notifications is
        // offered a shortcut to settings.
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getContext());
        boolean isEnabled = notificationManagerCompat.areNotificationsEnabled();
        if (!isEnabled)
            doubleAlertDialogBox(getString(R.string.notification_enable_alert));
        return rootView;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Each view teardown is reported to the host, matching the setHeader call made in
        // onCreateView.
        headerCallback.setDestroy();
        super.onDestroyView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While swiping, this keeps the selected tab equal to the pager's current item.
        int selectedItem = mViewPager.getCurrentItem();
        mTabHost.setCurrentTab(selectedItem);
        View currentTab = mTabHost.getTabWidget().getChildAt(position);
        View tabBar = rootView.findViewById(R.id.mHorizontalScroll);
        if (currentTab != null) {
            // This aligns the tab's right edge with the strip's right edge. Example: tab left 600,
            // tab width 200, strip width 480 gives 600 - 280 = 320, so the tab shows from 280 to
            // 480.
            int scrollPos = currentTab.getLeft() -
                    (tabBar.getWidth() - currentTab.getWidth());
            tabBar.scrollTo(scrollPos, 0);
        } else {
            // When no tab view exists at this position, the strip is nudged by the swipe's pixel
            // offset instead.
            tabBar.scrollBy(positionOffsetPixels, 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refresh broadcasts arrive only while the fragment is resumed, because onPause removes
        // the registration. The host's drawer is also unlocked here.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("RefreshNotification"));
        headerCallback.setDrawerLocked(false);
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    public void onTabChanged(String tabId) {
        // Tab index and page index are the same because both follow categoryList's order.
        int selectedItem = mTabHost.getCurrentTab();
        mViewPager.setCurrentItem(selectedItem);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Saves the same keys newInstance writes; onCreateView reads only getArguments(), never
        // this bundle.
        outState.putInt("frameResource", frameResource);
        outState.putLong("merchant_ID", merchant_ID);
        outState.putLong("user_id", user_id);
        outState.putBoolean("isAdmin", isAdmin);
        outState.putString("dbName", dbName);
        outState.putInt("dbVersion", dbVersion);
        outState.putSerializable("headerCallback", headerCallback);
        super.onSaveInstanceState(outState);
    }
}
