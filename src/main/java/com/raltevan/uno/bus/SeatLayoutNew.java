/*
 * Shows a bus's seat map as a grid of tappable seats, lets the user pick up to six seats plus
 * boarding and dropping points, and hands the choice to PassengerInfoFragment. Seat data comes
 * from the constructor or saved state, or else is fetched over Volley. In that case
 * setVolleyProperties prepares the progress dialog, preferences and base URL, setUrlRequestBody
 * builds the JSON request, callVollyService sends it, and getSuccessData parses the reply and
 * draws the lower deck. newSeatLayout turns one deck into views and gives each open seat a click
 * handler. The handler flips the seat's avail code between "Y" and "S" in the deck held in the
 * fields, and updates selectedSeatVos and the fare summary. Problems are reported through
 * singleAlertDialogBox, whose "error" action closes this screen.
 */
package com.raltevan.uno.bus;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.bus.BoardingListAdapter;
import com.raltevan.uno.adapter.bus.DropingListAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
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
import com.raltevan.uno.vo.bus.BoardingDetailsVO;
import com.raltevan.uno.vo.bus.BusDetailsVO;
import com.raltevan.uno.vo.bus.DroppingDetailsVO;
import com.raltevan.uno.vo.bus.SeatColVO;
import com.raltevan.uno.vo.bus.SeatLayoutVO;
import com.raltevan.uno.vo.bus.SeatMapVO;
import com.raltevan.uno.vo.bus.SeatVO;
import com.raltevan.uno.vo.bus.StationVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import android.support.v4.content.ContextCompat;
import com.android.volley.Response;

/**
 * The fragment itself is the click listener only for the fare breakup and cancellation policy
 * texts; every other view gets its own anonymous listener.
 */
public class SeatLayoutNew extends Fragment implements ServiceConstants, PaymentTransactionConstants, View.OnClickListener {

    /**
     * Seats picked so far, read by the seat click handlers, the proceed button and the fare
     * dialog. The seat click handler stops adding once six are held. The full constructor keeps
     * the caller's list object itself rather than a copy, so changes here are visible to the
     * caller.
     */
    public ArrayList<SeatVO> selectedSeatVos = new ArrayList<>();
    /**
     * The whole seat map reply; when it is null as the view is built, the layout is requested from
     * the server. Its deck layouts are written back before moving on, so seats marked "S" travel
     * with it.
     */
    public SeatMapVO seatMapVO;
    public BusDetailsVO busDetailsVO;
    public Date date;
    /**
     * Only restored from saved state and passed on to PassengerInfoFragment; nothing in this class
     * assigns it otherwise.
     */
    public String userTrackId;
    public StationVO stationVO, destinationVO;
    public String phno;
    public SharedPreferenceDataUtil prefs;
    public TransparentProgressDialog dialog;
    public String baseUrl;
    public Properties properties;
    /**
     * Tag that routes both request building in setUrlRequestBody and reply handling in
     * getSuccessData.
     */
    public static String GETSEATLAYOUT = "GetSeatLayout";
    public BoardingListAdapter boardingAdapter;
    public DropingListAdapter dropingListAdapter;
    public ArrayList<String> filterBusType = new ArrayList<>();
    /**
     * Spinner positions for the boarding and dropping points. Position 0 holds the inserted
     * placeholder entry, so 0 means nothing chosen yet.
     */
    public int bp, dp;
    /**
     * Holds one deck at a time; every deck switch clears it before newSeatLayout adds the seat
     * views again.
     */
    public GridLayout gridLayout;

    public TextView total_fare;

    public TextView seat_nos;

    public Button proceed_passenger;

    public Button upper;

    public Button lower;

    public Spinner spinner_boarding;

    public Spinner spinner_droping;

    public LinearLayout seat_details_ll;

    public TextView fare_breakUp;

    public LinearLayout btn_lyt;

    public TextView cancellation_policy;

    /**
     * Upper and lower decks taken from seatMapVO; the click handlers change avail codes inside
     * these objects, and proceed stores them back into seatMapVO.
     */
    public SeatLayoutVO upSeatLayoutVO;
    public SeatLayoutVO loSeatLayoutVO;
    /**
     * Action type that makes singleAlertDialogBox show the cancellation table instead of a plain
     * message.
     */
    public static final String CANCELLATION_POLICY = "cancelllationpolicy";
    /**
     * Public no-argument constructor the framework uses to recreate the fragment; in that case all
     * fields come from the Bundle in onCreateView.
     */
    public SeatLayoutNew() {
    }

