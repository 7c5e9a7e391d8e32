/*
 * Rejects an entire inserted chunk by returning "" if any character is not a letter, digit or
 * Character.isSpace whitespace; returning null keeps the input.
 */
package com.raltevan.uno.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class NameInputFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		for (int i = start; i < end; i++) {
			if (!Character.isLetterOrDigit(source.charAt(i)) && !Character.isSpace(source.charAt(i))) {
				return "";
			}
		}
		return null;
	}
}
