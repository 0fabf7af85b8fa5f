/*
 * Clicks views on StartActivity and HomeActivity under Robolectric and reads the next activity
 * each click starts. This covers the start button, the privacy link with and without a network,
 * and the cast button.
 */
package com.zenvatix.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zenvatix.movie.util.CommonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Returns null when the click started no activity.
     */
    private static Intent click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startButtonOpensHome() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        assertEquals(HomeActivity.class.getName(), click(start, R.id.btnStartMainActivity).getComponent().getClassName());
    }

    @Test
    public void privacyLinkOpensOnlyWithANetwork() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        // Robolectric reports a connected network by default, so this first click opens the
        // address.
        Intent view = click(start, R.id.textPrivacyPolicy);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(CommonData.privacyURL, view.getDataString());

        ConnectivityManager connectivity = (ConnectivityManager) start.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes CommonData.CheckNet false, so the link only toasts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(click(start, R.id.textPrivacyPolicy));
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeButtonOpensScan() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        assertEquals(ScanActivity.class.getName(), click(home, R.id.btnStartCast).getComponent().getClassName());
    }
}