    /**
     * filterBusType is copied into this fragment's own list with addAll, while selectedSeatVos
     * keeps the caller's list object.
     */
    public SeatLayoutNew(SeatMapVO seatMapVO, ArrayList<SeatVO> selectedSeatVos, BusDetailsVO busDetailsVO, Date date, StationVO stationVO, StationVO destinationVO, String phno, ArrayList<String> filterBusType, int bp, int dp) {
        this.seatMapVO = seatMapVO;
        this.selectedSeatVos = selectedSeatVos;
        this.busDetailsVO = busDetailsVO;
        this.date = date;
        this.stationVO = stationVO;
        this.destinationVO = destinationVO;
        this.phno = phno;
        this.filterBusType.addAll(filterBusType);
        this.bp = bp;
        this.dp = dp;
    }

    /**
     * Builds the screen in a fixed order: restore state, bind views and listeners, prepare headers
     * and network helpers, fill the seat summary and spinners, then either draw the known seat map
     * or request it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.activity_dynamic_array_seat, container, false);
        // Saved values replace whatever the constructor set, so a recreated fragment shows the
        // same seats, points and selection.
        if (savedInstanceState != null) {
            seatMapVO = (SeatMapVO) savedInstanceState.getSerializable("seatMapVO");
            selectedSeatVos = savedInstanceState.getParcelableArrayList("selectedSeatVos");
            busDetailsVO = (BusDetailsVO) savedInstanceState.getSerializable("busDetailsVO");
            // If no date was saved, getLong returns 0 and the date becomes the epoch.
            date = new Date(savedInstanceState.getLong("traveldate"));
            userTrackId = savedInstanceState.getString("userTrackId");
            stationVO = (StationVO) savedInstanceState.getSerializable("stationVO");
            destinationVO = (StationVO) savedInstanceState.getSerializable("destinationVO");
            phno = savedInstanceState.getString("phno");
            filterBusType = savedInstanceState.getStringArrayList("filterBusType");
            bp = savedInstanceState.getInt("bp");
            dp = savedInstanceState.getInt("dp");
        }
        gridLayout = (GridLayout) viewRoot.findViewById(R.id.gridLayout);
        total_fare = (TextView) viewRoot.findViewById(R.id.total_amount);
        seat_nos = (TextView) viewRoot.findViewById(R.id.seat_no);
        proceed_passenger = (Button) viewRoot.findViewById(R.id.btn_proceed);
        spinner_boarding = (Spinner) viewRoot.findViewById(R.id.spinner_boarding_point);
        spinner_droping = (Spinner) viewRoot.findViewById(R.id.spinner_dropping_point);
        // These calls run before any adapter is attached; the same positions are applied again
        // once the adapters are set further down.
        spinner_boarding.setSelection(bp);
        spinner_droping.setSelection(dp);
        seat_details_ll = (LinearLayout) viewRoot.findViewById(R.id.seat_details_ll);
        fare_breakUp = (TextView) viewRoot.findViewById(R.id.show_fare_breakup);
        fare_breakUp.setOnClickListener(this);
        btn_lyt = (LinearLayout) viewRoot.findViewById(R.id.btnlyt);
        upper = (Button) viewRoot.findViewById(R.id.upper);
        lower = (Button) viewRoot.findViewById(R.id.lower);
        cancellation_policy = (TextView) viewRoot.findViewById(R.id.cancellation_policy);
        cancellation_policy.setOnClickListener(this);
        // Switches to the upper deck: clears the grid, highlights the upper button, then draws the
        // upper layout if one exists.
        upper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gridLayout.removeAllViews();
                lower.setBackgroundResource(R.color.gray);
                upper.setBackgroundResource(R.color.orange_btn);
                if (upSeatLayoutVO != null)
                    newSeatLayout(upSeatLayoutVO, "upper");
            }
        });
        // Switches to the lower deck. If there is no lower layout, an alert with the "error"
        // action is shown, and its OK leaves the screen.
        lower.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gridLayout.removeAllViews();
                upper.setBackgroundResource(R.color.gray);
                lower.setBackgroundResource(R.color.orange_btn);
                if (loSeatLayoutVO != null)
                    newSeatLayout(loSeatLayoutVO, "lower");
                else {
                    // Uses the server's remarks when present, otherwise a generic no-response
                    // message.
                    if ((seatMapVO.getRemarks() != null) && (!seatMapVO.getRemarks().isEmpty()))
                        singleAlertDialogBox(UtilManager.chckStringNull(seatMapVO.getRemarks()), "OK", "error");
                    else
                        singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                }
            }
        });
        // Checks the points, then moves on. A placeholder still selected in a non-empty list
        // blocks the move with a toast. Boarding is checked first, and dropping only if boarding
        // passed, so at most one toast appears.
        proceed_passenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean flag1 = true;
                boolean flag2 = true;
                BoardingDetailsVO boardingDetailsVO = (BoardingDetailsVO) spinner_boarding.getSelectedItem();
                bp = spinner_boarding.getSelectedItemPosition();
                List<BoardingDetailsVO> boardings = busDetailsVO.getBoardings();
                DroppingDetailsVO droppingDetailsVO = (DroppingDetailsVO) spinner_droping.getSelectedItem();
                dp = spinner_droping.getSelectedItemPosition();
                List<DroppingDetailsVO> droppings = busDetailsVO.getDroppings();
                // The placeholder is recognised by its place text matching the label string
                // inserted at index 0 of the list.
                if (boardings != null && boardings.size() > 0 && boardingDetailsVO.getPlace().equalsIgnoreCase(getString(R.string.boardingpoints))) {
                    Toast.makeText(getContext(), getString(R.string.select_boarding_point), Toast.LENGTH_LONG).show();
                    flag1 = false;
                }
                if (flag1 && droppings != null && droppings.size() > 0 && droppingDetailsVO.getPlace().equalsIgnoreCase(getString(R.string.dropingpoint))) {
                    Toast.makeText(getContext(), getString(R.string.dropingpoint), Toast.LENGTH_LONG).show();
                    flag2 = false;
                }
                if ((flag1) && (flag2)) {
                    if (selectedSeatVos != null && selectedSeatVos.size() > 0) {
                        // Writes both decks back into the map so seats marked "S" go with it to
                        // the next screen.
                        seatMapVO.setLoSeatLayout(loSeatLayoutVO);
                        seatMapVO.setUpSeatLayout(upSeatLayoutVO);
                        Collections.sort(selectedSeatVos, new StringAsNumberComparator());
                        startFragment(new PassengerInfoFragment(seatMapVO, selectedSeatVos, busDetailsVO, date, userTrackId, stationVO, destinationVO, phno, (BoardingDetailsVO) spinner_boarding.getSelectedItem(), (DroppingDetailsVO) spinner_droping.getSelectedItem(), filterBusType, bp, dp));
                    } else
                        Toast.makeText(getContext(), getString(R.string.select_seat), Toast.LENGTH_LONG).show();

                }

            }
        });
        // setVolleyProperties must run before setUrlRequestBody below, because the request needs
        // the dialog, prefs, properties and baseUrl it creates.
        setHeaders();
        setVolleyProperties();
        StringBuilder sb = new StringBuilder();
        double fare = 0;
        // Restores the summary for seats already chosen. For seats "5" and "6" with fare 500 and
        // tax 25 each, the total shown is 1050.
        if (selectedSeatVos != null && selectedSeatVos.size() > 0) {
            seat_details_ll.setVisibility(View.VISIBLE);
            for (int i = 0; i < selectedSeatVos.size(); i++) {
                sb.append(selectedSeatVos.get(i).getSeatNo());
                sb.append(", ");
                fare = fare + selectedSeatVos.get(i).getFare() + selectedSeatVos.get(i).getTax();
            }
            total_fare.setText(UtilManager.getRupeeAmount(fare));
            // The builder holds "5, 6, "; deleting the character at length minus 2 drops the last
            // comma, giving "5, 6 " with its trailing space.
            seat_nos.setText(sb.deleteCharAt(sb.length() - 2));
        } else
            seat_details_ll.setVisibility(View.GONE);
        if (busDetailsVO != null) {

            List<BoardingDetailsVO> boardingallVos = busDetailsVO.getBoardings();
            if (boardingallVos != null) {
                if (boardingallVos.size() > 0) {
                    // The placeholder goes into the list from busDetailsVO itself. Checking index
                    // 0 first stops a second placeholder when the view is rebuilt with the same
                    // object. An empty list still gets one.
                    if (!boardingallVos.get(0).getPlace().equalsIgnoreCase(getString(R.string.boardingpoints))) {
                        boardingallVos.add(0, getSelectBoardingPoint());
                    }
                } else
                    boardingallVos.add(0, getSelectBoardingPoint());
                boardingAdapter = new BoardingListAdapter(getContext(), boardingallVos, true);
                spinner_boarding.setAdapter(boardingAdapter);
                // Restores the saved position now that the adapter holds the placeholder at
                // position 0.
                spinner_boarding.setSelection(bp);
            }


            List<DroppingDetailsVO> droppingallVos = busDetailsVO.getDroppings();
            if (droppingallVos != null) {
                if (droppingallVos.size() > 0) {
                    if (!droppingallVos.get(0).getPlace().equalsIgnoreCase(getString(R.string.dropingpoint))) {
                        droppingallVos.add(0, getSelectDroppingPoint());
                    }
                } else
                    droppingallVos.add(0, getSelectDroppingPoint());
                dropingListAdapter = new DropingListAdapter(getContext(), droppingallVos, true);
                spinner_droping.setAdapter(dropingListAdapter);
                spinner_droping.setSelection(dp);
            }

            // The policy link is shown only when the bus carries a policy map.
            if (busDetailsVO.getCancellationPolicy() != null) {
                cancellation_policy.setVisibility(View.VISIBLE);
            }
        }
        if (seatMapVO != null) {
            gridLayout.removeAllViews();
            loSeatLayoutVO = seatMapVO.getLoSeatLayout();
            upSeatLayoutVO = seatMapVO.getUpSeatLayout();
            // The upper/lower buttons appear only when an upper deck with at least one column
            // exists; otherwise only the lower deck is reachable.
            if (upSeatLayoutVO != null && upSeatLayoutVO.getSeatCols() != null && upSeatLayoutVO.getSeatCols().size() > 0)
                btn_lyt.setVisibility(View.VISIBLE);
            else
                btn_lyt.setVisibility(View.GONE);
            // Without a lower deck, the remarks alert is shown with the "error" action, which
            // leaves this screen on OK.
            if (loSeatLayoutVO != null) {
                newSeatLayout(loSeatLayoutVO, "lower");
            } else
                singleAlertDialogBox(UtilManager.chckStringNull(seatMapVO.getRemarks()), getString(R.string.ok), "error");
        } else {
            // When offline, the alert uses "networkenable", so its button opens the system
            // settings instead of leaving.
            if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
            } else
                setUrlRequestBody(GETSEATLAYOUT);
        }


        return viewRoot;
    }

    /**
     * Saves every field onCreateView reads back, including selectedSeatVos as parcelables and the
     * date as milliseconds.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("seatMapVO", seatMapVO);
        outState.putParcelableArrayList("selectedSeatVos", selectedSeatVos);
        outState.putSerializable("busDetailsVO", busDetailsVO);
        // A null date is not saved; restore then falls back to 0, as noted in onCreateView.
        if (date != null)
            outState.putLong("traveldate", date.getTime());
        outState.putString("userTrackId", userTrackId);
        outState.putSerializable("stationVO", stationVO);
        outState.putSerializable("destinationVO", destinationVO);
        outState.putString("phno", phno);
        outState.putStringArrayList("filterBusType", filterBusType);
        outState.putInt("bp", bp);
        outState.putInt("dp", dp);
    }

    /**
     * Placeholder entry with id "0" whose place text is the label the proceed check compares
     * against.
     */
    private BoardingDetailsVO getSelectBoardingPoint() {
        BoardingDetailsVO selectVo = new BoardingDetailsVO();
        selectVo.setBoardingId("0");
        selectVo.setPlace(getString(R.string.boardingpoints));
        return selectVo;
    }

