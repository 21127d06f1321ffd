/*
 * Converts dp and sp sizes to whole pixels using the display metrics of the given resources.
 */
package com.elsania.memoreminders.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DimensionUtils {

    private DimensionUtils() {
    }

    public static int dipToPix(Context context, int dp) {
        return dipToPix(context.getResources(), dp);
    }

    public static int dipToPix(Resources resources, int dp) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // applyDimension returns a float and the cast truncates: at density 1.5, 10 dp gives 15.0
        // and so 15 px, while 3 dp gives 4.5 and so 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static int spToPix(Context context, int sp) {
        return spToPix(context.getResources(), sp);
    }

    public static int spToPix(Resources resources, int sp) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }
}
