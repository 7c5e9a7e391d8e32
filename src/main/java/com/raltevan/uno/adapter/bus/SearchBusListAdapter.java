/*
 * Backs a list of bus search results using two lists. busList holds the rows on screen and is the
 * same list object handed to the constructor. tempBusList is a full copy that advancedFilter,
 * filterByBusType and resetList rebuild from. search instead narrows whatever busList holds now,
 * so repeated calls stack. Each filter clears and refills busList, hands a sort flag to sortByFlag
 * and calls notifyDataSetChanged so getView redraws rows from the new contents. setBusList swaps
 * only the full copy, and the shown rows change on the next filter or reset call.
 */
package com.raltevan.uno.adapter.bus;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.bus.BoardingDetailsVO;
import com.raltevan.uno.vo.bus.BusDetailsVO;
import com.raltevan.uno.vo.bus.DroppingDetailsVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SearchBusListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and to read the placeholder strings that mean no operator, boarding or
     * dropping filter was chosen.
     */
    public final FragmentActivity mContext;
    /**
     * Labels that filterByBusType and search compare, ignoring case, against each entry of the
     * type list; advancedFilter uses its own literals instead.
     */
    public String txtsleeper = "Sleeper";
    public String txtseater = "seat";
    public String txtAc = "AC";
    public String txtNonAc = "Non AC";
    /**
     * Rows on screen; the constructor replaces this initial list with the caller's list itself, so
     * clearing or refilling busList also changes that caller's list.
     */
    public ArrayList<BusDetailsVO> busList = new ArrayList<BusDetailsVO>();
    /**
     * Full result set that advancedFilter, filterByBusType and resetList rebuild busList from;
     * after the constructor fills it, it changes only through setBusList.
     */
    public ArrayList<BusDetailsVO> tempBusList = new ArrayList<BusDetailsVO>();
    // this is for filter method
    public String morning = "Morning";
    /**
     * Each label picks one departure window in advancedFilter, inclusive at both ends, so a bus
     * leaving exactly at a boundary such as 12:00 PM fits both Morning and Afternoon.
     */
    public String afternoon = "Afternoon";
    public String evening = "Evening";
    public String night = "Night";

    public SearchBusListAdapter(final FragmentActivity context, final ArrayList<BusDetailsVO> busListArray) {
        super();
        this.mContext = context;
        this.busList = busListArray;
        // The entries are copied so tempBusList keeps the full set even after a filter clears
        // busList, which is the caller's list.
        this.tempBusList.addAll(busListArray);
    }

    /**
     * Rebuilds busList from the full set and keeps a bus only when six checks all pass: operator,
     * fare range, boarding point, dropping point, bus type and departure window. A string filter
     * equal to its placeholder resource string means no filter, and an empty or null type or
     * timing list means the same. A null operator or boarding string throws inside the per-bus
     * try, so every bus is dropped. A null sortBy throws out of sortByFlag.
     */
    public List<BusDetailsVO> advancedFilter(
            String selectedOperator, String boardingPoint, String droppingPoint,
            double minFare, double maxFare,
            ArrayList<String> selectedBusTypes, ArrayList<String> selectedTimings,
            String sortBy
    ) {
        // Clearing first means that a bus which fails any check, or throws, is simply absent from
        // the result.
        busList.clear();

        // An exception from one bus, such as a null transport name, place or timing entry, drops
        // only that bus; the scan goes on with the next.
        for (BusDetailsVO bus : tempBusList) {
            try {
                // Null entries are skipped rather than shown.
                if (bus == null) continue;

                // Operator check
                boolean isOperatorMatch = bus.getTransportName().equalsIgnoreCase(selectedOperator) ||
                        selectedOperator.equalsIgnoreCase(mContext.getString(R.string.select_operator));

                // Fare check
                boolean isFareInRange = bus.getFare() >= minFare && bus.getFare() <= maxFare;

                // Boarding point check
                boolean isBoardingMatch = boardingPoint.equalsIgnoreCase(mContext.getString(R.string.boardingpoints));
                // The loop runs only when a point was chosen and the bus has boarding data.
                // Otherwise the else branch sets a match, so a bus whose boarding list is null
                // passes whatever point is chosen.
                if (!isBoardingMatch && bus.getBoardings() != null) {
                    for (BoardingDetailsVO boarding : bus.getBoardings()) {
                        if (boarding.getPlace().equalsIgnoreCase(boardingPoint)) {
                            isBoardingMatch = true;
                            break;
                        }
                    }
                } else {
                    isBoardingMatch = true; // Match if no filter is applied
                }

                // Dropping point check
                boolean isDroppingMatch = true; // Match if no filter is applied
                // Same rule as boarding: a bus with a null dropping list passes any chosen point,
                // and place names are compared ignoring case.
                if (bus.getDroppings() != null && !droppingPoint.equalsIgnoreCase(mContext.getString(R.string.dropingpoint))) {
                    isDroppingMatch = false;
                    for (DroppingDetailsVO dropping : bus.getDroppings()) {
                        if (dropping.getPlace().equalsIgnoreCase(droppingPoint)) {
                            isDroppingMatch = true;
                            break;
                        }
                    }
                }

                // Bus type check
                boolean isBusTypeMatch = true;
                if (selectedBusTypes != null && !selectedBusTypes.isEmpty()) {
                    isBusTypeMatch = false; // Start with false if there are busType filters

                    // The first type entry that matches ends the loop. An entry whose text is none
                    // of AC, non ac, non-ac, sleeper or seat never matches.
                    for (String busType : selectedBusTypes) {
                        if (busType != null && bus.getBusType() != null) {
                            String busTypeToCheck = bus.getBusType().toLowerCase();

                            // AC matches a type holding the letters ac but neither non ac nor
                            // non-ac; for example, AC Sleeper passes and Non AC Seater does not.
                            if (busType.equalsIgnoreCase("AC")) {
                                if (busTypeToCheck.contains(busType.toLowerCase()) &&
                                        !(busTypeToCheck.contains("non ac") || busTypeToCheck.contains("non-ac"))) {
                                    isBusTypeMatch = true;
                                    break;
                                }
                            } else if (busType.equalsIgnoreCase("non ac") || busType.equalsIgnoreCase("non-ac")) {
                                if (busTypeToCheck.contains("non ac") || busTypeToCheck.contains("non-ac")) {
                                    isBusTypeMatch = true;
                                    break;
                                }
                            } else if (busType.equalsIgnoreCase("sleeper") && !busTypeToCheck.contains("semi sleeper")) {
                                if (busTypeToCheck.contains("sleeper")) {
                                    isBusTypeMatch = true;
                                    break;
                                }
                            } else if (busType.equalsIgnoreCase("seat") && (busTypeToCheck.contains("seat") ||
                                    busTypeToCheck.contains("semi sleeper"))) {
                                isBusTypeMatch = true;
                                break;
                            }
                        }
                    }
                }

                // Timing check
                boolean isTimingMatch = true;
                if (selectedTimings != null && !selectedTimings.isEmpty()) {
                    isTimingMatch = false; // Start with false if there are time filters

                    // If the conversion below returns null, the after call throws and the catch
                    // drops the bus.
                    String departureTime = bus.getDepartureTime();
                    for (String timing : selectedTimings) {
                        // The Morning window runs from 06:00 AM to 12:00 PM, inclusive. So a 12:00
                        // PM bus also fits Afternoon, and a 06:00 AM bus also fits Night.
                        if (timing.equalsIgnoreCase(morning)) {
                            Date startMorning = UtilManager.convertTimeStringToDate("06:00 AM");
                            Date endMorning = UtilManager.convertTimeStringToDate("12:00 PM");
                            Date departureDate = UtilManager.convertTimeStringToDate(departureTime);

                            if ((departureDate.after(startMorning) && departureDate.before(endMorning)) ||
                                    departureDate.equals(startMorning) || departureDate.equals(endMorning)) {
                                isTimingMatch = true;
                                break;
                            }
                        } else if (timing.equalsIgnoreCase(afternoon)) {
                            Date startAfternoon = UtilManager.convertTimeStringToDate("12:00 PM");
                            Date endAfternoon = UtilManager.convertTimeStringToDate("06:00 PM");
                            Date departureDate = UtilManager.convertTimeStringToDate(departureTime);

                            if ((departureDate.after(startAfternoon) && departureDate.before(endAfternoon)) ||
                                    departureDate.equals(startAfternoon) || departureDate.equals(endAfternoon)) {
                                isTimingMatch = true;
                                break;
                            }
                        } else if (timing.equalsIgnoreCase(evening)) {
                            Date startEvening = UtilManager.convertTimeStringToDate("06:00 PM");
                            Date endEvening = UtilManager.convertTimeStringToDate("11:59 PM");
                            Date departureDate = UtilManager.convertTimeStringToDate(departureTime);

                            if ((departureDate.after(startEvening) && departureDate.before(endEvening)) ||
                                    departureDate.equals(startEvening) || departureDate.equals(endEvening)) {
                                isTimingMatch = true;
                                break;
                            }
                        } else if (timing.equalsIgnoreCase(night)) {
                            // Night is the early-morning window from 12:00 AM to 06:00 AM, not the
                            // hours after Evening, which ends at 11:59 PM.
                            Date startNight = UtilManager.convertTimeStringToDate("12:00 AM");
                            Date endNight = UtilManager.convertTimeStringToDate("06:00 AM");
                            Date departureDate = UtilManager.convertTimeStringToDate(departureTime);

                            if ((departureDate.after(startNight) && departureDate.before(endNight)) ||
                                    departureDate.equals(startNight) || departureDate.equals(endNight)) {
                                isTimingMatch = true;
                                break;
                            }
                        }
                    }
                }

                // Add bus to the result list if all conditions are met
                if (isOperatorMatch && isBoardingMatch && isDroppingMatch && isFareInRange && isBusTypeMatch && isTimingMatch) {
                    busList.add(bus);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Sort the filtered results based on the sortBy parameter
        sortByFlag(sortBy);
        // The sort methods already notify; this call also covers a flag that matches no sort.
        notifyDataSetChanged();

        // Returns the adapter's own busList, not a copy, so later filters change what the caller
        // holds.
        return busList;
    }

    /**
     * This function checks the fare contains condition from Bus Details listed in bus search screen
     *
     * @param bdVO
     * @return
     */
    public boolean farefilter(BusDetailsVO bdVO, String textToSearch, boolean isSerachByContains) {

        // The fare is turned into text with String.valueOf, so a fare of 450 reads 450.0. The text
        // 45 passes both modes, 50 passes only the contains mode, and 450.00 passes neither.
        if (isSerachByContains) {
            // for search by contains
            if (String.valueOf(bdVO.getFare()).contains(textToSearch))
                return true;
            else {
                return false;
            }
        } else {
            // for search by starts with
            if (String.valueOf(bdVO.getFare()).startsWith(textToSearch))
                return true;
            else {
                return false;
            }
        }
    }

    /**
     * This function returns the filtrered list wrt bus Type String values.
     *
     * @param bussType
     * @return
     */
    public List<BusDetailsVO> filterByBusType(ArrayList<String> bussType, String searchBox, String sortByFlag) {
        // Starts from the full set, not the shown rows, so earlier filters are discarded. The type
        // loop refills busList, and the search text then narrows it.
        busList.clear();

        // An empty type list restores every bus through resetList; a null list throws here.
        if (!bussType.isEmpty()) {
            if (tempBusList != null) {
                for (int i = 0; i < tempBusList.size(); i++) {
                    // Each break after an add leaves the type loop, so a bus that fits several
                    // chosen types is added only once.
                    for (String innerbusType : bussType) {
                        if (innerbusType != null) {
                            if (tempBusList.get(i) != null) {
                                if (tempBusList.get(i).getBusType() != null) {
                                    String busT = tempBusList.get(i).getBusType().toLowerCase();
                                    // Unlike advancedFilter, the AC test here also accepts a-c and
                                    // a/c and rejects non a-c and non a/c, and the Sleeper test
                                    // also rejects semisleeper and semi-sleeper.
                                    if (innerbusType.equalsIgnoreCase(txtAc)) {
                                        if (busT.contains(innerbusType.toLowerCase()) || busT.contains("a-c") || busT.contains("a/c")) {
                                            if (busT.contains("non ac") || busT.contains("non-ac")
                                                    || busT.contains("non a-c") || busT.contains("non a/c")) {
                                                // a non-AC bus does not match the AC filter
                                            } else {
                                                busList.add(tempBusList.get(i));
                                                // break the current loop for each custom bean
                                                break;
                                            }
                                        }
                                    } else if (innerbusType.equalsIgnoreCase(txtNonAc) || innerbusType.equalsIgnoreCase("non-ac")) {
                                        // The entry Non AC or non-ac needs non ac or non-ac in the
                                        // bus type. A type spelled non a-c or non a/c therefore
                                        // matches neither this branch nor AC.
                                        if (busT.contains("non ac") || busT.contains("non-ac")) {
                                            busList.add(tempBusList.get(i));
                                            // break the current loop for each custom bean
                                            break;
                                        }
                                    } else if (innerbusType.equalsIgnoreCase(txtsleeper)) {
                                        // be same in bus list
                                        if (busT.contains("sleeper") && !busT.contains("semi sleeper")
                                                && !busT.contains("semisleeper") && !busT.contains("semi-sleeper")) {
                                            busList.add(tempBusList.get(i));
                                            // break the current loop for each custom bean
                                            break;
                                        }
                                    } else if (innerbusType.equalsIgnoreCase(txtseater)) {
                                        // Seat also takes every semi sleeper spelling, so a semi
                                        // sleeper bus is listed under Seat and never under
                                        // Sleeper.
                                        if (busT.contains("seat") || busT.contains("semi sleeper")
                                                || busT.contains("semisleeper") || busT.contains("semi-sleeper")) {
                                            busList.add(tempBusList.get(i));
                                            // break the current loop for each custom bean
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            resetList();
        }


        // A snapshot of the type-filtered rows, taken so busList can be cleared and refilled by
        // the text search in the same pass.
        List<BusDetailsVO> tempBusDetailsList = new ArrayList<BusDetailsVO>();
        tempBusDetailsList.addAll(busList);

        busList.clear();

        // With no search text, every type-filtered row is kept in its current order.
        if (searchBox == null || searchBox.isEmpty()) {

            // search box is empty
            busList.addAll(tempBusDetailsList);

        } else {
            // Lowercased once, so the contains and startsWith checks below ignore case on the bus
            // fields.
            searchBox = searchBox.toLowerCase();

            for (BusDetailsVO bd : tempBusDetailsList) {
                if (bd != null) {
                    // An exception from one bus, such as a null arrival time, drops only that bus.
                    try {
                        if ((bd.getArrivalTime().toLowerCase().contains(searchBox)
                                || bd.getDepartureTime().toLowerCase().contains(searchBox)
                                || bd.getTransportName().toLowerCase().contains(searchBox)
                                || farefilter(bd, searchBox, true))) {

                            // Prefix matches go to the front through add at index 0, so they land
                            // in reverse scan order ahead of the contains-only matches. For
                            // example, with names Xab, Abc, Abd and text ab, the list becomes Abd,
                            // Abc, Xab.
                            if ((bd.getArrivalTime().toLowerCase().startsWith(searchBox)
                                    || bd.getDepartureTime().toLowerCase().startsWith(searchBox)
                                    || bd.getTransportName().toLowerCase().startsWith(searchBox)
                                    || farefilter(bd, searchBox, false))) {
                                busList.add(0, bd);
                            } else {
                                // the above conditions are not satisfied
                                busList.add(bd);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // A recognised flag re-sorts the list and discards that prefix-first order; an
        // unrecognised flag keeps it.
        sortByFlag(sortByFlag);

        notifyDataSetChanged();

        return busList;
    }

    @Override
    public int getCount() {
        return busList.size();
    }

    @Override
    public Object getItem(int position) {
        return busList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View v = null;
        GroupHolder holder = null;
        // Rows are recycled. A new row is inflated and its views cached in a GroupHolder tag only
        // when convertView is null; otherwise the cached holder is reused and only the texts are
        // reset.
        if (convertView == null) {
            // With a null root, the attachToRoot argument has no effect and the row is returned
            // unattached.
            v = mContext.getLayoutInflater().inflate(R.layout.bus_row, null, true);
            holder = new GroupHolder();
            holder.txtBusServiceName = v.findViewById(R.id.travel_name);
            holder.txtBusName = v.findViewById(R.id.bus_spec);
            holder.txtDeparture = v.findViewById(R.id.time);
            holder.txtDuration = v.findViewById(R.id.duration);
            holder.txtSeats = v.findViewById(R.id.seats);
            holder.txtFare = v.findViewById(R.id.fare);
            holder.txtArrival = v.findViewById(R.id.arrivaltime);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (GroupHolder) v.getTag();
        }

        holder.txtBusServiceName.setText(UtilManager.chckStringNull(busList.get(position)
                .getTransportName()));

        holder.txtBusName.setText(UtilManager.chckStringNull(busList.get(position).getBusType()));
        holder.txtDeparture.setText("D:"+UtilManager.chckStringNull(busList.get(position)
                .getDepartureTime()));
        holder.txtArrival.setText("A:"+UtilManager.chckStringNull(busList.get(position).getArrivalTime()));
        holder.txtDuration.setText(UtilManager.chckStringNull(busList.get(position).getDuration()));

        holder.txtSeats.setText("" + UtilManager.chckStringNull(busList.get(position).getAvailSeatCount()));
        // A fare of zero or less leaves txtFare with whatever text the recycled row already had; a
        // positive fare is formatted through UtilManager.getRupeeAmount.
        if (busList.get(position).getFare() > 0) {
            holder.txtFare.setText("");
            String amount = "";
            if (!amount.contains(UtilManager.getRupeeAmount(busList.get(position).getFare()))) {
                amount = amount + UtilManager.getRupeeAmount(busList.get(position).getFare());
            }
            amount = amount.substring(0, amount.length() - 1);

            holder.txtFare.setText(UtilManager.chckStringNull(amount));
        }
        return v;
    }

    /**
     * Re-sets the list to original state
     *
     * @return
     */
    public List<BusDetailsVO> resetList() {
        // Shows the full set again. The method returns tempBusList itself, so a caller that edits
        // the returned list changes the set every later filter starts from.
        busList.clear();
        busList.addAll(tempBusList);
        notifyDataSetChanged();

        return tempBusList;
    }

    /**
     * Reverses the current order in place; sortByFlag calls it after an ascending sort to get the
     * r-prefixed descending orders.
     */
    public void reverse() {
        Collections.reverse(busList);
        notifyDataSetChanged();
    }

    /**
     * Applies the same type and text filters as filterByBusType, but to the rows now shown, so
     * each call narrows the previous result instead of starting from the full set. An empty type
     * list keeps every shown row. Results are built in filterbusList and copied back into busList
     * before sorting.
     */
    public List<BusDetailsVO> search(ArrayList<String> bussType, String searchBox, String sortByFlag) {

        ArrayList<BusDetailsVO> filterbusList = new ArrayList<BusDetailsVO>();

        // A null type list throws here, before busList is touched.
        if (!bussType.isEmpty()) {
            if (busList != null) {
                for (int i = 0; i < busList.size(); i++) {
                    for (String innerbusType : bussType) {
                        if (innerbusType != null) {
                            if (busList.get(i) != null) {
                                if (busList.get(i).getBusType() != null) {
                                    String busT = busList.get(i).getBusType().toLowerCase();
                                    if (innerbusType.equalsIgnoreCase(txtAc)) {
                                        if (busT.contains(innerbusType.toLowerCase()) || busT.contains("a-c") || busT.contains("a/c")) {
                                            if (busT.contains("non ac") || busT.contains("non-ac")
                                                    || busT.contains("non a-c") || busT.contains("non a/c")) {
                                                // a non-AC bus does not match the AC filter
                                            } else {
                                                filterbusList.add(busList.get(i));
                                                // break the current loop for each custom bean
                                                break;
                                            }
                                        }
                                    } else if (innerbusType.equalsIgnoreCase(txtNonAc) || innerbusType.equalsIgnoreCase("non-ac")) {
                                        if (busT.contains("non ac") || busT.contains("non-ac")) {
                                            filterbusList.add(busList.get(i));
                                            // break the current loop for each custom bean
                                            break;
                                        }
                                    } else if (innerbusType.equalsIgnoreCase(txtsleeper)) {
                                        // be same in bus list
                                        if (busT.contains("sleeper") && !busT.contains("semi sleeper")
                                                && !busT.contains("semisleeper") && !busT.contains("semi-sleeper")) {
                                            filterbusList.add(busList.get(i));
                                            // break the current loop for each custom bean
                                            break;
                                        }
                                    } else if (innerbusType.equalsIgnoreCase(txtseater)) {
                                        if (busT.contains("seat") || busT.contains("semi sleeper")
                                                || busT.contains("semisleeper") || busT.contains("semi-sleeper")) {
                                            filterbusList.add(busList.get(i));
                                            // break the current loop for each custom bean
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            filterbusList.addAll(busList);
        }

        List<BusDetailsVO> tempBusDetailsList = new ArrayList<BusDetailsVO>();
        tempBusDetailsList.addAll(filterbusList);

        filterbusList.clear();

        if (searchBox == null || searchBox.isEmpty()) {

            // search box is empty
            filterbusList.addAll(tempBusDetailsList);

        } else {
            searchBox = searchBox.toLowerCase();

            for (BusDetailsVO bd : tempBusDetailsList) {
                if (bd != null) {
                    try {
                        if ((bd.getArrivalTime().toLowerCase().contains(searchBox)
                                || bd.getDepartureTime().toLowerCase().contains(searchBox)
                                || bd.getTransportName().toLowerCase().contains(searchBox)
                                || farefilter(bd, searchBox, true))) {

                            if ((bd.getArrivalTime().toLowerCase().startsWith(searchBox)
                                    || bd.getDepartureTime().toLowerCase().startsWith(searchBox)
                                    || bd.getTransportName().toLowerCase().startsWith(searchBox)
                                    || farefilter(bd, searchBox, false))) {
                                filterbusList.add(0, bd);
                            } else {
                                // the above conditions are not satisfied
                                filterbusList.add(bd);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The results are copied into the same busList object rather than assigned to it, so the
        // caller's list from the constructor keeps matching the shown rows.
        if (busList != null) {
            busList.clear();
            busList.addAll(filterbusList);
        }
        sortByFlag(sortByFlag);
        notifyDataSetChanged();

        return busList;
    }

    /**
     * Replaces only the full set. busList and the screen stay as they are until resetList or a
     * filter call copies from tempBusList.
     */
    public void setBusList(ArrayList<BusDetailsVO> keysVOS) {

        tempBusList.clear();
        tempBusList.addAll(keysVOS);
    }

    /**
     * sort by flag wrt to search screen
     */
    public void sortByFlag(String sortByFlag) {
        // The ascending flags are time, travels, seats and fare. An r prefix sorts ascending and
        // then reverses, so rfare turns fares 300, 150, 500 into 150, 300, 500 and then 500, 300,
        // 150. Any other flag leaves the order unchanged, and null throws.
        if (sortByFlag.equalsIgnoreCase("time")) {
            // Sort by time
            sortByTime();

        } else if (sortByFlag.equalsIgnoreCase("travels")) {
            // sort by bus Name
            sortByTransportName();
        } else if (sortByFlag.equalsIgnoreCase("seats")) {
            // sort by seats
            sortSeats();
        } else if (sortByFlag.equalsIgnoreCase("fare")) {
            //Sort by fare
            sortOnFare();
        }
// sorting by the reverse order

        if (sortByFlag.equalsIgnoreCase("rtime")) {
            // Sort by time
            sortByTime();
            reverse();
        } else if (sortByFlag.equalsIgnoreCase("rtravels")) {
            // sort by bus Name
            sortByTransportName();
            reverse();
        } else if (sortByFlag.equalsIgnoreCase("rseats")) {
            // sort by seats
            sortSeats();
            reverse();
        } else if (sortByFlag.equalsIgnoreCase("rfare")) {
            //Sort by fare
            sortOnFare();
            reverse();
        }
    }

    /**
     * sorts the Bus results by depart time
     */
    public void sortByTime() {
        // Collections.sort is stable, so buses with equal departure times keep their current
        // relative order.
        Collections.sort(busList, new Comparator<BusDetailsVO>() {
            // Compare two bus objects using Departure Time
            @Override
            public int compare(BusDetailsVO lhs, BusDetailsVO rhs) {
                java.util.Date time1 = UtilManager.convertTimeStringToDate(lhs.getDepartureTime());

                // When the first conversion returns null, the string is passed through
                // convertDateStringToTime and converted again.
                if (time1 == null) {
                    time1 = UtilManager.convertTimeStringToDate(UtilManager.convertDateStringToTime(lhs.getDepartureTime()));
                }
                java.util.Date time2 = UtilManager.convertTimeStringToDate(rhs.getDepartureTime());

                if (time2 == null) {
                    time2 = UtilManager.convertTimeStringToDate(UtilManager.convertDateStringToTime(rhs.getDepartureTime()));
                }

                // If either time is still null, compareTo throws and the pair is treated as equal.
                try {
                    return time1.compareTo(time2);
                } catch (Exception e) {
                    return 0;
                }


            }
        });
        // Each sort method notifies on its own, so it can also be called directly, outside
        // sortByFlag.
        notifyDataSetChanged();

    }

    /**
     * Sorts the bus keysVOS by comparing Transport Names alphabetically
     */
    public void sortByTransportName() {
        // String.compareTo is case-sensitive, so Zeta sorts before alpha. A null name or bus makes
        // the pair compare as equal.
        Collections.sort(busList, new Comparator<BusDetailsVO>() {
            // Compare two bus objects using Transport Name
            @Override
            public int compare(BusDetailsVO lhs, BusDetailsVO rhs) {

                try {
                    return lhs.getTransportName().compareTo(rhs.getTransportName());

                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        });
        notifyDataSetChanged();


    }

    /**
     * Sorts Bus keysVOS based on Fare
     */
    public void sortOnFare() {
        Collections.sort(busList, new Comparator<BusDetailsVO>() {
            // Compare two bus objects using Fare
            @Override
            public int compare(BusDetailsVO lhs, BusDetailsVO rhs) {
                // Cheapest first; rfare reverses this order.
                return Double.compare(lhs.getFare(), rhs.getFare());
            }
        });
        notifyDataSetChanged();

    }

    /**
     * sorts the Bus list based on the seat count
     */
    public void sortSeats() {
        Collections.sort(busList, new Comparator<BusDetailsVO>() {
            // Compare two bus objects using availbale Seats
            @Override
            public int compare(BusDetailsVO lhs, BusDetailsVO rhs) {
                // A null or empty seat count on either side makes the pair equal. Other counts are
                // parsed as integers, so 9 sorts before 12, unlike a text sort, and a non-numeric
                // count throws NumberFormatException out of the sort.
                if (lhs.getAvailSeatCount() == null || lhs.getAvailSeatCount().isEmpty() || rhs.getAvailSeatCount() == null || rhs.getAvailSeatCount().isEmpty()) {
                    return 0;
                } else {
                    int s1 = Integer.parseInt(lhs.getAvailSeatCount());
                    int s2 = Integer.parseInt(rhs.getAvailSeatCount());
                    if (s1 < s2) {
                        return -1;
                    } else if (s1 == s2) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            }
        });
        notifyDataSetChanged();


    }

    /**
     * Holds a row's TextViews in the row's tag so getView does not look them up again when the row
     * is reused.
     */
    public static class GroupHolder {
        public TextView txtBusServiceName;
        public TextView txtBusName, txtDeparture, txtFare,
                txtDuration, txtSeats, txtArrival;
    }
}
