// Stand-in for the Mobile Ads SDK, not rebuilt here: the initialisation status.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