    private DroppingDetailsVO getSelectDroppingPoint() {
        DroppingDetailsVO selectVo = new DroppingDetailsVO();
        selectVo.setDroppingId("0");
        selectVo.setPlace(getString(R.string.dropingpoint));
        return selectVo;
    }

    /**
     * Draws one deck into the grid. Seat column numbers become grid rows and seat row numbers
     * become mirrored grid columns. Each seat's look comes from its avail, gender and seat type
     * codes. Seats with avail "Y" or "S" get a click handler that toggles selection.
     */
    public void newSeatLayout(final SeatLayoutVO seatLayoutVO, final String type) {
        Map<String, SeatVO> seatMap;
        ArrayList<SeatColVO> seatColVOs = (ArrayList<SeatColVO>) seatLayoutVO.getSeatCols();
        TextView space = new TextView(getContext());
        space.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        space.setPadding(5, 5, 5, 5);
        space.setBackgroundResource(R.drawable.available_seat);
        space.setVisibility(View.INVISIBLE);
        try {
            // Grid sizes come from the lower or upper counts of seatMapVO. Any exception while
            // sizing is caught and ignored, so seat placement still runs below.
            if (type.equalsIgnoreCase("lower")) {
                gridLayout.setRowCount((int) seatMapVO.getLtc());
                gridLayout.setColumnCount((int) seatMapVO.getLtr());
                if ((int) seatMapVO.getLtr() - (int) seatMapVO.getLdr() > 0) {
                    // When the two counts differ, an invisible seat-sized view is placed in row 0
                    // at column difference, e.g. 5 minus 4 gives column 1, so that column keeps
                    // its width.
                    gridLayout.addView(space, new GridLayout.LayoutParams(GridLayout.spec(0), GridLayout.spec((int) seatMapVO.getLtr() - (int) seatMapVO.getLdr())));
                }
            } else {
                gridLayout.setRowCount((int) seatMapVO.getUtc());
                gridLayout.setColumnCount((int) seatMapVO.getUtr());
                if ((int) seatMapVO.getUtr() - (int) seatMapVO.getUdr() > 0) {
                    gridLayout.addView(space, new GridLayout.LayoutParams(GridLayout.spec(0), GridLayout.spec((int) seatMapVO.getUtr() - (int) seatMapVO.getUdr())));
                }
            }
        }
        catch (Exception e){

        }
        // Each column's seats come from its map; the values are copied into a new list before
        // looping. The loop index is later used to find the same column again.
        for (int i = 0; i < seatColVOs.size(); i++) {
            seatMap = seatColVOs.get(i).getSeatsMap();
            for (final SeatVO seatVo : new ArrayList<SeatVO>(seatMap.values())) {

                final LinearLayout ll = new LinearLayout(getContext());
                final TextView tv = new TextView(getContext());
                ll.setPadding(5, 5, 5, 5);
                tv.setFocusable(true);
                if (seatVo != null) {
                    tv.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    tv.setTag(seatVo.getSeatNo());
                    // Seat numbers containing "SOFA" are shortened, e.g. "SOFA2" is shown as "S2".
                    if (seatVo.getSeatNo() != null && seatVo.getSeatNo().contains("SOFA"))
                        tv.setText(seatVo.getSeatNo().replace("SOFA", "S"));
                    else
                        tv.setText(UtilManager.chckStringNull(seatVo.getSeatNo()));
                    tv.setGravity(Gravity.CENTER);

                    // "Y" is open, "S" is held in this selection, and any other code is drawn as
                    // booked with no click handler. Gender "F" uses the ladies drawables. Seat
                    // type "SS" uses seat drawables, and any other type uses sleeper drawables
                    // with taller padding.
                    if (seatVo.getAvail().equalsIgnoreCase("Y") || seatVo.getAvail().equalsIgnoreCase("S")) {
                        if (seatVo.getAvail().equalsIgnoreCase("Y")) {
                            if (seatVo.getGender().equalsIgnoreCase("F")) {
                                if (seatVo.getSeatType().equalsIgnoreCase("SS")) {
                                    tv.setBackgroundResource(R.drawable.ladies_seat);
                                } else {
                                    tv.setBackgroundResource(R.drawable.ladies_seat_sleeper);
                                    ll.setPadding(5, 10, 5, 10);

                                }
                                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.ladies));
                            } else {
                                if (seatVo.getSeatType().equalsIgnoreCase("SS")) {
                                    tv.setBackgroundResource(R.drawable.available_seat);
                                } else {
                                    tv.setBackgroundResource(R.drawable.available_seat_sleeper);
                                    ll.setPadding(5, 10, 5, 10);
                                }
                                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.available));
                            }


                        } else {
                            if (seatVo.getSeatType().equalsIgnoreCase("SS")) {
                                tv.setBackgroundResource(R.drawable.select_seat);
                            } else {
                                tv.setBackgroundResource(R.drawable.select_seat_sleeper);
                                ll.setPadding(5, 10, 5, 10);
                            }
                            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.selected));
                            // A seat drawn as selected takes focus, so the grid scrolls to it when
                            // the layout is rebuilt.
                            tv.requestFocus();

