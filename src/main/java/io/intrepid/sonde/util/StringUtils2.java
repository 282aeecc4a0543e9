/*
 * Static string helpers for boolean parsing, case-insensitive list lookup, email domain extraction
 * and format checks, and emptiness tests.
 */
package io.intrepid.sonde.util;

import android.text.TextUtils;

import io.intrepid.sonde.ValidationPatterns;

import java.util.List;
import java.util.regex.Matcher;

public class StringUtils2 {
    public static boolean parseBooleanSafe(String booleanStr) {
        if(booleanStr == null) {
            return false;
        }

        try {
            // parseBoolean gives true only for "true" in any letter case, gives false for anything
            // else, and does not throw.
            return Boolean.parseBoolean(booleanStr);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean containsIgnoreCase(String findValue, List<String> values) {
        if(values == null || findValue == null) {
            return false;
        }

        for(String value : values) {
            if(value.equalsIgnoreCase(findValue)) {
                return true;
            }
        }

        return false;
    }

    public static String getDomain(String email) {
        return email.substring(email.indexOf("@") + 1);
    }

    public static boolean isValidEmail(String email) {
        Matcher matcher = ValidationPatterns.EMAIL_PATTERN.matcher("");
        // The emptiness test runs first, so null never reaches the matcher.
        return !TextUtils.isEmpty(email) && matcher.reset(email).matches();
    }

    public static boolean isNullOrEmpty(String stringVal) {
        if(stringVal == null) {
            return true;
        }

        return TextUtils.isEmpty(stringVal);
    }
}
