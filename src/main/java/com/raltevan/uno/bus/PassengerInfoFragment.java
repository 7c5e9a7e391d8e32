/*
 * Collects passenger and contact details for the seats picked on the previous screen, checks them,
 * and passes a filled booking request to the journey summary screen. The constructor or the
 * saved-instance bundle supplies the trip data. onCreateView then builds one input row per
 * selected seat, giving its views sequential numeric ids. On proceed, getData walks those same ids
 * to read and check each row into passengerList, and only if it returns true does sendData build
 * the request and replace this fragment. The header back button rebuilds the seat layout screen
 * from the same trip fields.
 */
package com.raltevan.uno.bus;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.bus.IDProofAdpter;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.utils.NameInputFilter;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.CustomerInfoVO;
import com.raltevan.uno.vo.bus.BoardingDetailsVO;
import com.raltevan.uno.vo.bus.BookingRequestVO;
import com.raltevan.uno.vo.bus.BusDetailsVO;
import com.raltevan.uno.vo.bus.DroppingDetailsVO;
import com.raltevan.uno.vo.bus.PassengerDetailsVO;
import com.raltevan.uno.vo.bus.SeatMapVO;
import com.raltevan.uno.vo.bus.SeatVO;
import com.raltevan.uno.vo.bus.StationVO;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Trip data arrives through the many-argument constructor on first display, or from the bundle
 * written in onSaveInstanceState when the framework recreates the fragment through the no-argument
 * constructor.
 */
public class PassengerInfoFragment extends Fragment implements ServiceConstants, PaymentTransactionConstants {
    /**
     * Holds the inflated layout; getData looks up the generated passenger rows through it by id.
     */
    public View rootView;
    /**
     * Filled by getData, one entry per selected seat in seat order, and sent as the passengers of
     * the booking request.
     */
    public ArrayList<PassengerDetailsVO> passengerList = new ArrayList<PassengerDetailsVO>();
    public SeatMapVO seatMapVO;
    /**
     * Drives how many passenger rows are built and read; its order must stay the same between
     * onCreateView and getData so each row lines up with its seat.
     */
    public ArrayList<SeatVO> selectedSeats;
    public BusDetailsVO busDetailsVO;
    public Date date;
    public String userTrackId;
    public StationVO stationVO, destinationVO;
    public String phno;
    public SharedPreferenceDataUtil prefs;
    /**
     * Copied from the origin and destination stations so sendData can set source and destination
     * ids without touching the station objects.
     */
    public long stationId, destId;
    /**
     * Set only when getData accepts the id number, then read by sendData for the customer details.
     */
    public String idProofNo;
    public EditText id_number, mobile, email, name, addresss;
    public Spinner spinner_id_proofs;
    public IDProofAdpter idAdapter;
    public TextView spinner_error;
    public ArrayList<String> filterBusType = new ArrayList<>();
    public BoardingDetailsVO boardingVO;
    public DroppingDetailsVO dropingVo;
    public String boardingId, dropingId;
    /**
     * Kept only to be handed back unchanged to SeatLayoutNew by the back button and saved with the
     * instance state.
     */
    public int bp, dp;

