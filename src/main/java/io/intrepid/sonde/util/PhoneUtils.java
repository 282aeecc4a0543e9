/*
 * Phone and input helpers. They pick a two-letter country code for the device, build "+"-prefixed
 * codes from country codes through h_2, build a country list sorted by name, and validate phone
 * numbers, names, passwords and spacing. getCountryList pairs with indexOfCountryCode, which finds
 * an entry by its "+"-prefixed code. Two helpers derive account strings ending in "@Ss1": one from
 * a SHA-256 hash of a key, the other from a random UUID.
 */
package io.intrepid.sonde.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import e.d.e.a.g_2;
import e.d.e.a.h_2;

import io.intrepid.sonde.ValidationPatterns;
import io.intrepid.sonde.e.HashUtils;
import io.intrepid.sonde.models.CountryInfo;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;

public class PhoneUtils {
    /**
     * Tries the SIM country, then the network country, then the first configured locale's country,
     * and takes the first that is exactly two characters long; if none is, "in" is used. Every
     * return is lower-cased, so a SIM value of "US" gives "us".
     */
    public static String getDeviceCountryCode(Context context) {

        String countryCode = null;
        //Try to get country code from TelephonyManager service
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // Query first getSimCountryIso()
            countryCode = tm.getSimCountryIso();
            if (countryCode != null && countryCode.length() == 2)
                return countryCode.toLowerCase();
            // Device no valid SIM card? Then we query getNetworkCountryIso()
            countryCode = tm.getNetworkCountryIso();
            if (countryCode != null && countryCode.length() == 2)
                return countryCode.toLowerCase();
        }

        //If network country not available, get country code from Locale class
        int sdkVersion = Build.VERSION.SDK_INT;
        // Configuration.getLocales exists only from API 24 (N), so older versions read the single
        // locale field instead.
        if (sdkVersion < Build.VERSION_CODES.N) {
            countryCode = context.getResources().getConfiguration().locale.getCountry();
        } else {
            Configuration config = context.getResources().getConfiguration();
            LocaleList locales = config.getLocales();
            Locale defLocale = locales.get(0);
            countryCode = defLocale.getCountry();
        }

        //Fall back to "in"
        if (TextUtils.isEmpty(countryCode) || countryCode.length() != 2) {
            countryCode = "in";
        }

        return countryCode.toLowerCase();
    }

    /**
     * Upper-cases the code before passing it to h_2, so "us" and "US" give the same result; a null
     * code returns null rather than a "+" string.
     */
    public static String toDialingCode(String countryCode) {
        if (countryCode == null) {
            return null;
        }

        h_2 phoneUtil = h_2.a();
        return "+" + phoneUtil.a(countryCode.toUpperCase());
    }

    /**
     * Builds a new list on each call, with one entry per ISO country code from Locale. Each entry
     * holds a "+"-prefixed code and the country's display name in the default locale, and the list
     * is sorted by that name.
     */
    public static ArrayList<CountryInfo> getCountryList(){
        ArrayList<CountryInfo> countryInfoList = new ArrayList<>();
        h_2 phoneUtil = h_2.a();
        for( String code : Locale.getISOCountries()){
            countryInfoList.add(new CountryInfo("+"+phoneUtil.a(code),new Locale("" , code).getDisplayName()));
        }

        Collections.sort(countryInfoList, new Comparator<CountryInfo>() {
            @Override
            public int compare(CountryInfo o1, CountryInfo o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        return countryInfoList;
        }

    /**
     * Compares against each entry's code, which getCountryList stores with a leading "+", so
     * countryCode must include the "+". A null code or no match returns 0, which a caller cannot
     * tell apart from a real match at index 0.
     */
    public static int indexOfCountryCode(ArrayList<CountryInfo> countryInfoList,String countryCode){
        if(countryCode!=null) {
            for (int i = 0; i < countryInfoList.size(); i++) {
                if (countryInfoList.get(i).getCode().equals(countryCode)) {
                    return i;
                }
            }
        }

        return 0;
    }
    /**
     * Concatenates the code and then the number, so "+1" and "5551234567" become "+15551234567",
     * before validating.
     */
    public static boolean isValidFullNumber(String phoneNumber, String phoneCode) {
        return isValidNumber(phoneCode + phoneNumber);
    }

    /**
     * True only for arrays of length 1 or 2; null or empty arrays give false.
     */
    public static boolean isSizeOneOrTwo(String[] arr) {
        return arr != null && arr.length >= 1 && arr.length < 3;
    }

    public static String obfuscateHash(String key) {
        String hash;
        try {
            hash = HashUtils.sha256Hex(key);
        } catch (NoSuchAlgorithmException e) {
            m.a.a.a(e);
            hash = null;
        }
        return hash.substring(0, 3) + "@Ss1" + hash.substring(hash.length() - 2, hash.length());
    }

    /**
     * A random password for an account made for a participant, so that no one can derive it from
     * the identifier. The suffix meets the pool's rules for a capital letter, a digit and a symbol.
     */
    public static String randomPassword() {
        return UUID.randomUUID() + "@Ss1";
    }

    /**
     * Returns the domain that StringUtils2 extracts from a valid email address, and null for
     * anything else.
     */
    @Nullable
    public static String normalizeOrNull(String key) {
        return StringUtils2.isValidEmail(key) ? StringUtils2.getDomain(key) : null;
    }

    /**
     * Parses and checks the number through h_2 with a null second argument; either caught
     * exception gives false instead of propagating.
     */
    public static boolean isValidNumber(String phoneNumber) {
        h_2 phoneUtil = h_2.a();
        try {
            return phoneUtil.c(phoneUtil.a(phoneNumber, null));
        } catch (g_2 | IllegalStateException e) {
            return false;
        }
    }

    public static boolean isAlphanumericName(final String target) {
        // Requires at least 2 characters after trimming and a match against the allowed-character
        // pattern; for example, "A " fails because it trims to one character.
        return !TextUtils.isEmpty(target) && target.trim().length() >= 2 && target.matches("[a-zA-Z\\d-_ ]+");
    }

    /**
     * Checks the target against the shared PASSWORD_PATTERN through a fresh matcher on each call;
     * null or empty input gives false before any matching.
     */
    public static boolean matchesPattern(final String target) {
        final Matcher matcher = ValidationPatterns.PASSWORD_PATTERN.matcher("");
        return !TextUtils.isEmpty(target) && matcher.reset(target).matches();
    }

    /**
     * Rejects null, empty and any string containing a plain space; other whitespace such as tabs
     * passes.
     */
    public static boolean hasNoSpaces(final String target) {
        return !TextUtils.isEmpty(target) && !target.contains(" ");
    }
}
