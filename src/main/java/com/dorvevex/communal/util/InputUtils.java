/*
 * Helpers for checking phone numbers, formatting amounts and masking phone numbers.
 */
package com.dorvevex.communal.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class InputUtils {
    public static boolean isMobile(String phone) {
        // Accepts exactly 11 digits where 1 is followed by 3-9; "12012345678" fails.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 最多两位小数，去掉末尾的 0
     */
    public static String getNumberString(double number) {
        // 2.005 gives "2.01", 3.10 gives "3.1", and 100 gives "100", because toPlainString avoids
        // "1E+2".
        return new BigDecimal(Double.toString(number)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * 隐藏中间四位：138****0001
     */
    public static String hidePhoneNumber(String number) {
        // Inputs of 7 or more characters keep the first three and last four; "1234567" becomes
        // "123****4567".
        if (number == null || number.length() < 7) {
            return number;
        }
        return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }
}
