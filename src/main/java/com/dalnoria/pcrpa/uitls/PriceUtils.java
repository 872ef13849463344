/*
 * Formats a float price with commas grouping the integer part and at least one decimal digit;
 * getPrice splits the plain decimal text at the point and sends only the integer part through
 * addComma.
 */
package com.dalnoria.pcrpa.uitls;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PriceUtils {

    public static String getPrice(float price) {

        // BigDecimal spells out the exponent that String.valueOf writes from ten million up.
        BigDecimal plain = new BigDecimal(String.valueOf(price));
        // Scale is raised to at least 1 so a point always exists for indexOf; for example 1.0E7
        // gives "10000000.0".
        String priceStr = plain.setScale(Math.max(plain.scale(), 1)).toPlainString();
        String decimalPart = priceStr.substring(priceStr.indexOf("."));
        String front = addComma(priceStr.substring(0, priceStr.indexOf(".")));
        return front + decimalPart;
    }

    public static String addComma(String str) {

        DecimalFormat decimalFormat = new DecimalFormat(",###");//格式化设置

        return decimalFormat.format(Double.parseDouble(str));
    }

}
