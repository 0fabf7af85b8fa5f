// Stand-in for the AppLovin MAX SDK's MaxAd (an ad service, not rebuilt here).
package com.applovin.mediation;

public interface MaxAd {

    /**
     * The SDK's MaxAd has many more getters.
     */
    String getAdUnitId();
}
