// Stand-in for com.svkj.weatherlib's SVUtils (private library, not served).
package com.svkj.weatherlib;

import android.content.Context;

public class SVUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
