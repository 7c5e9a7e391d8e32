/*
 * Shows a bus ticket confirmation built from the booking response and the original booking
 * request, both passed to the two-argument constructor and kept across recreation as Serializable
 * extras. onCreateView binds the ticket TextViews and fills them from the response's booking
 * details, while seats, passenger name and mobile come from the request. The proceed button
 * replaces this screen with LandingScreenFragment, and setHeaders turns the shared header into a
 * no-back view that shows the wallet balance from the response.
 */
package com.raltevan.uno.bus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.LandingScreenFragment;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.bus.BookingDetailsVO;
import com.raltevan.uno.vo.bus.BookingRequestVO;
import com.raltevan.uno.vo.bus.BookingResponseVO;
import com.raltevan.uno.vo.bus.PassengerDetailsVO;

import java.util.List;

public class BookingConfirmFragment extends Fragment {
    public TextView travel_name, bus_type, travel_date, status, name, mobile, pnr_no, ticket_no, no_of_seats, seat_no, reporting_time, dept_time, total_bill, location, landmark;
    public Button return_ticket;
    public BookingResponseVO bookingResponseVO;
    public BookingRequestVO bookingRequestVO;
    public BookingConfirmFragment() {
    }

    /**
     * Replaces the container's content and removes this fragment in one transaction; nothing is
     * added to the back stack, so Back does not return to the confirmation.
     */
    private void startFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.push_right_in,
                R.anim.push_right_out);
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.remove(this);
        fragmentTransaction.commit();
    }

    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bus_booking_confirm, container, false);
        // The framework recreates the fragment through the no-argument constructor, so both VOs
        // come back from the bundle keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            this.bookingResponseVO = (BookingResponseVO) savedInstanceState.getSerializable("bookingResponseVO");
            this.bookingRequestVO = (BookingRequestVO) savedInstanceState.getSerializable("bookingRequestVO");
        }
        travel_name = (TextView) view.findViewById(R.id.travels_name);
        bus_type = (TextView) view.findViewById(R.id.bus_type);
        travel_date = (TextView) view.findViewById(R.id.travel_date);
        status = (TextView) view.findViewById(R.id.ticket_status);
        name = (TextView) view.findViewById(R.id.name);
        mobile = (TextView) view.findViewById(R.id.mobile);
        pnr_no = (TextView) view.findViewById(R.id.pnr_no);
        ticket_no = (TextView) view.findViewById(R.id.ticket_no);
        no_of_seats = (TextView) view.findViewById(R.id.no_of_seats);
        seat_no = (TextView) view.findViewById(R.id.seat_no);
        reporting_time = (TextView) view.findViewById(R.id.reporting_time);
        dept_time = (TextView) view.findViewById(R.id.dept_time);
        total_bill = (TextView) view.findViewById(R.id.total_bill);
        location = (TextView) view.findViewById(R.id.location);
        landmark = (TextView) view.findViewById(R.id.landmark);
        return_ticket = (Button) view.findViewById(R.id.btn_proceed);

        // Without a response every field keeps its layout default; only the button and the header
        // are set up.
        if (bookingResponseVO != null) {
            BookingDetailsVO bookingDetails = bookingResponseVO.getBookingDetails();

            if (bookingDetails != null) {
                travel_name.setText(UtilManager.chckStringNull(bookingDetails.getTransportName()));
                travel_date.setText(UtilManager.convertDateToWeekDayMonthAndYearFormat(bookingDetails.getTravelDate()));
                bus_type.setText(UtilManager.chckStringNull(bookingDetails.getBusType()));
                pnr_no.setText(UtilManager.chckStringNull(bookingDetails.getOperatorPNR()));
                // The seat count is the number of passengers in the request, not a field of the
                // response.
                no_of_seats.setText(bookingRequestVO.getPassengers().size() + "");
                // Seat numbers are joined with commas and the trailing comma is cut: seats 12 and
                // 13 give "12,13," and then "12,13". With no passengers the builder stays empty,
                // and seat_no is left unchanged.
                StringBuilder str = new StringBuilder();
                for (int i = 0; i < bookingRequestVO.getPassengers().size(); i++) {
                    str.append(bookingRequestVO.getPassengers().get(i).getSeatNo()).append(",");
                }
                if(str.length()>0) {
                    StringBuilder str1 = str.deleteCharAt(str.length() - 1);
                    seat_no.setText(str1);
                }
                reporting_time.setText(UtilManager.chckStringNull(bookingDetails.getReportingTime()));
                dept_time.setText(UtilManager.chckStringNull(bookingDetails.getDepartureTime()));
                total_bill.setText(UtilManager.getRupeeAmount(bookingDetails.getTotalFare()));

                List<PassengerDetailsVO> passangerList = bookingRequestVO.getPassengers();

                // Ticket number, boarding place and landmark are filled only when the request has
                // at least one passenger; the ticket number reuses the operator PNR.
                if (passangerList != null && passangerList.size() > 0) {
                    ticket_no.setText(UtilManager.chckStringNull(bookingResponseVO.getBookingDetails().getOperatorPNR()));
                    location.setText(UtilManager.chckStringNull(bookingDetails.getBoarding().getPlace()));
                    landmark.setText(UtilManager.chckStringNull(bookingDetails.getBoarding().getAddress()));

                }
            }
            // The status line is set only for a case-insensitive "Success"; any other status
            // leaves the layout's default text.
            if (bookingResponseVO.getTransactionStatus().equalsIgnoreCase("Success")) {
                status.setText(getString(R.string.status) + getString(R.string.colon) + getString(R.string.booked));
            }
            // Name and mobile come from the request, but they are shown only when the response
            // carries booking details.
            if (bookingDetails != null) {
                name.setText(UtilManager.chckStringNull(bookingRequestVO.getCustomerDetails().getName()));
                mobile.setText(UtilManager.chckStringNull(bookingRequestVO.getMobileNumber()));
            }
        }
        // Goes back to the landing screen and drops this confirmation.
        return_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(new LandingScreenFragment());
            }
        });
        setHeaders();
        return view;
    }

    /**
     * Stores both VOs for onCreateView to read.
     */
    public BookingConfirmFragment(BookingResponseVO bookingResponseVO, BookingRequestVO bookingRequestVO) {
        this.bookingResponseVO = bookingResponseVO;
        this.bookingRequestVO = bookingRequestVO;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both VOs must be Serializable for the bundle to carry them.
        outState.putSerializable("bookingResponseVO", this.bookingResponseVO);
        outState.putSerializable("bookingRequestVO", this.bookingRequestVO);
    }

    /**
     * Locks the drawer, hides both the drawer icon and the back button, and shows the wallet
     * balance view.
     */
    public void setHeaders() {
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);
        MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.VISIBLE);
        // Without a response the balance view is shown but keeps whatever text it already had.
        if (bookingResponseVO != null) {
            MainscreenFragmentActivity.tvWalletBalance.setText(UtilManager.getRupeeAmount(bookingResponseVO.getWalletBal()));
        }
    }



}
