/*
 * Places one adaptive banner ad at the bottom centre of a full-screen overlay above a Cocos2d-x
 * activity and reports its load results to native code. Native code calls the static native*
 * methods, which only post messages to the shared Handler. The Handler, built in the constructor
 * on the constructing thread's looper, then runs init, loadAd, disposeAd or hideAd there. init
 * must run before loadAd, since loadAd does nothing while no AdView exists. The adId given to init
 * is sent back in the loaded and error callbacks.
 */
package com.ixmerel.banneradhelper;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Registers itself as the AdView's listener in initAdView, so the AdView's onAdLoaded and
 * onAdFailedToLoad calls arrive on this object.
 */
public class AdmobBannerAdHelper extends AdListener 
{
	private static final String LOG_TAG = "AdmobAdHelper:";
	
	// message states
	protected final static int ADMOB_HELPER_INIT 	 = 1;
	protected final static int ADMOB_HELPER_LOAD_AD	 = 2;
	protected final static int ADMOB_HELPER_DISPOSE	 = 3;
	protected final static int ADMOB_HELPER_HIDE	 = 4;
	
	// location usage modes
	protected final static int USE_LOCATION_NONE	 = 0;
	protected final static int USE_LOCATION_COARSE	 = 1;
	protected final static int USE_LOCATION_FINE	 = 2;
	
	// ad id reported back to native callbacks
	protected String adId;
	
	// child directed?
	protected Boolean isChildDirected;
	
	// activity
	protected Cocos2dxActivity mActivity;
	
	// relative layout
	protected RelativeLayout mLayout;
	
	// admob ad
	protected AdView mAdView;
	
	// handler receiving messages sent from native code
	protected static Handler mHandler;
	
	protected int mParent;
			
	public AdmobBannerAdHelper(Cocos2dxActivity activity)
	{
        mActivity = activity;
		// The overlay fills the whole window, so ALIGN_PARENT_BOTTOM in init puts the banner at
		// the bottom of the screen.
		mLayout = new RelativeLayout( mActivity );
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT  , RelativeLayout.LayoutParams.MATCH_PARENT);
		mActivity.addContentView ( mLayout, params );
		
        try
        {
	        // Hands native code a weak reference to this helper. An exception here is only
	        // printed, so construction still finishes and the Handler is still created.
	        initJNI(new WeakReference<AdmobBannerAdHelper>(this));
        }
    	catch (Exception e)
    	{
    	  e.printStackTrace();
    	}
            
