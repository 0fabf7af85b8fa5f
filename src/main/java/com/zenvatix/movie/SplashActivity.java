/*
 * Shows a full-screen splash while an interstitial ad loads, then moves on to StartActivity. After
 * 2700 ms the posted runnable shows the ad if it is ready, or otherwise starts StartActivity at
 * once. Once the ad is shown, closing it or a display failure starts StartActivity instead. A
 * failed load only logs and shows a toast, which leaves the move to the delayed runnable.
 */
package com.zenvatix.movie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

public class SplashActivity extends AppCompatActivity {

    private MaxInterstitialAd interstitialAd;
    private Context context;
    /**
     * Created while the activity is constructed on the main thread, so the delayed runnable also
     * runs there.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);
        context = this;
        createInterstitialAd();

        // When the ad is shown, StartActivity is started from onAdHidden or onAdDisplayFailed rather than from here.
        handler.postDelayed(() -> {
            if (interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                startActivity(new Intent(SplashActivity.this, StartActivity.class));
                finish();
            }
        }, 2700);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending runnable, so leaving the splash before 2700 ms neither shows the ad
        // nor starts StartActivity afterwards.
        handler.removeCallbacksAndMessages(null);
    }

    void createInterstitialAd(){
        // The ad unit id comes from the applovin_inter string resource.
        interstitialAd =  new MaxInterstitialAd(getString(R.string.applovin_inter), this );
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Log.d("APPLOVIN","onAdLoaded " + maxAd.getAdUnitId());
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                startActivity(new Intent(SplashActivity.this, StartActivity.class));
                finish();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                Log.d("APPLOVIN","onAdLoadFailed " + maxError.getMessage());
                Log.d("wtf","wtf " + maxError.getMessage());
                // Uses the context field set in onCreate, since this code runs inside the
                // listener.
                Toast.makeText(context,"Message "+maxError.getMessage(),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                Log.d("APPLOVIN","onAdDisplayFailed " + maxError.getMessage());
                startActivity(new Intent(SplashActivity.this, StartActivity.class));
                finish();
            }
        });
        // Loading starts right away, so the ad has the 2700 ms delay to become ready.
        interstitialAd.loadAd();
    }
}
