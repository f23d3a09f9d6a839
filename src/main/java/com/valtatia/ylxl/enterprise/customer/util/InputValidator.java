/*
 * Static format checks for login input built on full-string regex matches.
 */
package com.valtatia.ylxl.enterprise.customer.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {

    public static boolean isPhoneNumber(String phone) {
        if (phone != null && !"".equals(phone.trim())) {
            String trim = phone.trim();
            // After trimming, exactly 11 ASCII digits: " 13800000000 " passes, while a 10-digit
            // string or one with "+" fails.
            Pattern pattern = Pattern.compile("^[0-9]{11}$");
            Matcher matcher = pattern.matcher(trim);
            if (matcher.matches()) {
                return true;
            }

        }
        return false;
    }

    public static boolean isValidUsername(String username) {
        // Whole string must be 6 to 15 ASCII letters or digits, untrimmed and non-null: "abc123"
        // passes, "abc12" and "abc_123" fail.
        Pattern pattern = Pattern.compile("^([a-zA-Z0-9]{6,15})");
        Matcher matcher = pattern.matcher(username);
        return matcher.matches();
    }
}
