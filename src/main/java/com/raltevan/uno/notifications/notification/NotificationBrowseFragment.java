package com.raltevan.uno.notifications.notification;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevan.uno.notifications.R;
import com.raltevan.uno.notifications.adapters.NotificationAdapter;
import com.raltevan.uno.notifications.handlers.NotificationDatabaseHandler;
import com.raltevan.uno.notifications.interfaces.HeaderCallback;
import com.raltevan.uno.notifications.interfaces.NotificationConstants;
import com.raltevan.uno.notifications.vo.CategoryVO;
import com.raltevan.uno.notifications.vo.NotificationVo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists the notifications of one category with an unread/total counter. Tapping a row stamps this
 * merchant into its status and opens its detail screen.
 */
public class NotificationBrowseFragment extends Fragment implements NotificationConstants {

    public NotificationAdapter adapter;

    public CategoryVO categoryVO;
    public long merchant_ID;
    public boolean isAdmin;
    public long user_id;

    public HeaderCallback headerCallback;
    public int frameResource;
    public String dbName;
    public int dbVersion;

    public NotificationBrowseFragment() {
    }

    /**
     * All state goes into the arguments bundle so the framework can rebuild the fragment through
     * the empty constructor. categoryVO and headerCallback must therefore be Serializable.
     */
    public static NotificationBrowseFragment newInstance(CategoryVO categoryVO, long user_id, long merchantID, boolean isAdmin,
                                                         int frameResource, HeaderCallback headerCallback, String dbName,
                                                         int dbVersion) {
        NotificationBrowseFragment fragment = new NotificationBrowseFragment();
        Bundle args = new Bundle();
        args.putInt("frameResource", frameResource);
        args.putLong("merchant_ID", merchantID);
        args.putLong("user_id", user_id);
        args.putBoolean("isAdmin", isAdmin);
        args.putSerializable("categoryVO", categoryVO);
        args.putString("dbName", dbName);
        args.putInt("dbVersion", dbVersion);
        args.putSerializable("headerCallback", headerCallback);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces the contents of frameResource and adds the change to the back stack, so Back
     * returns to this list. The second animation pair plays when it is popped.
     */
    private void startFragment(Fragment fragment) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
                R.anim.push_right_in, R.anim.push_right_out);
        ft.replace(frameResource, fragment);
        ft.addToBackStack(NotificationBrowseFragment.class.getSimpleName());
        ft.commit();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notification, container, false);

        // Requires creation through newInstance. Without arguments categoryVO stays null and the
        // count queries below throw NullPointerException.
        if (getArguments() != null) {
            headerCallback = (HeaderCallback) getArguments().getSerializable("headerCallback");
            frameResource = getArguments().getInt("frameResource");
            merchant_ID = getArguments().getLong("merchant_ID");
            user_id = getArguments().getLong("user_id");
            isAdmin = getArguments().getBoolean("isAdmin");
            categoryVO = (CategoryVO) getArguments().getSerializable("categoryVO");
            dbName = getArguments().getString("dbName");
            dbVersion = getArguments().getInt("dbVersion");
        }

        ListView listView = rootView.findViewById(R.id.listView1);
        TextView tv_count = rootView.findViewById(R.id.count);

        // The handle is opened only for the two counts and closed straight after.
        NotificationDatabaseHandler db = new NotificationDatabaseHandler(getActivity(), dbName, dbVersion);
        int unreadCount = db.getNotificationCountByCategoryMerchantID(user_id, merchant_ID,
                categoryVO.getCategory(), isAdmin);
        int allCount = db.getALLNotificationCountByCategoryMerchantId(user_id, merchant_ID,
                categoryVO.getCategory(), isAdmin);
        db.close();
        // For example, 3 unread of 10 reads "Unread (3/10 )".
        tv_count.setText("Unread " +
                "(" + unreadCount + "/" + allCount + " )");


        List<NotificationVo> nvoList = categoryVO.getNotificationVos();
        // Reverses, in place, the list returned by getNotificationVos; the adapter shows it in
        // that order.
        Collections.reverse(nvoList);

        adapter = new NotificationAdapter(getActivity(), R.layout.notification_list_row, nvoList,
                String.valueOf(user_id));
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                NotificationVo vo = adapter.getItem(position);
                if (vo != null) {
                    String str = vo.getStatus();

                    // "UR" is replaced by this merchant's ID; otherwise the ID is appended after a
                    // comma unless the status already lists it as a whole ID. For example, "UR"
                    // with merchant 42 becomes "42", and a later tap by merchant 4 makes it "42,4".
                    if (str.equalsIgnoreCase("UR"))
                        vo.setStatus(String.valueOf(merchant_ID));
                    else if (!Arrays.asList(vo.getStatus().split(",")).contains(String.valueOf(merchant_ID))) {
                        vo.setStatus(vo.getStatus() + "," + String.valueOf(merchant_ID));
                    }

                    if (adapter.getItem(position) != null)
                        adapter.getItem(position).setStatus(vo.getStatus());

                    // The detail screen gets the same user, merchant, frame and database values,
                    // so it works against the same data.
                    startFragment(NotificationFragment.newInstance(vo, categoryVO.getCategory(), frameResource,
                            user_id, merchant_ID, isAdmin, headerCallback, dbName, dbVersion));

                }
            }
        });


        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same keys that newInstance puts in the arguments.
        outState.putInt("frameResource", frameResource);
        outState.putLong("merchant_ID", merchant_ID);
        outState.putLong("user_id", user_id);
        outState.putBoolean("isAdmin", isAdmin);
        outState.putSerializable("categoryVO", categoryVO);
        outState.putString("dbName", dbName);
        outState.putInt("dbVersion", dbVersion);
        outState.putSerializable("headerCallback", headerCallback);
        super.onSaveInstanceState(outState);
    }

}
