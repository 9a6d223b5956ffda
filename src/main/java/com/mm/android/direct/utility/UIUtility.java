/*
 * Converts dp to pixels by the screen density, rounded to the nearest pixel; e.g. 50 dp at density
 * 2 gives 100.
 */
package com.mm.android.direct.utility;

import android.content.Context;

public class UIUtility {
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return Math.round(dpValue * scale);
	}
}
