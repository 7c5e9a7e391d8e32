/*
 * Blocks any inserted text containing a non-letter, non-digit character by returning an empty
 * replacement; returning null keeps the edit unchanged.
 */
package com.raltevan.uno.interfaces;

import android.text.InputFilter;
import android.text.Spanned;

public class NumberTextInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
        for(int j=i;j<i1;++j){
            if(!Character.isLetterOrDigit(charSequence.charAt(j))){
                return "";
            }
        }
        return null;
    }
}
