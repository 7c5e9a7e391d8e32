/*
 * Shows one notification in detail and marks it as read by the current user. newInstance packs
 * every input into the arguments bundle. onCreateView unpacks them into the public fields, adds
 * the user to the notification's status, saves that status through NotificationDatabaseHandler,
 * cancels the matching system notification and fills the title, description and expiry views. The
 * header is then set through HeaderCallback, with the category as title and backButtonFn as the
 * back action. The fields come only from the arguments, so the fragment must be built through
 * newInstance; without arguments headerCallback stays null when setHeader and onResume use it.
 */
package com.raltevan.uno.notifications.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltevan.uno.notifications.R;
import com.raltevan.uno.notifications.handlers.NotificationDatabaseHandler;
import com.raltevan.uno.notifications.interfaces.HeaderCallback;
import com.raltevan.uno.notifications.utils.UtilManager;
import com.raltevan.uno.notifications.vo.NotificationVo;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

public class NotificationFragment extends Fragment {

    /**
     * Set from the arguments in onCreateView; setHeader and onResume both call it.
     */
    public HeaderCallback headerCallback;

    /**
     * Id of the container view that backButtonFn replaces when the back stack is empty.
     */
    public int frameResource;
    public long merchant_ID, user_id;
    public boolean isAdmin;
    public NotificationVo vo;
    public String category, dbName;
    public int dbVersion;


    /**
     * Stores each input under the same key that onCreateView and onSaveInstanceState use, so these
     * key strings must stay in step across all three methods.
     */
    public static NotificationFragment newInstance(NotificationVo vo, String category, int frameResource, long userId, long merchantId, boolean isAdmin, HeaderCallback headerCallback, String dbName, int dbVersion) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        args.putSerializable("vo", vo);
        args.putString("category", category);
        args.putInt("frameResource", frameResource);
        args.putLong("merchant_ID", merchantId);
        args.putLong("user_id", userId);
        args.putBoolean("isAdmin", isAdmin);
        args.putString("dbName", dbName);
        args.putInt("dbVersion", dbVersion);
        args.putSerializable("headerCallback", headerCallback);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes the category as the header title and backButtonFn as the header's back action.
     */
    private void setHeader() {
        headerCallback.setHeader(category, backButtonFn);
    }

    /**
     * Pops the back stack when it has entries. Otherwise it replaces the frame with the category
     * list, sliding in from the right, and adds no back-stack entry.
     */
    public final View.OnClickListener backButtonFn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (getFragmentManager().getBackStackEntryCount() != 0) {
                getFragmentManager().popBackStack();
            } else {
                Fragment notificationFragment = NotificationCategoryFragment.newInstance(frameResource, user_id, merchant_ID, isAdmin, headerCallback, dbName, dbVersion);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
                transaction.replace(frameResource, notificationFragment);
                transaction.commit();
            }
        }
    };

    /**
     * True only when dateStr is non-null, non-empty and parses as yyyy-MM-dd HH:mm:ss. A value
     * holding only the date part fails because the time fields are missing. DateFormat.parse reads
     * from the start of the string, so trailing text after a valid prefix is still accepted.
     */
    public boolean isValidDate(String dateStr) {
        boolean isValid = false;
        if ((dateStr != null) && (!dateStr.isEmpty())) {
            try {
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateStr);
                isValid = true;
            } catch (Exception e) {
                isValid = false;
            }
        }
        return isValid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notification_view, container, false);
        // The arguments are reread on each view creation, so the fields reflect what newInstance
        // stored.
        if (getArguments() != null) {
            headerCallback = (HeaderCallback) getArguments().getSerializable("headerCallback");
            frameResource = getArguments().getInt("frameResource");
            merchant_ID = getArguments().getLong("merchant_ID");
            user_id = getArguments().getLong("user_id");
            isAdmin = getArguments().getBoolean("isAdmin");
            vo = (NotificationVo) getArguments().getSerializable("vo");
            category = getArguments().getString("category");
            dbName = getArguments().getString("dbName");
            dbVersion = getArguments().getInt("dbVersion");
        }
        if (vo != null) {
            // Opened with the database name and version passed through newInstance, and closed
            // right after the single update.
            NotificationDatabaseHandler db = new NotificationDatabaseHandler(getActivity(), dbName, dbVersion);
            // A status of "UR" is replaced by this user's id. Otherwise the id is appended after a
            // comma unless the status already lists it as a whole id. Example: user 42 turns "UR"
            // into "42" and "17" into "17,42"; user 4 then makes it "17,42,4".
            if (vo.getStatus().equalsIgnoreCase("UR")) {
                vo.setStatus(String.valueOf(user_id));
            } else {
                if (!Arrays.asList(vo.getStatus().split(",")).contains(String.valueOf(user_id))) {
                    vo.setStatus(vo.getStatus() + "," + String.valueOf(user_id));
                }
            }
            // Persists the new status under the notification's id before any view is filled.
            db.updateNotification(vo.getId(), vo.getStatus());
            db.close();
            // Removes the matching entry from the status bar. The long id is narrowed to int, so
            // it must equal the id the notification was posted with. Any exception is only logged,
            // so the detail view still shows.
            NotificationManager mNotifyMgr =
                    (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                mNotifyMgr.cancel((int) vo.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView titleTextView = (TextView) rootView.findViewById(R.id.title);
            titleTextView.setText(UtilManager.chckStringNull(vo.getTitle()));
            TextView descriptionTextView = (TextView) rootView.findViewById(R.id.desc);
            descriptionTextView.setText(vo.getDesc());
            // Makes web addresses, email addresses, phone numbers and map addresses in the
            // description clickable.
            Linkify.addLinks(descriptionTextView, Linkify.ALL);
            TextView expDateTextView = (TextView) rootView.findViewById(R.id.exp_date);
            // The same yyyy-MM-dd HH:mm:ss check guards getDateTime. On success the label is
            // followed by the date as dd-MM-yyyy with the time dropped; otherwise the whole row is
            // hidden.
            if (isValidDate(vo.getExp_date())) {
                expDateTextView.setText(getString(R.string.expires_on) + UtilManager.chckStringNull(UtilManager.getDateTime(vo.getExp_date())));
            } else {
                expDateTextView.setVisibility(View.GONE);
            }
        }
        // Runs even when vo is null, so the header is set on every view creation.
        setHeader();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the navigation drawer locked while this screen is resumed.
        headerCallback.setDrawerLocked(true);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // Writes the same keys that newInstance uses for the arguments.
        savedInstanceState.putSerializable("vo", vo);
        savedInstanceState.putString("category", category);
        savedInstanceState.putInt("frameResource", frameResource);
        savedInstanceState.putLong("merchant_ID", merchant_ID);
        savedInstanceState.putLong("user_id", user_id);
        savedInstanceState.putBoolean("isAdmin", isAdmin);
        savedInstanceState.putString("dbName", dbName);
        savedInstanceState.putInt("dbVersion", dbVersion);
        savedInstanceState.putSerializable("headerCallback", headerCallback);
        super.onSaveInstanceState(savedInstanceState);
    }
}
