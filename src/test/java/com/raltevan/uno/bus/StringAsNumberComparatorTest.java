/*
 * Sorts eight SeatVO objects, with only seatNo set, through StringAsNumberComparator and expects
 * plain numbers first in numeric order (1, 2, 10), then lettered ones by prefix and trailing
 * number.
 */
package com.raltevan.uno.bus;

import static org.junit.Assert.assertEquals;

import com.raltevan.uno.vo.bus.SeatVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class StringAsNumberComparatorTest {

	@Test
	public void seatNumbersSortByTheirNumericParts() {
		List<SeatVO> seats = new ArrayList<SeatVO>();
		for (String no : new String[] { "U12", "10", "A1", "2", "L1", "U2", "A", "1" }) {
			SeatVO seat = new SeatVO();
			seat.setSeatNo(no);
			seats.add(seat);
		}
		Collections.sort(seats, new StringAsNumberComparator());
		List<String> sorted = new ArrayList<String>();
		for (SeatVO seat : seats) {
			sorted.add(seat.getSeatNo());
		}
		// U2 before U12 shows that trailing digits compare as numbers, not as text.
		assertEquals(Arrays.asList("1", "2", "10", "A", "A1", "L1", "U2", "U12"), sorted);
	}
}
