/*
 * Places AppLovin MAX banner ads and manages one shared interstitial used when leaving an
 * activity. initSdk must run first, and its completion callback loads the interstitial into the
 * static field, which loadInterstitial fills only once. showInterstitialOrFinish alternates
 * between finishing right away and showing that interstitial. When it shows the ad, the
 * InterstitialListener finishes the activity once the ad is hidden. Banners share one logging
 * listener, and showExitDialog hosts a banner view from createBannerView inside a quit
 * confirmation dialog.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.norvavia.kotowaza.R;

import kotlin.jvm.functions.Function0;

@SuppressWarnings("LocalVariableName")
public final class AdManager {
    /**
     * The constructor is private, so the instance methods are reached through INSTANCE.
     */
    private AdManager(){}
    public static final AdManager INSTANCE = new AdManager();
    /** Adds a loading banner ad to the view group with the given id. */
    public static void loadBanner(Activity activity, int id) {
        // The view found by id must exist and be a ViewGroup, or the cast below fails. The banner
        // spans the parent's full width at the banner_height dimension, and loading starts only
        // after it is attached.
        String adUnitId = activity.getResources().getString(R.string.banner_ad_unit_id);
        MaxAdView adView = new MaxAdView(adUnitId, activity);
        adView.setListener(adListener);
        int heightPx = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, heightPx));
        View parentView = activity.findViewById(id);
        ((ViewGroup)parentView).addView(adView);
        adView.loadAd();
    }
    /**
     * Every banner from loadBanner and createBannerView shares this listener. It only logs each
     * event, so a failed load leaves the empty banner view in place.
     */
    private static final MaxAdViewAdListener adListener = new MaxAdViewAdListener() {
        @Override
        public void onAdExpanded(MaxAd ad) {AppUtils.logDebug(ad.toString());}
        @Override
        public void onAdCollapsed(MaxAd ad) {AppUtils.logDebug(ad.toString());}
        @Override
        public void onAdLoaded(MaxAd ad) {AppUtils.logDebug(ad.toString());}
        @Override
        public void onAdDisplayed(MaxAd ad) {AppUtils.logDebug(ad.toString());}
        @Override
        public void onAdHidden(MaxAd ad) {AppUtils.logDebug(ad.toString());}
        @Override
        public void onAdClicked(MaxAd ad) {AppUtils.logDebug(ad.toString());}
        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            AppUtils.logDebug(error.toString());
        }
        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            AppUtils.logDebug(error.toString());
        }
    };
    /**
     * This stays null until loadInterstitial first runs. After that it stays set for the life of
     * the process, so later loadInterstitial calls return early and showInterstitialOrFinish
     * reuses the same object.
     */
    private static MaxInterstitialAd interstitialAd;

    /**
     * Ads are muted and MAX is chosen as mediation provider before initializing. The interstitial
     * load waits for the init callback so it starts only after the SDK reports ready.
     */
    public void initSdk(Context context){
        final AppLovinSdk instance = AppLovinSdk.getInstance(context);
        instance.setMediationProvider(AppLovinMediationProvider.MAX);
        instance.getSettings().setMuted(true);
        AppLovinSdk.initializeSdk(context, configuration -> onSdkInitialized(context, configuration));
    }
    private static void onSdkInitialized(Context context, AppLovinSdkConfiguration config) {
        AppUtils.logDebug(config.toString());
        INSTANCE.loadInterstitial(context);
    }

    public void loadInterstitial(Context context) {
        if (interstitialAd != null) {
            return;
        }
        String adUnitId = ContextCompat.getString(context, R.string.interstitial_ad_unit_id);
        MaxInterstitialAd ad = new MaxInterstitialAd(adUnitId, context);
        ad.loadAd();
        interstitialAd = ad;
    }

    /**
     * The view is inflated without a parent so the caller decides where it goes, as showExitDialog
     * does. The layout must contain a MaxAdView with id max_banner, and the banner starts loading
     * before it is shown.
     */
    public View createBannerView(Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        @SuppressLint("InflateParams")
        View bannerView = inflater.inflate(R.layout.dialog_banner, null);
        MaxAdView adView = bannerView.findViewById(R.id.max_banner);
        adView.setListener(adListener);
        adView.loadAd();
        return bannerView;
    }

    public void showExitDialog(
            Activity activity, View adView, Function0 cancel) {
        // View removed from the former parent before added to new one.
        ViewParent parent = adView.getParent();
        // A view that still has a parent can't be added to another one. Without this detach,
        // reusing the same banner view in a second dialog would fail.
        ViewGroup group = parent instanceof ViewGroup ? (ViewGroup)parent : null;
        if (group != null) {
            group.removeView(adView);
        }
        // The positive button finishes the activity. The negative button and cancelling by back or
        // an outside touch both invoke cancel, so the caller's callback runs for every dismissal
        // that isn't an exit.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("終了しますか？")
                .setView(adView)
                .setPositiveButton("終了", (_dialog, id) -> finishOnConfirm(activity, _dialog, id))
                .setNegativeButton("キャンセル", (_dialog, id) -> invokeCancelOnOk(cancel, _dialog, id))
                .setOnCancelListener(_dialog -> invokeCancelOnDismiss(cancel, _dialog))
                .create();
        dialog.show();
    }
    private static void finishOnConfirm(Activity activity, DialogInterface dialog, int which) {
        activity.finish();
    }
    private static void invokeCancelOnOk(Function0 cancel, DialogInterface dialog, int which) {
        cancel.invoke();
    }
    private static void invokeCancelOnDismiss(Function0 cancel, DialogInterface dialog) {
        cancel.invoke();
    }

    public void showInterstitialOrFinish(Activity activity) {
        // The stored count starts at 1. The first call reads 1, stores 2 and finishes. The second
        // reads 2, stores 3 and tries the ad. So the ad is attempted on every second exit, and the
        // count persists across launches.
        int finishCount = Prefs.getInt(Prefs.backCountKey, 1);
        Prefs.putInt(Prefs.backCountKey, finishCount+1);
        if (finishCount % 2 != 0) {
            activity.finish();
        } else {
            // When the ad is not loaded or not ready the activity finishes at once. When it is
            // shown, finishing is left to InterstitialListener.onAdHidden, and a new listener
            // binds the current activity each time.
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.setListener(new InterstitialListener(activity));
                interstitialAd.showAd(activity);
            } else {
                activity.finish();
            }
        }
    }
}
