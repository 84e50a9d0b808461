// Stand-in for the Mobile Ads SDK, not rebuilt here: the initialisation listener.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

	void onInitializationComplete(InitializationStatus initializationStatus);
}
