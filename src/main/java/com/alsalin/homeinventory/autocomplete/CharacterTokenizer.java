/*
 * Locates and finishes tokens in a multi-entry autocomplete text field, where each character in
 * the given set separates entries. The widget uses findTokenStart and findTokenEnd to find the
 * token around the cursor, and terminateToken to add a separator and a space after the chosen
 * completion.
 */
package com.alsalin.homeinventory.autocomplete;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;

public class CharacterTokenizer implements MultiAutoCompleteTextView.Tokenizer {
    ArrayList<Character> splitChar;
    CharacterTokenizer(char[] split){
        splitChar = new ArrayList<>(split.length);
        for(char c: split) splitChar.add(c);
    }

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        int i = cursor;
        // Walks back to just past the nearest separator, then skips leading spaces: in "a, bo"
        // with separator ',' and cursor 5 the result is 3, the position of the b.
        while(i>0 && !splitChar.contains(text.charAt(i-1))){
            i--;
        }
        while(i<cursor && text.charAt(i) == ' '){
            i++;
        }
        return i;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        int i = cursor;
        int len = text.length();
        while(i<len){
            if(splitChar.contains(text.charAt(i))) return i;
            else i++;
        }
        return len;
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();
        while(i>0 && text.charAt(i-1) == ' '){
            i--;
        }
        // Text that already ends in a separator, trailing spaces aside, is returned unchanged.
        if(i>0 && splitChar.contains(text.charAt(i-1))){
            return text;
        }else{
            // Uses the first separator unless it is a space and another one exists, so the set {'
            // ', ','} appends ", ".
            String token = ((splitChar.size() > 1 && splitChar.get(0) == ' ' ?
                    splitChar.get(1) : splitChar.get(0))+" ");
            if(text instanceof Spanned){
                SpannableString full = new SpannableString(text + token);
                TextUtils.copySpansFrom((Spanned)text, 0, text.length(),
                        Object.class, full, 0);
                return full;
            }else{
                return text + token;
            }
        }
    }
}
