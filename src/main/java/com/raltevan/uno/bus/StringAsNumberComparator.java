package com.raltevan.uno.bus;

import com.raltevan.uno.vo.bus.SeatVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Scanner;

/**
 * This type of Comparator is made to sort collection of strings having numbers.
 */

public class StringAsNumberComparator implements Comparator<SeatVO>, Serializable {

	/**
	 * Number representation definition. Without sign? i.e. [0-9]\.[0-9] or \.?[0-9] (e.g. <code>12</code> or <code>12.2</code>) With sign?
	 * \-?[0-9]\.[0-9] or \-?\.?[0-9] (e.g. <code>-12</code> or <code>-.2</code>)
	 */
	public static final String NUMBER_PATTERN = "(\\-?\\d+\\.\\d+)|(\\-?\\.\\d+)|(\\-?\\d+)";

	/**
	 * Number representation used for seat labels, without sign, so a hyphen is kept as a separator.
	 */
	private static final String SEAT_NUMBER_PATTERN = "(\\d+\\.\\d+)|(\\.\\d+)|(\\d+)";

	/**
	 * Splits a text to part of numbers and part of text e.g. 'ABC55.66X' would be split to 'ABC' , '55.66' , 'X'
	 * 
	 * @param data - the string to split.
	 * @return an list of string.every element on the list is either a number or a text.
	 */
	private List<String> split(String data) {
		List<String> partList = new ArrayList<String>();
		Scanner scanner = new Scanner(data); // create new scanner from data.
		int startIndex = 0;
		String numberfound = null;
		// findInLine moves the scanner past each match; indexOf from startIndex finds where that
		// match sits in data. For example, "A12B3" splits into "A", "12", "B", "3".
		while ((numberfound = scanner.findInLine(SEAT_NUMBER_PATTERN)) != null) { // while number found and moved to index after it.
			int index = data.indexOf(numberfound, startIndex);// find the found number index in data string
			if (index > startIndex)
				partList.add(data.substring(startIndex, index));// adds the text between the number and the startIndex.
			partList.add(numberfound);// adds the number to out put list
			startIndex = index + numberfound.length();// update the startIndex
		}
		if (startIndex < data.length())
			// in the end if there's something left.
			partList.add(data.substring(startIndex));
		return partList;
	}

	@Override
	public int compare(SeatVO obj1, SeatVO obj2) {
		int result = 0;
		// A null seat compares equal to anything.
		if (obj1 == null || obj2 == null) {
			return 0;
		}
		List<String> left = split(obj1.getSeatNo());// splits the left
		List<String> right = split(obj2.getSeatNo());// splits the right
		for (int i = 0; result == 0 && i < left.size() && i < right.size(); i++) {// loops until result is found or one of the list ended.
			String l = left.get(i);// gets the fragment of left or right to temps
			String r = right.get(i);
			// Numeric parts are compared by value, so "2" sorts before "10", while plain string
			// order would put "10" first.
			if (l.matches(SEAT_NUMBER_PATTERN) && r.matches(SEAT_NUMBER_PATTERN)) { // if both temps are numbers then the comparison is between numbers. the signum
																			// of the difference is the result.
				result = (int) Math.signum(Double.parseDouble(l) - Double.parseDouble(r));
			} else
				// if not then it's a comparison between strings.
				result = l.compareToIgnoreCase(r);
		}
		if (result != 0) // if comparison found. return it.
			return result;
		// When every shared part is equal, the seat with fewer parts sorts first, so "A" comes
		// before "A1".
		return left.size() - right.size();// there was no comparison found so the comparison is done according to the size of both lists.
	}

}