    /**
     * Uses the name field's window token to close the keyboard before leaving the screen; any
     * failure, such as a missing context, is caught and ignored.
     */
    private void hideSoftKeypad() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(name.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    /**
     * Builds the booking request from stored login data, the selected seats and the form fields,
     * then opens the journey summary screen; it expects getData to have passed and refilled
     * passengerList first.
     */
    private void sendData() {

        BookingRequestVO bookingRequestVO = new BookingRequestVO();
        prefs = new SharedPreferenceDataUtil(getActivity());
        // The user id is looked up from the current login id and reused as a prefix for the keys
        // of the stored token and merchant id below.
        bookingRequestVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
        bookingRequestVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
        bookingRequestVO.setAppId(prefs.getAppID());
        bookingRequestVO.setDeviceId(prefs.getDeviceID());
        bookingRequestVO.setSessionID(prefs.getSessionID());
        bookingRequestVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
        // Total is the sum of fare plus tax per seat, e.g. two seats at fare 500 and tax 25 give
        // 1050, used for both the billing amount and the amount.
        double amount = 0;
        for (SeatVO seatVO : selectedSeats) {
            amount += (seatVO.getFare() + seatVO.getTax());
        }
        bookingRequestVO.setBillingAmount(amount);
        bookingRequestVO.setAmount(amount);
        bookingRequestVO.setSourceId(stationId);
        bookingRequestVO.setDestId(destId);
        bookingRequestVO.setServiceKey(seatMapVO.getServiceKey());
        bookingRequestVO.setLayoutId(seatMapVO.getLayoutId());
        bookingRequestVO.setMobileNumber(mobile.getText().toString());
        bookingRequestVO.setTransportId(seatMapVO.getTransportId());
        bookingRequestVO.setFare(Double.toString(busDetailsVO.getFare()));
        bookingRequestVO.setBoardingId(boardingId);
        bookingRequestVO.setDroppingId(dropingId);

        // Joins the travel date with the bus departure time into one string so the request carries
        // a full date and time.
        String tStamp = DateFormat.format("yyy-MM-dd", date).toString();
        String time = busDetailsVO.getDepartureTime();
        tStamp = tStamp + " " + time;
        // Stays null if parsing throws; the travel date then falls back to the plain date without
        // the time.
        Date dt = null;
        try {
            dt = UtilManager.convertStringYearMonthDayTimeToDate(tStamp);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        bookingRequestVO.setPassengers(passengerList);
        CustomerInfoVO custVO = new CustomerInfoVO();
        // The adapter item at the spinner's position gives the id proof value; position 0 is the
        // placeholder, which getData never lets through.
        custVO.setIdProof(idAdapter.getItem(spinner_id_proofs.getSelectedItemPosition()).getValue());
        custVO.setIdProofNo(idProofNo);
        custVO.setEmail(email.getText().toString().trim());
        custVO.setPhone(mobile.getText().toString().trim());
        custVO.setName(name.getText().toString().trim());
        custVO.setCity(addresss.getText().toString().trim());
        bookingRequestVO.setCustomerDetails(custVO);
        if (dt != null)
            bookingRequestVO.setTravelDate(dt);
        else
            bookingRequestVO.setTravelDate(date);
        bookingRequestVO.setIsAcSeat(seatMapVO.getIsAcSeat());
        bookingRequestVO.setUniqueId(seatMapVO.getUniqueId());
        // Hands the request and the trip data forward so the summary screen can show them and
        // still rebuild earlier screens.
        startFragment(new JourneySummaryFragment(bookingRequestVO, selectedSeats, busDetailsVO, date, userTrackId, stationVO, destinationVO, phno, boardingVO, dropingVo, filterBusType));
    }

    /**
     * Replaces the shared frame container with a left-push animation and adds the change to the
     * back stack, so system back returns here.
     */
    private void startFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
        transaction.replace(R.id.frame_container, fragment);
        transaction.addToBackStack("");
        transaction.commit();
    }

    /**
     * Wired to the activity's header back button by setHeaders.
     */
    public View.OnClickListener backButtonFn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            hideSoftKeypad();
            // Recreates the seat layout screen from this fragment's fields, so the previous seat
            // choice, bp and dp come back on that screen.
            Fragment fragment = new SeatLayoutNew(seatMapVO, selectedSeats, busDetailsVO, date, stationVO, destinationVO, phno, filterBusType, bp, dp);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
            transaction.replace(R.id.frame_container, fragment);
            // Unlike startFragment this is not added to the back stack, so it only swaps the
            // container content.
            transaction.commit();

        }
    };

    /**
     * Checks the form in a fixed order: id proof type, id number, name, mobile, email, city, then
     * every passenger row. It returns false at the first failure after marking that field, and
     * true only when every check passes, leaving passengerList with one entry per seat.
     */
    public boolean getData() {
        // Cleared first so a second tap on proceed after a failed check does not add passengers
        // twice.
        passengerList.clear();
        // Position 0 is the placeholder entry put first in the id proof map, so it means no type
        // was chosen.
        if (spinner_id_proofs.getSelectedItemPosition() == 0) {
            spinner_error.setError(getString(R.string.id_proofError));

            // Installed only after a failure so the error mark clears as soon as a real type is
            // picked and comes back if the placeholder is picked again.
            spinner_id_proofs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    if (position != 0)
                        spinner_error.setError(null);
                    else
                        spinner_error.setError(getString(R.string.id_proofError));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            return false;
        } else if (id_number.getText() != null && UtilManager.isValidID(id_number.getText().toString().trim())) {
            idProofNo = id_number.getText().toString().trim();
            id_number.setError(null);
        } else if (id_number.getText() != null && !id_number.getText().toString().isEmpty()) {
            id_number.setError(getString(R.string.enter_valid_id));
            return false;
        } else {
            id_number.setError(getString(R.string.enter_id_no));
            return false;
        }

        // The name field is only checked here; the customer name is read again by sendData.
        if (name.getText() != null && name.getText().length() > 0 && UtilManager.isValidname(name.getText().toString().trim())) {

        } else if (name.getText() != null && !name.getText().toString().isEmpty()) {
            name.setError(getString(R.string.invalid_name));
            return false;
        } else {
            name.setError(getString(R.string.enter_name_epay));
            return false;

        }

        // The mobile number is not trimmed before the check, unlike the email and city fields.
        if (mobile.getText() != null && UtilManager.isValidMobileNo(mobile.getText().toString())) {

        } else if (mobile.getText() != null && !mobile.getText().toString().isEmpty()) {
            mobile.setError(getString(R.string.enter_valid_mobileno));
            return false;
        } else {
            mobile.setError(getString(R.string.enter_mno));
            return false;

        }

        if (email.getText() != null && UtilManager.isValidEmail(email.getText().toString().trim())) {
        } else if (email.getText() != null && !email.getText().toString().isEmpty()) {
            email.setError(getString(R.string.enter_valid_email));
            return false;
        } else {
            email.setError(getString(R.string.enter_email));
            return false;
        }

        // The city text is checked with the same name rule as the person's name.
        if (addresss.getText() != null && addresss.getText().length() > 0 && UtilManager.isValidname(addresss.getText().toString().trim())) {
        } else if (addresss.getText() != null && !addresss.getText().toString().isEmpty()) {
            addresss.setError(getString(R.string.enter_valid_city));
            return false;
        } else {
            addresss.setError(getString(R.string.enter_city));
            return false;
        }

        // The ids rebuild the numbering from onCreateView: row l starts at l + i with i growing by
        // six per row, e.g. row 0 uses ids 1 to 6 and row 1 uses 8 to 13 for seat label, name,
        // age, gender group and the two gender buttons.
        int i = 1;
        for (int l = 0; l < selectedSeats.size(); l++) {
            PassengerDetailsVO p = new PassengerDetailsVO();
            // The seat label set here is replaced further down by the seat's own number.
            TextView tv = (TextView) rootView.findViewById(l + i);
            i++;
            if (tv.getText() != null)
                p.setSeatNo(tv.getText().toString());
            EditText et = (EditText) rootView.findViewById(l + i);
            i++;

            // Passenger names use the same three-way check as the contact name.
            if (et.getText() != null && et.getText().length() > 0 && UtilManager.isValidname(et.getText().toString().trim())) {
                p.setName(et.getText().toString().trim());
            } else if (et.getText() != null && !et.getText().toString().isEmpty()) {
                et.setError(getString(R.string.invalid_name));
                return false;
            } else {
                et.setError(getString(R.string.enter_name_epay));
                return false;
            }

            EditText et2 = (EditText) rootView.findViewById(l + i);
            i++;
            // The age field takes only digits and at most three characters, so this accepts whole
            // ages 1 to 100; 0 or 101 to 999 get the age error.
            if (et2.getText() != null && et2.getText().length() > 0 && Integer.parseInt(et2.getText().toString()) != 0 && Integer.parseInt(et2.getText().toString()) <= 100) {
                p.setAge(Integer.parseInt(et2.getText().toString()));
            } else if (et2.getText() != null && !et2.getText().toString().isEmpty()) {
                et2.setError(getString(R.string.enter_age));
                return false;
            } else {
                et2.setError(getString(R.string.enter_ag));
                return false;

            }


            // Reads the gender group, the fourth id of the row; the row fails if neither button is
            // checked.
            RadioGroup group1 = (RadioGroup) rootView.findViewById(l + i);
            i++;
            int checkedRadioButtonId = group1.getCheckedRadioButtonId();
            if (checkedRadioButtonId != -1) {
                // The checked button's tag, M or F as set in onCreateView, becomes the passenger's
                // gender.
                RadioButton genderRadioButton = (RadioButton) rootView.findViewById(checkedRadioButtonId);
                p.setGender(genderRadioButton.getTag().toString());
            } else {
                Toast.makeText(getContext(), getString(R.string.selct_gender), Toast.LENGTH_LONG).show();
                return false;
            }

            // skip the ids of the two gender radio buttons
            i += 2;
            // Uses the seat's raw number rather than the shown label, so a seat shown as S3 is
            // still sent as SOFA3.
            p.setSeatNo(selectedSeats.get(l).getSeatNo());
            p.setFare(selectedSeats.get(l).getFare());
            p.setSeatType(selectedSeats.get(l).getSeatType());
            p.setServiceCharges(selectedSeats.get(l).getTax());
            passengerList.add(p);
        }
        return true;
    }

    /**
     * Builds the form: restores trip data from the bundle when present, fills the id proof
     * spinner, then adds one row per seat with ids that getData reads back in the same order.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.passenger_info, container, false);
        // This local container shadows the passengerList field inside this method; the generated
        // rows are added to it.
        LinearLayout passengerList = (LinearLayout) rootView.findViewById(R.id.passenger_list);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); //Resize the window while the keyboard is shown

        // A bundle exists only when the framework recreates the fragment; on first display the
        // fields already hold the constructor values. The keys must match those written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            seatMapVO = (SeatMapVO) savedInstanceState.getSerializable("seatMapVO");
            selectedSeats = savedInstanceState.getParcelableArrayList("selectedSeats");
            busDetailsVO = (BusDetailsVO) savedInstanceState.getSerializable("busDetailsVO");
            date = new Date(savedInstanceState.getLong("traveldate"));
            userTrackId = savedInstanceState.getString("userTrackId");
            stationVO = (StationVO) savedInstanceState.getSerializable("stationVO");
            destinationVO = (StationVO) savedInstanceState.getSerializable("destinationVO");
            phno = savedInstanceState.getString("phno");
            boardingVO = (BoardingDetailsVO) savedInstanceState.getSerializable("boardingVO");
            dropingVo = (DroppingDetailsVO) savedInstanceState.getSerializable("dropingVo");
            filterBusType = savedInstanceState.getStringArrayList("filterBusType");
            bp = savedInstanceState.getInt("bp");
            dp = savedInstanceState.getInt("dp");
            // The derived ids are rebuilt from the restored objects because they are not saved on
            // their own.
            if (stationVO != null) {
                stationId = stationVO.getStationId();
            }
            if (destinationVO != null) {
                destId = destinationVO.getStationId();
            }
            if (boardingVO != null) {
                boardingId = boardingVO.getBoardingId();
            }
            if (dropingVo != null) {
                dropingId = dropingVo.getDroppingId();
            }


        }


        Button proceed = (Button) rootView.findViewById(R.id.proceed);
        spinner_id_proofs = (Spinner) rootView.findViewById(R.id.spinner_id_type);
        spinner_error = (TextView) rootView.findViewById(R.id.spinner_error);

        id_number = (EditText) rootView.findViewById(R.id.id_number);
        mobile = (EditText) rootView.findViewById(R.id.mobile_number);
        email = (EditText) rootView.findViewById(R.id.email_id);
        name = (EditText) rootView.findViewById(R.id.name);
        addresss = (EditText) rootView.findViewById(R.id.address);

        // Pre-fills the mobile field with the number passed in, if there is one.
        if (phno != null) {
            mobile.setText(phno);
        }

        // A LinkedHashMap keeps the placeholder at position 0 followed by the proof types in the
        // order seatMapVO gives them, which the position checks in getData rely on.
        Map<String, String> idProofMap = new LinkedHashMap<String, String>();
        idProofMap.put("0", "Select Id Proof Type");

        // seatMapVO must be set here, either from the constructor or the bundle, or this
        // dereference fails.
        for (Map.Entry<?, ?> entry : seatMapVO.getIdProofsMap().entrySet()) {
            idProofMap.put(entry.getKey().toString(), entry.getValue().toString());
        }

        idAdapter = new IDProofAdpter(getContext(), idProofMap);
        spinner_id_proofs.setAdapter(idAdapter);
        // Clears the id number error as soon as text is typed and sets it again if the field is
        // emptied.
        TextWatcher style = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0)
                    id_number.setError(null);
                else
                    id_number.setError(getString(R.string.enter_id_number));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };


        id_number.addTextChangedListener(style);
        // Each row takes six ids in a row from j + i, so the start id grows by seven per row, e.g.
        // 1, 8, 15; getData counts the same way.
        int i = 1;
        for (int j = 0; j < selectedSeats.size(); j++) {
            LinearLayout li = new LinearLayout(getContext());
            li.setPadding(5, 10, 5, 10);

            TextView tv = new TextView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            tv.setLayoutParams(lp);
            tv.setId(j + i);
            i++;
            // Sofa seats are shown shorter, e.g. SOFA3 appears as S3; other numbers are shown via
            // chckStringNull.
            if (selectedSeats.get(j).getSeatNo() != null && selectedSeats.get(j).getSeatNo().contains("SOFA")) {
                tv.setText(selectedSeats.get(j).getSeatNo().replace("SOFA", "S"));
            } else {
                tv.setText(UtilManager.chckStringNull(selectedSeats.get(j).getSeatNo()));
            }
            tv.setPadding(5, 10, 5, 10);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.medium_text_size));
            tv.setTextColor(getContext().getResources().getColor(R.color.white));
            tv.setBackground(getContext().getResources().getDrawable(R.drawable.blue_bt));
            tv.setEms(3);
            tv.setMaxLines(1);

            li.addView(tv);

            EditText edit = new EditText(getContext());
            edit.setId(j + i);
            i++;
            edit.setPadding(10, 10, 10, 10);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3);
            params.setMargins(5, 0, 0, 0);
            edit.setLayoutParams(params);
            // Names are limited to 35 characters and filtered by NameInputFilter while typing.
            edit.setFilters(new InputFilter[]{new NameInputFilter(), new InputFilter.LengthFilter(35)});
            edit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            edit.setGravity(Gravity.CENTER);
            edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.medium_text_size));
            edit.setTextColor(getContext().getResources().getColor(R.color.normal_text));
            edit.setBackground(getContext().getResources().getDrawable(R.drawable.line_bg));
            edit.setHint(getString(R.string.passenger_name));
            edit.setInputType(InputType.TYPE_TEXT_VARIATION_FILTER | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            li.addView(edit);

            EditText edit2 = new EditText(getContext());
            edit2.setId(j + i);
            i++;

            edit2.setPadding(10, 10, 10, 10);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params2.setMargins(5, 0, 0, 0);
            edit2.setLayoutParams(params2);
            edit2.setGravity(Gravity.CENTER);
            edit2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            // Only the last row's age field shows Done on the keyboard; earlier ones show Next to
            // move on.
            if (j == selectedSeats.size() - 1) {
                edit2.setImeOptions(EditorInfo.IME_ACTION_DONE);

            } else {
                edit2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            edit2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.medium_text_size));
            edit2.setTextColor(getContext().getResources().getColor(R.color.normal_text));
            edit2.setBackground(getContext().getResources().getDrawable(R.drawable.line_bg));
            edit2.setHint(getString(R.string.age));
            edit2.setInputType(InputType.TYPE_CLASS_NUMBER);
            li.addView(edit2);

            // The group gets its id before its two buttons, matching the order getData expects:
            // group, then male, then female.
            RadioGroup grp = new RadioGroup(getContext());
            grp.setGravity(Gravity.RIGHT);
            grp.setOrientation(RadioGroup.HORIZONTAL);

            // Both buttons share the circle selector as their check mark and differ only by the
            // male or female icon to their left.
            int id = R.drawable.radio_selector_circle;
            int id1 = getResources().getIdentifier("male_icon", "drawable", getContext().getPackageName());
            int id2 = getResources().getIdentifier("female_icon", "drawable", getContext().getPackageName());

            grp.setId(j + i);
            i++;
            RadioButton genderRadioButton = new RadioButton(getContext());
            genderRadioButton.setTag("M");
            genderRadioButton.setId(j + i);
            i++;
            genderRadioButton.setPadding(10, 10, 10, 10);
            genderRadioButton.setButtonDrawable(getResources().getDrawable(id));
            genderRadioButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(id1), null, null, null);

            RadioButton genderRadioButton2 = new RadioButton(getContext());
            genderRadioButton2.setTag("F");
            genderRadioButton2.setId(j + i);
            i++;
            genderRadioButton2.setButtonDrawable(getResources().getDrawable(id));
            genderRadioButton2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(id2), null, null, null);

            genderRadioButton2.setPadding(10, 10, 10, 10);

            grp.setPadding(5, 5, 5, 5);
            grp.addView(genderRadioButton);
            grp.addView(genderRadioButton2);
            li.addView(grp);


            passengerList.addView(li);
        }

        // getData must pass before sendData runs, since sendData reads idProofNo and passengerList
        // filled there.
        proceed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getData())
                    sendData();

            }
        });
        // Sets the shared activity header each time the view is built, so the back button points
        // to this fragment's handler.
        setHeaders();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the resize mode set in onCreateView so other screens pan instead of resizing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); //Switch back to panning when leaving this screen
    }

    /**
     * Writes every field the bundle branch of onCreateView reads, so a recreated fragment can
     * rebuild the same rows.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("seatMapVO", seatMapVO);
        outState.putParcelableArrayList("selectedSeats", selectedSeats);
        outState.putSerializable("busDetailsVO", busDetailsVO);
        // Saves the date as milliseconds; onCreateView turns it back into a Date.
        outState.putLong("traveldate", date.getTime());
        outState.putString("userTrackId", userTrackId);
        outState.putSerializable("stationVO", stationVO);
        outState.putSerializable("destinationVO", destinationVO);
        outState.putString("phno", phno);
        outState.putSerializable("boardingVO", boardingVO);
        outState.putSerializable("dropingVo", dropingVo);
        outState.putStringArrayList("filterBusType", filterBusType);
        outState.putInt("bp", bp);
        outState.putInt("dp", dp);

    }

    /**
     * Works through static views of MainscreenFragmentActivity, so that activity must have set
     * them up before this runs; it locks the drawer shut, hides the drawer icon, shows the wallet
     * balance and sets the title.
     */
    public void setHeaders() {

        MainscreenFragmentActivity.mDrawerLayout
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
        MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.tvHeaderTitle.setText(getString(R.string.passenger_info));

    }

    /**
     * Both stations must be non-null because their ids are read at once; boarding and dropping
     * details may be null, leaving their ids unset.
     */
    public PassengerInfoFragment(SeatMapVO seatMapVO, ArrayList<SeatVO> selectedSeats,
                                 BusDetailsVO busDetailsVO, Date date, String userTrackId, StationVO stationVO, StationVO destinationVO,
                                 String phno, BoardingDetailsVO boardingVO, DroppingDetailsVO dropingVo, ArrayList<String> filterBusType, int bp, int dp) {
        this.seatMapVO = seatMapVO;
        this.selectedSeats = selectedSeats;
        this.busDetailsVO = busDetailsVO;
        this.date = date;
        this.userTrackId = userTrackId;
        this.stationVO = stationVO;
        this.destinationVO = destinationVO;
        stationId = stationVO.getStationId();
        destId = destinationVO.getStationId();
        this.phno = phno;
        this.boardingVO = boardingVO;
        this.dropingVo = dropingVo;
        if (boardingVO != null) {
            boardingId = boardingVO.getBoardingId();
        }
        if (dropingVo != null) {
            dropingId = dropingVo.getDroppingId();
        }
        this.filterBusType = filterBusType;
        this.bp = bp;
        this.dp = dp;

    }

    /**
     * Used by the framework when it recreates the fragment; the fields then come only from the
     * saved bundle in onCreateView.
     */
    public PassengerInfoFragment() {
    }
}
