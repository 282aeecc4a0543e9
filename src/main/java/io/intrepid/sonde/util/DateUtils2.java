/*
 * Date helpers that compute an age from a birth date and pick the English ordinal suffix for a day
 * number.
 */
package io.intrepid.sonde.util;

import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;

import java.util.Calendar;

public class DateUtils2 {

  public static int calculateAge(int birthYear, int  birthMonth, int birthDay) {
    Calendar now = Calendar.getInstance();
    Calendar dob = Calendar.getInstance();
    // birthMonth follows Calendar's zero-based months, so January is 0.
    dob.set(birthYear, birthMonth, birthDay);
    int age = now.get(YEAR) - dob.get(YEAR);
    // Birthday not yet reached this year
    if (now.get(MONTH) < dob.get(MONTH)
        || (now.get(MONTH) == dob.get(MONTH) && now.get(DAY_OF_MONTH) < dob.get(DAY_OF_MONTH))) {
      age--;
    }
    Integer ageInt = new Integer(age);
    return ageInt;
  }

  public static String getOrdinalSuffix(int day) {
    // Days 11, 12 and 13 take "th" before the last-digit rule applies, so 12 gives "12th" while 22
    // gives "22nd".
    if (day >= 11 && day <= 13) {
      return "th";
    }
    switch (day % 10) {
      case 1:
        return "st";
      case 2:
        return "nd";
      case 3:
        return "rd";
      default:
        return "th";
    }
  }
}
