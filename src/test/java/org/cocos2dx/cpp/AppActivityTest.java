/*
 * Checks the game activity under Robolectric. start() builds it from the package's launcher intent
 * and finds the overlay beside the game view. Each test then calls the methods the native side
 * calls, by reflection where they are private, and reads back views, toasts, dialogs, the stored
 * premium flag and the messages logged under the tags game, AdView and Common::logs. Billing
 * outcomes are fed straight into onPurchasesUpdated.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.ixmerel.banneradhelper.AdmobBannerAdHelper;
import com.ixmerel.common.Common;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	private ActivityController<AppActivity> controller;
	private AppActivity activity;
	private RelativeLayout overlay;

	// Starts the app from its launcher intent.
	@Before
	public void start() {
		// setup() runs create, start and resume, so onCreate has finished before any test body
		// runs.
		controller = Robolectric.buildActivity(AppActivity.class, RuntimeEnvironment.getApplication()
				.getPackageManager().getLaunchIntentForPackage("com.ixmerel.game")).setup();
		activity = controller.get();
		overlay = (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
	}

	// Calls in as the game's native side does (private methods too), then runs what that posted.
	private Object call(Class<?> owner, String name, Object... args) throws Exception {
		// Takes the first declared method with that name, ignoring its parameters and any
		// inherited methods, which is why the owner must be named.
		for (Method method : owner.getDeclaredMethods())
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				// Always invoked on the activity; for AdmobBannerAdHelper's methods that works
				// only when they are static, since the receiver is then ignored.
				Object result = method.invoke(activity, args);
				// Drains what the call posted to the main thread, so the asserts see its effect.
				shadowOf(Looper.getMainLooper()).idle();
				return result;
			}
		throw new NoSuchMethodException(name);
	}

	private void banner(String name, Object... args) throws Exception {
		call(AdmobBannerAdHelper.class, name, args);
	}

	private void bannerInit() throws Exception {
		// The first argument becomes the ad unit id, which fails to load when empty; the second is
		// the name the load callbacks log.
		banner("nativeInit", "unit-1", "banner-1", "false");
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void startShowsTheGameViewUnderTheOverlayAndStartsTheServices() {
		// The GL view is child 0 and the overlay child 1, so the overlay draws above the game.
		assertTrue(((ViewGroup) overlay.getParent()).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().height);
		assertEquals(activity, Common.me);
		assertTrue(logs("game").contains("OnAdsSdkInitilizationComplete"));
		// Ready turns true only in startConnection, so this shows the connection was made during
		// start.
		assertTrue(Common.billingClient.isReady());
	}

	@Test
	public void bannerInitPlacesItAtTheBottomCentreAndShowsAHiddenOverlay() throws Exception {
		// Hiding first makes the overlay invisible, so the VISIBLE check shows that init itself
		// reveals it.
		banner("nativeHide");
		bannerInit();
		AdView adView = (AdView) overlay.getChildAt(0);
		int[] rules = ((RelativeLayout.LayoutParams) adView.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// The height follows AdSize: for example, an 800 dp tall screen gives min(90, 120) = 90
		// dp, and at density 2 that logs setBannerHeight 180.
		assertTrue(logs("game").contains("setBannerHeight " + adView.getAdSize().getHeightInPixels(activity)));
	}

	@Test
	public void bannerLoadTellsTheNativeSideWhetherTheAdLoaded() throws Exception {
		bannerInit();
		banner("nativeLoadAd");
		// Re-initialising with an empty unit id replaces the banner, so one child remains, and its
		// load logs AdErrorCallback banner-2.
		banner("nativeInit", "", "banner-2", "false");
		banner("nativeLoadAd");
		assertEquals(1, overlay.getChildCount());
		assertTrue(logs("game").containsAll(Arrays.asList("AdLoadedCallback banner-1", "AdErrorCallback banner-2")));
	}

	@Test
	public void bannerHideMakesTheOverlayInvisible() throws Exception {
		bannerInit();
		banner("nativeHide");
		assertEquals(View.INVISIBLE, overlay.getVisibility());
	}

	@Test
	public void bannerDisposeRemovesItSoALaterLoadDoesNothing() throws Exception {
		bannerInit();
		banner("nativeDispose");
		banner("nativeLoadAd");
		assertEquals(View.INVISIBLE, overlay.getVisibility());
		assertEquals(0, overlay.getChildCount());
		assertFalse(logs("game").contains("AdLoadedCallback banner-1"));
	}

	@Test
	public void pauseResumeAndDestroyReachTheBanner() throws Exception {
		bannerInit();
		// Exactly three AdView messages in this order means each event reached a single banner
		// once.
		controller.pause().resume().destroy();
		assertEquals(Arrays.asList("pause", "resume", "destroy"), logs("AdView"));
	}

	@Test
	public void upgradeEndsCanceledSinceNoPaymentIsTaken() {
		// The purchase flow reports USER_CANCELED before it returns, so no looper idling is
		// needed.
		Common.onUpgradeButtonClicked();
		assertEquals("Purchase Canceled", ShadowToast.getTextOfLatestToast());
	}

	private void purchasesUpdated(int responseCode, String purchase) throws Exception {
		activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(responseCode).build(),
				purchase == null ? null : Collections.singletonList(new Purchase(purchase, "signature")));
	}

	private boolean premium() {
		return activity.getPurchaseValueFromPref("premium_user");
	}

	@Test
	public void purchaseResultsAreHandledByTheirStateAndCode() throws Exception {
		String complete = "OnInAppPurchaseComplete premium_user false";
		// State 2 is PENDING. Neither the completion log nor the flag may appear, since || fails
		// the assert if either does.
		purchasesUpdated(BillingResponseCode.OK, "{purchaseState: 2}");
		assertFalse(logs("game").contains(complete) || premium());

		// State 1 is PURCHASED and already acknowledged, so it is granted and logged without any
		// toast.
		purchasesUpdated(BillingResponseCode.OK, "{purchaseState: 1, acknowledged: true}");
		assertTrue(logs("game").contains(complete) && premium());
		assertEquals(0, ShadowToast.shownToastCount());

		// Clears the flag so the next grant shows; the logs are not cleared, hence the count of 2
		// below.
		activity.savePurchaseValueToPref("premium_user", false);
		// Unacknowledged: acknowledging answers OK at once, and the grant comes with the
		// congratulation toast.
		purchasesUpdated(BillingResponseCode.OK, "{purchaseState: 1, acknowledged: false, purchaseToken: 't'}");
		assertEquals(2, Collections.frequency(logs("game"), complete));
		assertTrue(premium());
		assertEquals("Congratulation, You are now a premium user.", ShadowToast.getTextOfLatestToast());

		purchasesUpdated(BillingResponseCode.ERROR, null);
		assertEquals("Purchase Error", ShadowToast.getTextOfLatestToast());
		purchasesUpdated(BillingResponseCode.USER_CANCELED, null);
		assertEquals("Purchase Canceled", ShadowToast.getTextOfLatestToast());
		// OK with no purchase list is handled as an error, not a success.
		purchasesUpdated(BillingResponseCode.OK, null);
		assertEquals("Purchase Error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void premiumFlagIsFalseUntilSaved() {
		assertFalse(premium());
		activity.savePurchaseValueToPref("premium_user", true);
		assertTrue(premium());
	}

	@Test
	public void openUrlStartsAViewIntent() {
		Common.openUrl("https://example.com/");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/", intent.getDataString());
	}

	@Test
	public void alertShowsTheMessageWithOkAndComplainLogs() {
		Common.alert("Out of lives");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Out of lives", shadowOf(dialog).getMessage());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
		Common.complain("no network");
		assertTrue(logs("Common::logs").contains("no network"));
	}

	@Test
	public void sizeNameFollowsTheScreenLayout() throws Exception {
		Configuration configuration = activity.getResources().getConfiguration();
		String[] names = {"undefined", "small", "normal", "large", "xlarge"};
		for (int size = 0; size < names.length; size++) {
			// & binds tighter than |, so only the size bits are replaced by 0 to 4; for example, 3
			// is SCREENLAYOUT_SIZE_LARGE. The configuration is edited in place for getSizeName to
			// read.
			configuration.screenLayout = configuration.screenLayout & ~Configuration.SCREENLAYOUT_SIZE_MASK | size;
			assertEquals(names[size], call(Common.class, "getSizeName"));
		}
	}

	@Test
	public void canFitUpToTheScreenWidth() throws Exception {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Width in dp, truncated: 1080 px at density 2.625 gives 411.
		int widthDp = (int) (metrics.widthPixels / metrics.density);
		assertEquals(true, call(Common.class, "canFit", widthDp));
		// Exactly the width fits and one dp more does not, pinning the boundary.
		assertEquals(false, call(Common.class, "canFit", widthDp + 1));
	}
}
