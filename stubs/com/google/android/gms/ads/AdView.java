// Stand-in for the Mobile Ads SDK, not rebuilt here: the banner view;
// a view of one solid colour at its ad size; an ad unit id that is empty fails to load.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	private static final String LOG_TAG = "AdView";

	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(255, 193, 7));
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		// No listener, no load; the SDK loads regardless.
		if (adListener == null)
			return;
		// The listener runs within this call; the SDK reports the load later.
		if (adUnitId.isEmpty())
			adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
		else
			adListener.onAdLoaded();
	}

	public void pause() {
		Log.d(LOG_TAG, "pause");
	}

	public void resume() {
		Log.d(LOG_TAG, "resume");
	}

	public void destroy() {
		Log.d(LOG_TAG, "destroy");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()));
	}
}
