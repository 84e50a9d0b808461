/*
 * A game activity that starts the Mobile Ads SDK and a Play Billing connection when it is created.
 * It offers static helpers that native code calls through the static me reference. A premium
 * unlock runs like this: onUpgradeButtonClicked checks the connection, initiatePurchase queries
 * the product and opens the purchase screen, and the billing client sends the outcome to
 * onPurchasesUpdated. handlePurchases then acknowledges a new purchase or records one already
 * acknowledged. Both paths notify native code and save a flag that getPurchaseValueFromPref reads
 * back. me, billingClient and ackPurchase are set only in onCreate, so every static helper needs
 * onCreate to have run.
 */
package com.ixmerel.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.common.collect.ImmutableList;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Acts as the PurchasesUpdatedListener itself, because onCreate builds the billing client with
 * setListener(this).
 */
public class Common extends Cocos2dxActivity implements PurchasesUpdatedListener {

    // Debugging
    private static final String TAG = "GSPG:In-app Purchases";

    // Whether the screen is at least the given number of dp wide
    protected boolean canFit(int dp) {
        // For example, dp 600 at density 2.0 needs 1200 px, so a 1080 px wide screen returns
        // false.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
            getResources().getDisplayMetrics());
        return getResources().getDisplayMetrics().widthPixels >= pixels;
    }

    // logging
    private static final String LOG_TAG = "Common::logs";
    static public void complain(final String message)
    {
        Log.d(LOG_TAG, message);
    }
    static public void alert(String message)
    {
        // Builds the dialog on me, so it needs onCreate to have run and must be called on the UI
        // thread.
        AlertDialog.Builder bld = new AlertDialog.Builder(me);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }

    static public Activity me = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so the static helpers and native callbacks can reach the activity.
        me = this;
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                OnAdsSdkInitilizationComplete();
            }
        });
        // Created before any purchase can arrive, since handlePurchases passes it to
        // acknowledgePurchase. Only an OK result unlocks premium, saves the flag and shows the
        // greeting; other codes are ignored.
        ackPurchase = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    OnInAppPurchaseComplete(SKU_PREMIUM, false);
                    savePurchaseValueToPref(SKU_PREMIUM, true);
                    showPremiumUpgradeGreetingMessage();
                }
            }
        };
        // The billing library needs enablePendingPurchases before build.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        // Connecting is asynchronous and its result is only logged. onUpgradeButtonClicked later
        // uses isReady to check the connection.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                complain("billing setup finished: " + billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                complain("billing service disconnected");
            }
        });
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView(){
        final Cocos2dxGLSurfaceView view = new Cocos2dxGLSurfaceView(this);
        // RGB565 color, 16-bit depth and 8-bit stencil buffer
        view.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return view;
    }

    //in-app purchases
    static public BillingClient billingClient;
    /**
     * The only product queried, also used as the preferences key for the premium flag.
     */
    public static final String SKU_PREMIUM = "premium_user";
    public static AcknowledgePurchaseResponseListener ackPurchase;
    public static void showPremiumUpgradeGreetingMessage()
    {
        // Posted through runOnUiThread so it can be called from billing callbacks and other
        // threads.
        me.runOnUiThread(new Runnable()
        {
            public void run()
            {
                Toast.makeText(me , "Congratulation, You are now a premium user." , Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void openUrl(final String url)
    {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // Android throws ActivityNotFoundException if no installed app can handle the link.
        me.startActivity(intent);
    }

	private static String getSizeName() {
		// Masks the screen size bits out of screenLayout. A size not listed gives "undefined".
		switch (me.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			return "small";
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			return "normal";
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			return "large";
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			return "xlarge";
		default:
			return "undefined";
		}
	}

    public static native void OnAdsSdkInitilizationComplete();
    public static native void OnInAppPurchaseComplete(String productId, Boolean restored);
    public static native void OnInAppPurchaseError(String message);
    public static native void OnConsumableProductPurchaseComplete(String productId);
    public static native void OnConsumableProductPurchaseError(String message);
    public static native void rateUsCompleted();


    /**
     * Queries details for the single INAPP product premium_user. The callback therefore takes the
     * first element of the returned list. A non-OK result ends the flow with no message to the
     * user or native code.
     */
    public static void initiatePurchase(){
        List<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SKU_PREMIUM)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        // check billingResult
                        // process returned productDetailsList
                        if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK){
                            ImmutableList productDetailsParamsList =
                                ImmutableList.of(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetailsList.get(0))
                                                .build()
                                );        

                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();
                                
                            billingClient.launchBillingFlow(me, billingFlowParams);
                        }
                    }
                }
        );
    }
    public static void onUpgradeButtonClicked()
    {
        // When the billing connection is not ready, the click does nothing.
        if (Common.billingClient.isReady()){
            initiatePurchase();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // An OK result with a null list falls to the last branch and shows "Purchase Error".
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null) {
            handlePurchases(list);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Toast.makeText(getApplicationContext(), "Purchase Canceled", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Purchase Error", Toast.LENGTH_SHORT).show();
        }

    }
    public static final String PREFS_NAME = "installPrefsFile";
    public static final String PREF_FILE = "GamePref";
    public SharedPreferences getPreferenceObject()
    {
        // MODE_PRIVATE keeps the file readable only by this app.
        return getApplicationContext().getSharedPreferences(PREF_FILE, MODE_PRIVATE);
    }

    public SharedPreferences.Editor getPreferenceEditObject()
    {
        return getPreferenceObject().edit();
    }

    public boolean getPurchaseValueFromPref(String key)
    {
        return getPreferenceObject().getBoolean(key, false);
    }

    public void savePurchaseValueToPref(String key, boolean value){
        // commit writes to disk synchronously before returning.
        getPreferenceEditObject().putBoolean(key, value).commit();
    }

    /**
     * Only PURCHASED entries count, so pending purchases are skipped until a later update. Each
     * purchase is reported as SKU_PREMIUM whatever product it holds.
     */
    public void handlePurchases(List<Purchase>  purchases) {
        for(Purchase purchase : purchases)
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if(!purchase.isAcknowledged())
            {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                             .setPurchaseToken(purchase.getPurchaseToken())
                             .build();
                // Acknowledging runs asynchronously. The unlock and greeting happen in ackPurchase
                // once the result is OK.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
            }
            else
            {
                // A purchase already acknowledged is unlocked again without the greeting, so
                // repeated updates don't show it twice.
                OnInAppPurchaseComplete(SKU_PREMIUM, false);
                savePurchaseValueToPref(SKU_PREMIUM, true);
            }

        }
    }
}