                            tv.requestFocusFromTouch();
                        }

                        // Copied into a final local so the click handler can find this column in
                        // the deck later.
                        final int colIndex = i;
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The branch depends on the seat's current avail code: "Y" means
                                // select it, anything else here ("S") means deselect it.
                                if (seatVo.getAvail().equalsIgnoreCase("Y")) {

                                    // At six seats already chosen, the tap is refused with a toast
                                    // and nothing changes.
                                    if (selectedSeatVos != null && selectedSeatVos.size() < 6) {
                                        selectedSeatVos.add(seatVo);
                                        if (seatVo.getSeatType().equalsIgnoreCase("SS")) {
                                            tv.setBackgroundResource(R.drawable.select_seat);
                                        } else {
                                            tv.setBackgroundResource(R.drawable.select_seat_sleeper);
                                            ll.setPadding(5, 10, 5, 10);
                                        }
                                        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.selected));
                                        // The seat is found in its column map by the key
                                        // "row,col", e.g. row "3" and column "1" give "3,1". Its
                                        // avail is then set to "S" in the deck held by the field.
                                        if (type.equalsIgnoreCase("lower"))
                                            loSeatLayoutVO.getSeatCols().get(colIndex).getSeatsMap().get(seatVo.getRowNo() + "," + seatVo.getColNo()).setAvail("S");
                                        else
                                            upSeatLayoutVO.getSeatCols().get(colIndex).getSeatsMap().get(seatVo.getRowNo() + "," + seatVo.getColNo()).setAvail("S");
                                        tv.requestFocus();
                                        tv.requestFocusFromTouch();
                                    } else
                                        Toast.makeText(getContext(), getString(R.string.max_seats), Toast.LENGTH_LONG).show();

                                } else {
                                    // Deselecting removes the seat from the list and restores the
                                    // ladies or open look, then sets its avail back to "Y".
                                    selectedSeatVos.remove(seatVo);
                                    if (seatVo.getGender().equalsIgnoreCase("F")) {
                                        if (seatVo.getSeatType().equalsIgnoreCase("SS")) {
                                            tv.setBackgroundResource(R.drawable.ladies_seat);
                                        } else {
                                            tv.setBackgroundResource(R.drawable.ladies_seat_sleeper);
                                            ll.setPadding(5, 10, 5, 10);

                                        }
                                        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.ladies));
                                    } else {
                                        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.available));
                                        if (seatVo.getSeatType().equalsIgnoreCase("SS")) {
                                            tv.setBackgroundResource(R.drawable.available_seat);
                                        } else {
                                            tv.setBackgroundResource(R.drawable.available_seat_sleeper);
                                            ll.setPadding(5, 10, 5, 10);
                                        }
                                    }
                                    if (type.equalsIgnoreCase("lower"))
                                        loSeatLayoutVO.getSeatCols().get(colIndex).getSeatsMap().get(seatVo.getRowNo() + "," + seatVo.getColNo()).setAvail("Y");
                                    else
                                        upSeatLayoutVO.getSeatCols().get(colIndex).getSeatsMap().get(seatVo.getRowNo() + "," + seatVo.getColNo()).setAvail("Y");


                                }
                                // Rebuilds the summary after every toggle, sorting the seats first
                                // so the numbers appear in order.
                                StringBuffer sb = new StringBuffer();
                                double fare = 0;
                                if (selectedSeatVos != null && selectedSeatVos.size() > 0) {
                                    seat_details_ll.setVisibility(View.VISIBLE);
                                    Collections.sort(selectedSeatVos, new StringAsNumberComparator());
                                    for (int i = 0; i < selectedSeatVos.size(); i++) {
                                        sb.append(selectedSeatVos.get(i).getSeatNo());
                                        sb.append(", ");
                                        fare = fare + selectedSeatVos.get(i).getFare() + selectedSeatVos.get(i).getTax();
                                    }

                                    // Here the last two characters are cut off, so "5, 6, "
                                    // becomes "5, 6".
                                    seat_nos.setText(sb.substring(0, sb.length() - 2));
                                    total_fare.setText(UtilManager.getRupeeAmount(fare));

                                } else
                                    seat_details_ll.setVisibility(View.GONE);
                            }
                        });

                    } else {
                        // Booked seats only get their look; no click handler is set, so taps do
                        // nothing.
                        if (seatVo.getSeatType().equalsIgnoreCase("SS")) {
                            tv.setBackgroundResource(R.drawable.booked_seat);
                        } else {
                            tv.setBackgroundResource(R.drawable.booked_seat_sleeper);
                            ll.setPadding(5, 10, 5, 10);
                        }

                        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.booked));
                    }

                    // A minimum width of three ems keeps short seat numbers from shrinking their
                    // cells.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tv.setMinEms(3);
                    ll.setBackgroundResource(android.R.color.transparent);
                    ll.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll.addView(tv);
                    try {
                        if (type.equalsIgnoreCase("lower")) {
                            // Seat type " LB" (with its leading space) spans two grid rows. For
                            // the lower deck with a count of 5, seat row "2", column "3" lands at
                            // grid row 2, grid column 3. Parse or placement errors are caught and
                            // that seat is left out.
                            if (seatVo.getSeatType().equalsIgnoreCase(" LB"))
                                gridLayout.addView(ll, new GridLayout.LayoutParams(GridLayout.spec(Integer.parseInt(seatVo.getColNo()) - 1, 2), GridLayout.spec((int) seatMapVO.getLtr() - Integer.parseInt(seatVo.getRowNo()))));
                            else
                                gridLayout.addView(ll, new GridLayout.LayoutParams(GridLayout.spec(Integer.parseInt(seatVo.getColNo()) - 1), GridLayout.spec((int) seatMapVO.getLtr() - Integer.parseInt(seatVo.getRowNo()))));

                        } else {
                            gridLayout.addView(ll, new GridLayout.LayoutParams(GridLayout.spec(Integer.parseInt(seatVo.getColNo()) - 1), GridLayout.spec((int) seatMapVO.getUtr() - Integer.parseInt(seatVo.getRowNo()))));
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }

    }

    /**
     * Sums fares and taxes over the chosen seats. Two seats at fare 500 and tax 25 show 1000
     * basic, 50 tax and 1050 total; with no seats all three show 0.
     */
    public void fareBreakUpDialog(String buttonName) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fare_breakup_dialog);
        Button btn = (Button) dialog.findViewById(R.id.close);
        TextView basic_fares = (TextView) dialog.findViewById(R.id.basic_fares);
        TextView service_tax = (TextView) dialog.findViewById(R.id.service_fee);
        TextView total_amount = (TextView) dialog.findViewById(R.id.total_amount);
        double fare = 0;
        double tax = 0;
        double totalAmount = 0;
        if (selectedSeatVos != null && selectedSeatVos.size() > 0) {
            for (SeatVO vo : selectedSeatVos) {
                totalAmount = totalAmount + vo.getFare() + vo.getTax();
                fare = fare + vo.getFare();
                tax = tax + vo.getTax();
            }
        }
        basic_fares.setText(UtilManager.getRupeeAmount(fare));
        total_amount.setText(UtilManager.getRupeeAmount(totalAmount));
        service_tax.setText(UtilManager.getRupeeAmount(tax));
        btn.setText(buttonName);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Adds one two-column row weighted 60/40. A null entry produces the bold header row; otherwise
     * the key and value of the policy entry are shown.
     */
    private void addTableRow(Map.Entry<String, String> cancellationPolicy, TableLayout tableLayout) {
        TableRow tr = new TableRow(getContext());
        TableRow.LayoutParams tableRow = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        tr.setLayoutParams(tableRow);

        TextView timetv = new TextView(getContext());
        timetv.setPadding(10, 10, 10, 10);
        if (cancellationPolicy == null) {
            timetv.setText(getString(R.string.hours_dept));
            timetv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else
            timetv.setText(cancellationPolicy.getKey());
        timetv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        timetv.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color));
        timetv.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.60f));
        tr.addView(timetv);
        TextView cancellationtv = new TextView(getContext());
        cancellationtv.setPadding(10, 10, 10, 10);
        if (cancellationPolicy == null) {
            cancellationtv.setText(getString(R.string.refund_percentage));
            cancellationtv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else
            cancellationtv.setText(cancellationPolicy.getValue());
        cancellationtv.setGravity(Gravity.CENTER);
        cancellationtv.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color));
        cancellationtv.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.40f));
        tr.addView(cancellationtv);
        tr.setBackgroundResource(R.drawable.custom_rectangle_corner);
        tableLayout.addView(tr, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Copies the policy entries and reverses their iteration order, then adds the header row ahead
     * of one row per entry.
     */
    private void showCancellationPolicy(TableLayout tableLayout) {
        ArrayList<Map.Entry<String, String>> timeofCancellationPolicymap = new ArrayList();
        timeofCancellationPolicymap.addAll(busDetailsVO.getCancellationPolicy().entrySet());
        Collections.reverse(timeofCancellationPolicymap);
        addTableRow(null, tableLayout);
        for (int i = 0; i < timeofCancellationPolicymap.size(); i++)
            addTableRow(timeofCancellationPolicymap.get(i), tableLayout);


    }

    /**
     * Locks the drawer closed, hides its icon, points the shared back button at backButtonFn, and
     * titles the header "SOURCE -> DESTINATION" when both stations are known.
     */
    public void setHeaders() {
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
        if (stationVO != null && destinationVO != null)
            MainscreenFragmentActivity.tvHeaderTitle.setText(stationVO.getStation().toUpperCase() + " -> " + destinationVO.getStation().toUpperCase());
        MainscreenFragmentActivity.tvHeaderTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Pops the back stack and also removes this fragment in its own transaction.
     */
    public View.OnClickListener backButtonFn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getFragmentManager().popBackStack();
            getFragmentManager().beginTransaction().remove(SeatLayoutNew.this).commit();
        }
    };

    /**
     * Handles a reply only for the seat layout tag. It parses the JSON into seatMapVO, clears the
     * grid, shows the deck buttons if there is an upper deck, and draws the lower deck. It also
     * sets the policy link's visibility. An empty or null reply shows the no-response alert, which
     * leaves the screen.
     */
    public void getSuccessData(String response, String bustype) {
        if (response != null && !response.isEmpty()) {
            if (bustype.equalsIgnoreCase(GETSEATLAYOUT)) {
                seatMapVO = new SeatMapVO();
                try {
                    // If conversion throws, the stack trace is printed and seatMapVO stays the
                    // empty object created just above.
                    seatMapVO = (SeatMapVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), seatMapVO);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }
                gridLayout.removeAllViews();
                if (seatMapVO != null) {
                    loSeatLayoutVO = seatMapVO.getLoSeatLayout();
                    upSeatLayoutVO = seatMapVO.getUpSeatLayout();
                    if (upSeatLayoutVO != null && upSeatLayoutVO.getSeatCols() != null && upSeatLayoutVO.getSeatCols().size() > 0)
                        btn_lyt.setVisibility(View.VISIBLE);
                    else
                        btn_lyt.setVisibility(View.GONE);
                    if (loSeatLayoutVO != null) {
                        newSeatLayout(loSeatLayoutVO, "lower");
                    } else {

                        if (!UtilManager.chckStringNull(seatMapVO.getRemarks()).isEmpty())
                            singleAlertDialogBox(seatMapVO.getRemarks(), "OK", "error");
                        else
                            singleAlertDialogBox(getString(R.string.no_response_from_server), getString(R.string.ok), "error");
                    }
                    // Unlike onCreateView, this also hides the policy link when the map is empty.
                    if (busDetailsVO.getCancellationPolicy() != null && !busDetailsVO.getCancellationPolicy().isEmpty())
                        cancellation_policy.setVisibility(View.VISIBLE);
                    else
                        cancellation_policy.setVisibility(View.GONE);

                } else
                    singleAlertDialogBox(getString(R.string.seat_layout_not_available), getString(R.string.ok), "error");
            }
        } else
            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
    }

    /**
     * Shows the progress dialog, then builds the seat layout request from stored user, session and
     * merchant values plus the chosen bus's ids, fare and travel date. It sends the JSON body to
     * baseUrl plus the configured service path.
     */
    private void setUrlRequestBody(String bustype) {
        String URL = null;
        String requestBody = null;
        dialog.show();
        if (bustype.equalsIgnoreCase(GETSEATLAYOUT)) {
            SeatMapVO seatMapRequestVO = new SeatMapVO();
            seatMapRequestVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            // The token and merchant id are stored under keys built from the user id plus "token"
            // or "merchantId".
            seatMapRequestVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            seatMapRequestVO.setAppId(prefs.getAppID());
            seatMapRequestVO.setDeviceId(prefs.getDeviceID());
            seatMapRequestVO.setSessionID(prefs.getSessionID());
            seatMapRequestVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            seatMapRequestVO.setServiceKey(busDetailsVO.getServiceKey());
            seatMapRequestVO.setTransportId(busDetailsVO.getTransportId());
            seatMapRequestVO.setSourceId(busDetailsVO.getSourceId());
           seatMapRequestVO.setDestId(busDetailsVO.getDestinationId());
            seatMapRequestVO.setLayoutId(busDetailsVO.getLayoutId());
            seatMapRequestVO.setFare(Double.toString(busDetailsVO.getFare()));
            seatMapRequestVO.setTravelDate(date);
            requestBody = ObjectMapperUtil.convertObjectToJSONString(seatMapRequestVO);
            URL = baseUrl + properties.getProperty("bus.seatLayout.servicepath");
        }
        callVollyService(URL, requestBody, bustype);
    }

    /**
     * Creates the progress dialog and preferences helper and loads host.properties and the base
     * URL. An IOException is only printed, leaving properties and baseUrl as they were.
     */
    public void setVolleyProperties() {
        dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        try {
            properties = new PropertyManager(getActivity()).getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Queues a POST-style generic request. The callbacks pass success to getSuccessData with the
     * same tag and turn failures into an error alert.
     */
    private void callVollyService(String URL, String requestBody, final String from) {
        GenericServiceRequest busRequest = new GenericServiceRequest(URL, requestBody, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply is handled before the progress dialog is dismissed.
                getSuccessData(response, from);
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // Volley errors without a message fall back to the generic no-response text.
                if (error.getMessage() == null)
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                else
                    singleAlertDialogBox(error.getMessage(), "ok", "error");
            }
        });
        VolleyRequest.newRequestQueue(getActivity()).add(busRequest);
    }


    /**
     * Shows a modal one-button dialog that cannot be cancelled by back or outside taps, so only
     * the button closes it. After dismissing, the button runs the action named by actionType.
     */
    public void singleAlertDialogBox(String message, String buttonName, final String actionType) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        Button btn = (Button) dialog.findViewById(R.id.close);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);

        // For the policy view, the message argument is ignored; the text and title come from
        // string resources and the table is filled from busDetailsVO.
        if (actionType.equalsIgnoreCase(CANCELLATION_POLICY)) {
            TextView title = (TextView) dialog.findViewById(R.id.title);
            TableLayout tableLayout = (TableLayout) dialog.findViewById(R.id.table_layout);
            RelativeLayout table_rl = (RelativeLayout) dialog.findViewById(R.id.table_rl);
            table_rl.setVisibility(View.VISIBLE);
            msg.setVisibility(View.VISIBLE);
            msg.setText(getString(R.string.paynear_handling_charges));
            title.setText(getString(R.string.cancellation_policy_title));
            showCancellationPolicy(tableLayout);
        } else {
            msg.setText(message);
        }
        btn.setText(buttonName);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // "networkenable" opens system settings, "GPSEnable" opens location settings, and
                // "error" leaves this screen the same way the back button does.
                if (actionType.equalsIgnoreCase("networkenable")) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
                if (actionType.equalsIgnoreCase("GPSEnable")) {
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(myIntent);
                }
                if (actionType.equalsIgnoreCase("error")) {
                    getFragmentManager().popBackStack();
                    getFragmentManager().beginTransaction().remove(SeatLayoutNew.this).commit();
                }
            }
        });
    }

    /**
     * Replaces the shared container's content with slide animations; this transaction is not added
     * to the back stack.
     */
    private void startFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.commit();
    }


    /**
     * Only the fare breakup and cancellation policy texts are registered with this listener; the
     * policy case passes a null message because that view builds its own text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_fare_breakup:
                fareBreakUpDialog(getString(R.string.ok));
                break;
            case R.id.cancellation_policy:
                singleAlertDialogBox(null, "ok", CANCELLATION_POLICY);
                break;

        }
    }
}
