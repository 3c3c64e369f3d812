// Stand-in for the AppLovin ad SDK (not served here): the ad is ready once loaded, and showing
// it reports it displayed and then hidden, as when the user closes it at once.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd implements MaxAd {
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Context context) {}

    public void loadAd() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        listener.onAdDisplayed(this);
        listener.onAdHidden(this);
    }
}
