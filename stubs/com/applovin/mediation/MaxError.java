// Stand-in for the AppLovin MAX SDK's MaxError (an ad service, not rebuilt here).
package com.applovin.mediation;

public interface MaxError {

    /**
     * The SDK's MaxError also has getCode.
     */
    String getMessage();
}
