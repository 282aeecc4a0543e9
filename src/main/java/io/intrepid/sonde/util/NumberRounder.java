/*
 * Rounds to two decimals with HALF_EVEN; new BigDecimal(float) uses the float's exact binary
 * value, so 2.675f rounds to 2.67.
 */
package io.intrepid.sonde.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberRounder {

    public static float roundToTwoDecimals(float value) {
        BigDecimal bigDecimal = new BigDecimal(value).setScale(2, RoundingMode.HALF_EVEN);
        return (float) bigDecimal.doubleValue();
    }

}
