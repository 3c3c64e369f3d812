/*
 * Listens to the interstitial shown by AdManager.showInterstitialOrFinish. Apart from logging each
 * event, it finishes the activity it was built with once the ad is hidden, completing the exit
 * that showing the ad put off.
 */
package app.core;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public final class InterstitialListener implements MaxAdListener {
    final Activity activity;
    /**
     * The constructor is package-private, so only app.core code creates listeners.
     */
    InterstitialListener(Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onAdLoaded(MaxAd ad) {AppUtils.logDebug(ad.toString());}
    @Override
    public void onAdDisplayed(MaxAd ad) {AppUtils.logDebug(ad.toString());}
    @Override
    public void onAdHidden(MaxAd ad) {
        AppUtils.logDebug(ad.toString());
        activity.finish();
    }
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
}