        // The static field lets the static native* methods reach the Handler. Building a second
        // helper replaces it, so only the newest helper gets messages.
        mHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {
            	switch (msg.what) 
                {
                    case ADMOB_HELPER_INIT:
                    	InitMessage mes = (InitMessage)msg.obj;
                    	init(mes.adUnitId, mes.adId, mes.isChildDirected);
                        break;
                    case ADMOB_HELPER_LOAD_AD:
                    	loadAd();
                    	break;
                    case ADMOB_HELPER_DISPOSE:
                    	disposeAd();
                    	break;
                    case ADMOB_HELPER_HIDE:
                    	hideAd();
                    	break;
                }
                super.handleMessage(msg);
            }
        };
	}

    private void initAdView(String adId)
    {
        mAdView = new AdView(mActivity);
        mAdView.setAdUnitId(adId);
        mAdView.setAdSize(getAdSize());
		mAdView.setAdListener(this);
		// Sends native code the banner's height in pixels as soon as its size is known, before any
		// ad has loaded.
		setBannerHeight(mAdView.getAdSize().getHeightInPixels(mActivity));
    }
	
	/**
	 * Any earlier AdView is destroyed and removed first, so the layout holds at most one banner.
	 * The layout is shown again in case hideAd hid it. Boolean.valueOf turns only "true", in any
	 * letter case, into true; null or any other text gives false.
	 */
	public void init(String adUnitId, String adId, String isChildDirected)
	{
		if (mAdView!=null)
		{
			mAdView.destroy();
			disposeAd();
		}
    	if (mLayout.getVisibility()==View.INVISIBLE)
    		mLayout.setVisibility(View.VISIBLE);

        this.adId = adId;
        this.isChildDirected = Boolean.valueOf(isChildDirected);

        initAdView(adUnitId);

    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	
    	mAdView.setLayoutParams (params); 
    	
    	mLayout.addView ( mAdView );
	}

	/**
	 * Turns the screen width into dp for the adaptive size, e.g. 1080 px at density 2.75 gives
	 * 392.7, cast to 392 dp.
	 */
	private AdSize getAdSize()
	{
		Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density  = outMetrics.density;

		float adWidthPixels = outMetrics.widthPixels;
		float adWidth  = (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, (int) adWidth);
    }

	/**
	 * Does nothing if init has not created an AdView, or if disposeAd has cleared it.
	 */
	public void loadAd()
	{
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Start loading the ad now.
        if (mAdView != null)
			mAdView.loadAd(adRequest);
	}
	
    /**
     * Hides the whole overlay, not just the AdView. Only init makes it visible again.
     */
    public void hideAd()
    {
    	if (mLayout.getVisibility()==View.VISIBLE)
    		mLayout.setVisibility(View.INVISIBLE);    		
    }
       
    /**
     * Clears the listener so a late load result no longer reaches this helper's callbacks. The
     * AdView itself is destroyed by init or onDestroy, not here.
     */
    public void disposeAd()
    {
    	hideAd();
		if (mAdView!=null)
		{
			mLayout.removeView(mAdView);
			mAdView.setAdListener(null);
			mAdView = null;
		}    	
    }
    
	/**
	 * The pause, resume and destroy calls here must be forwarded by the owning activity's
	 * lifecycle methods.
	 */
	public void onPause() 
	{ 
		if (mAdView!=null)
			mAdView.pause();
	}
	
	public void onResume()
	{
		if (mAdView!=null)
			mAdView.resume();
	}
	
	public void onDestroy()
	{
		if (mAdView!=null)
			mAdView.destroy();
	}		
	
	@Override
    public void onAdLoaded() 
	{
		Log.d(LOG_TAG, "admob ad successfully loaded");
		// Switching through GONE and back to VISIBLE makes the view be laid out again now that it
		// has ad content.
		mAdView.setVisibility(View.GONE);
		mAdView.setVisibility(View.VISIBLE);
		AdLoadedCallback(this.adId);
	}
	 
	public void onAdFailedToLoad(int errorCode) 
	{
		// The error code is only logged. Native code gets just the adId.
		Log.d(LOG_TAG, "admob ad loading failed with errorCode--> " + errorCode);
		AdErrorCallback(this.adId);
     }

    // JNI methods go here
    public static class InitMessage
    {
        public String adId;
        public String width;
        public String height;
    	public String isChildDirected;
		public String adUnitId;

        public InitMessage(String adUnitId, String adId, String isChildDirected)
        {
            this.adUnitId = adUnitId;
            this.adId = adId;
            this.isChildDirected = isChildDirected;
        }
    }
    
    private static void nativeInit(String adUnitId, String adId, String isChildDirected)
    {
    	Message msg = new Message();
    	msg.what = ADMOB_HELPER_INIT;
    	msg.obj = new InitMessage( adUnitId, adId, isChildDirected);
        mHandler.sendMessage(msg);
    }

    private static void nativeDispose()
    {
    	Message msg = new Message();
    	msg.what = ADMOB_HELPER_DISPOSE;
        mHandler.sendMessage(msg);
    }

    private static void nativeHide()
    {
    	Message msg = new Message();
    	msg.what = ADMOB_HELPER_HIDE;
        mHandler.sendMessage(msg);
    }
    
    private static void nativeLoadAd()
    {
    	Message msg = new Message();
    	msg.what = ADMOB_HELPER_LOAD_AD;
        mHandler.sendMessage(msg);
    }
    
    private native void setBannerHeight(float height);
    private native void initJNI(Object weak_thiz);
    private native void AdLoadedCallback(String adID);
    private native void AdCancelledCallback(String adID);
    private native void AdCompleteCallback(String adID);
    private native void AdErrorCallback(String adID);
}
