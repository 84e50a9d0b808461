// Stand-in for the Mobile Ads SDK, not rebuilt here: the ad request.
package com.google.android.gms.ads;

public class AdRequest {

	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
