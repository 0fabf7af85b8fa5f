/*
 * Checks SplashActivity's two routes to StartActivity when no ad is shown: the stub ad's load
 * failure, reported in a toast, and a ready ad whose display fails. Both tests depend on the main
 * looper's fake clock. The first test advances it past the splash delay in two steps to pin down
 * when StartActivity starts and the splash finishes.
 */
package com.zenvatix.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** Starts the app as its launcher does: the manifest's MAIN/LAUNCHER activity. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashShowsTheFailedAdThenOpensStartActivity() throws Exception {
        // Resolves the launcher through the package manager, so the test covers the manifest's
        // MAIN/LAUNCHER entry and not just the class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zenvatix.movie");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(SplashActivity.class, launcher);
        assertEquals("Message No ad could be loaded: there is no ad network", ShadowToast.getTextOfLatestToast());

        // At 2600 ms nothing has started yet; the next 100 ms must start StartActivity, so the
        // delay ends between 2600 and 2700 ms.
        ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anAdThatIsReadyButFailsToShowStillOpensStartActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Reads, by reflection, the listener that the splash set on its stub ad. The replacement
        // ad then reports to that same listener.
        MaxAdListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(splash, "interstitialAd"), "listener");
        ReflectionHelpers.setField(splash, "interstitialAd", new MaxInterstitialAd("ad", splash) {
            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void showAd() {
                // MaxAd and MaxError each have a single method, so lambdas stand in for the ad and
                // the error.
                listener.onAdDisplayFailed(() -> "ad", () -> "The ad could not be shown");
            }
        });

        ShadowLooper.idleMainLooper(2700, TimeUnit.MILLISECONDS);
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
