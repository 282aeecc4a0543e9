/*
 * Decides whether a rule Value currently holds. Only the "DayOfWeek" attribute is checked, and any
 * other attribute evaluates to false.
 */
package io.intrepid.sonde.rest;

import io.intrepid.sonde.models.Value;
import io.intrepid.sonde.util.DateTimeUtils;

import java.util.Calendar;

public class RulesEvaluator {

    public static boolean evaluate(Value value) {
        switch (value.getAttribute()) {
            case "DayOfWeek":
                return isDayOfWeek(value.getValues());
            default:
                return false;
        }
    }

    private static boolean isDayOfWeek(String[] values) {
        // Today's full day name from pattern "EEEE" is compared with equals, so matching is exact
        // and case-sensitive. An empty values array gives false.
        String currentDay = DateTimeUtils.createFormatter("EEEE").format(Calendar.getInstance().getTime());
        for (String value : values) {
            if (value.equals(currentDay)) {
                return true;
            }
        }
        return false;
    }
}
