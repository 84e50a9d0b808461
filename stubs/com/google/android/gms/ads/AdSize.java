// Stand-in for the Mobile Ads SDK, not rebuilt here: the banner size;
// the adaptive banner is 15% of the screen's height, kept within 50 to 90 dp.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {

	private final int widthDp;
	private final int heightDp;

	private AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}

	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int screenHeightDp = (int) (metrics.heightPixels / metrics.density);
		return new AdSize(widthDp, Math.max(50, Math.min(90, screenHeightDp * 15 / 100)));
	}

	public int getWidthInPixels(Context context) {
		return Math.round(widthDp * context.getResources().getDisplayMetrics().density);
	}

	public int getHeightInPixels(Context context) {
		return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
	}
}
