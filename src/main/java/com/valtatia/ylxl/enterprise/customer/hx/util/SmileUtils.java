/*
 * Holds the fixed table that links each emoticon code to its drawable, built once when the class
 * loads. The table is only read after that, by getSmiledText, which finds every code in a text and
 * covers it with an image.
 */
package com.valtatia.ylxl.enterprise.customer.hx.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.valtatia.ylxl.enterprise.customer.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Emoticons in chat text. Each ee_N field holds the text code that stands for drawable ee_N in a
 * message; ChatActivity reads the fields by name through reflection, so they stay public static
 * and keep the names of the drawables. getSmiledText shows every code in a text as its picture.
 */
public class SmileUtils {
    /**
     * Every code has square brackets on both sides. The closing bracket keeps "[ee_1]" from
     * matching inside "[ee_10]", because "[ee_10]" does not contain the text "[ee_1]".
     */
    public static final String ee_1 = "[ee_1]";
    public static final String ee_2 = "[ee_2]";
    public static final String ee_3 = "[ee_3]";
    public static final String ee_4 = "[ee_4]";
    public static final String ee_5 = "[ee_5]";
    public static final String ee_6 = "[ee_6]";
    public static final String ee_7 = "[ee_7]";
    public static final String ee_8 = "[ee_8]";
    public static final String ee_9 = "[ee_9]";
    public static final String ee_10 = "[ee_10]";
    public static final String ee_11 = "[ee_11]";
    public static final String ee_12 = "[ee_12]";
    public static final String ee_13 = "[ee_13]";
    public static final String ee_14 = "[ee_14]";
    public static final String ee_15 = "[ee_15]";
    public static final String ee_16 = "[ee_16]";
    public static final String ee_17 = "[ee_17]";
    public static final String ee_18 = "[ee_18]";
    public static final String ee_19 = "[ee_19]";
    public static final String ee_20 = "[ee_20]";
    public static final String ee_21 = "[ee_21]";
    public static final String ee_22 = "[ee_22]";
    public static final String ee_23 = "[ee_23]";
    public static final String ee_24 = "[ee_24]";
    public static final String ee_25 = "[ee_25]";
    public static final String ee_26 = "[ee_26]";
    public static final String ee_27 = "[ee_27]";
    public static final String ee_28 = "[ee_28]";
    public static final String ee_29 = "[ee_29]";
    public static final String ee_30 = "[ee_30]";
    public static final String ee_31 = "[ee_31]";
    public static final String ee_32 = "[ee_32]";
    public static final String ee_33 = "[ee_33]";
    public static final String ee_34 = "[ee_34]";
    public static final String ee_35 = "[ee_35]";

    /**
     * The shared platform factory. It makes a new Spannable for each call, so spans are never
     * added to the caller's own text object.
     */
    private static final Spannable.Factory SPANNABLE_FACTORY = Spannable.Factory.getInstance();

    /**
     * Insertion order sets the scan order, ee_1 to ee_35. No code occurs inside another code, so
     * the order does not change which spans are placed.
     */
    private static final Map<String, Integer> EMOTICONS = new LinkedHashMap<String, Integer>();

    static {
        // Each entry pairs the value of a code field with the drawable of the same number. A new
        // emoticon needs a field, a drawable and an entry here.
        EMOTICONS.put(ee_1, R.drawable.ee_1);
        EMOTICONS.put(ee_2, R.drawable.ee_2);
        EMOTICONS.put(ee_3, R.drawable.ee_3);
        EMOTICONS.put(ee_4, R.drawable.ee_4);
        EMOTICONS.put(ee_5, R.drawable.ee_5);
        EMOTICONS.put(ee_6, R.drawable.ee_6);
        EMOTICONS.put(ee_7, R.drawable.ee_7);
        EMOTICONS.put(ee_8, R.drawable.ee_8);
        EMOTICONS.put(ee_9, R.drawable.ee_9);
        EMOTICONS.put(ee_10, R.drawable.ee_10);
        EMOTICONS.put(ee_11, R.drawable.ee_11);
        EMOTICONS.put(ee_12, R.drawable.ee_12);
        EMOTICONS.put(ee_13, R.drawable.ee_13);
        EMOTICONS.put(ee_14, R.drawable.ee_14);
        EMOTICONS.put(ee_15, R.drawable.ee_15);
        EMOTICONS.put(ee_16, R.drawable.ee_16);
        EMOTICONS.put(ee_17, R.drawable.ee_17);
        EMOTICONS.put(ee_18, R.drawable.ee_18);
        EMOTICONS.put(ee_19, R.drawable.ee_19);
        EMOTICONS.put(ee_20, R.drawable.ee_20);
        EMOTICONS.put(ee_21, R.drawable.ee_21);
        EMOTICONS.put(ee_22, R.drawable.ee_22);
        EMOTICONS.put(ee_23, R.drawable.ee_23);
        EMOTICONS.put(ee_24, R.drawable.ee_24);
        EMOTICONS.put(ee_25, R.drawable.ee_25);
        EMOTICONS.put(ee_26, R.drawable.ee_26);
        EMOTICONS.put(ee_27, R.drawable.ee_27);
        EMOTICONS.put(ee_28, R.drawable.ee_28);
        EMOTICONS.put(ee_29, R.drawable.ee_29);
        EMOTICONS.put(ee_30, R.drawable.ee_30);
        EMOTICONS.put(ee_31, R.drawable.ee_31);
        EMOTICONS.put(ee_32, R.drawable.ee_32);
        EMOTICONS.put(ee_33, R.drawable.ee_33);
        EMOTICONS.put(ee_34, R.drawable.ee_34);
        EMOTICONS.put(ee_35, R.drawable.ee_35);
    }

    /**
     * Returns the text with an ImageSpan over each emoticon code it contains. A null text gives an
     * empty Spannable.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // A null text becomes "", so the scan below finds nothing and an empty Spannable is
        // returned.
        Spannable spannable = SPANNABLE_FACTORY.newSpannable(text == null ? "" : text);
        // The search runs on a String snapshot. setSpan never changes the characters, so the
        // indexes found stay valid for the Spannable.
        String s = spannable.toString();
        // Each code is searched over the whole text separately.
        for (Map.Entry<String, Integer> entry : EMOTICONS.entrySet()) {
            String code = entry.getKey();
            // indexOf gives -1 when the code does not occur, and the loop is then skipped.
            int start = s.indexOf(code);
            // Each match is covered, and the search goes on from the end of that match. For
            // "hi[ee_1][ee_1]", the first match is at 2 and ends at 8. The next search starts at
            // 8, finds the second match at 8 ending at 14, and then gets -1.
            while (start >= 0) {
                int end = start + code.length();
                // A new ImageSpan is made for each match, because setting a span object that is
                // already attached moves it instead of adding a second one. EXCLUSIVE_EXCLUSIVE
                // keeps text inserted at either edge outside the image.
                spannable.setSpan(new ImageSpan(context, entry.getValue()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Searching from end keeps matches from overlapping.
                start = s.indexOf(code, end);
            }
        }
        // The Spannable is returned whether or not any codes were found.
        return spannable;
    }
}
