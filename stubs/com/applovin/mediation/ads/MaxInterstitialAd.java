// Stand-in for the AppLovin MAX SDK's MaxInterstitialAd (an ad service, not rebuilt here). There
// is no ad network here, so it serves no ad: every load fails and it is never ready.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {

    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * Fails synchronously, whereas the SDK loads asynchronously.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onAdLoadFailed(adUnitId, () -> "No ad could be loaded: there is no ad network");
        }
    }

    /**
     * Always false, unlike the SDK's once loaded.
     */
    public boolean isReady() {
        return false;
    }

    /** Never reached while no ad is ready; nothing to show. */
    public void showAd() {
    }
}
