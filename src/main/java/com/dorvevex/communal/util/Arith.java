/*
 * Adds through decimal strings, so 0.1 + 0.2 gives 0.3.
 */
package com.dorvevex.communal.util;

import java.math.BigDecimal;

/**
 * 精确的小数运算
 */
public class Arith {
    public static double add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
