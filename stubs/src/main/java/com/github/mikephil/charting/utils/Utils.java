// Replacement for com.github.mikephil.charting.utils.Utils of MPAndroidChart (not served): the
// number formatting the app's chart marker uses.
package com.github.mikephil.charting.utils;

public abstract class Utils {
    /**
     * Formats a number with digitCount decimals, as the chart library does: ',' before the
     * decimals and, when separateThousands is set, '.' between groups of thousands.
     */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        if (number == 0) {
            return "0";
        }
        boolean negative = number < 0;
        long scaled = Math.round(Math.abs((double) number) * Math.pow(10, digitCount));
        String digits = Long.toString(scaled);
        while (digits.length() <= digitCount) {
            digits = "0" + digits;
        }
        String integerPart = digits.substring(0, digits.length() - digitCount);
        String decimals = digits.substring(digits.length() - digitCount);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < integerPart.length(); i++) {
            if (separateThousands && i > 0 && (integerPart.length() - i) % 3 == 0) {
                out.append('.');
            }
            out.append(integerPart.charAt(i));
        }
        if (digitCount > 0) {
            out.append(',').append(decimals);
        }
        return negative ? "-" + out : out.toString();
    }
}
