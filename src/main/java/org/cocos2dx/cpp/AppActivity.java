/*
 * Runs the game on top of Common and ties one AdmobBannerAdHelper to the activity's lifecycle: the
 * helper is made after Common's onCreate, paused and resumed after Common, and destroyed before
 * Common.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import com.ixmerel.banneradhelper.AdmobBannerAdHelper;
import com.ixmerel.common.Common;

public class AppActivity extends Common {

	private AdmobBannerAdHelper mBannerAdHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBannerAdHelper = new AdmobBannerAdHelper(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mBannerAdHelper.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mBannerAdHelper.onResume();
	}

	@Override
	protected void onDestroy() {
		mBannerAdHelper.onDestroy();
		super.onDestroy();
	}
}
