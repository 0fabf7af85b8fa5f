/*
 * Drives ScanActivity under Robolectric against a faked Wi-Fi scan of four networks. The tests
 * check the sorted rows with their strength buckets, that an entered key adds the network before
 * cast settings open, and each permission and settings branch. setUp grants fine location and
 * turns Wi-Fi and location on, so each test switches off only the condition it studies. scan()
 * builds a fresh activity and runs its posted main-thread work, while clickYes and enterKey press
 * dialog buttons on that activity.
 */
package com.zenvatix.movie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Native graphics lays text out for real, so a view touched off the main thread throws, as on a device. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;

    private Application app;
    private WifiManager wifi;
    private LocationManager location;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(app).grantPermissions(FINE);
        // The networks are deliberately listed out of signal order, so the ordering test shows
        // that the activity sorts them itself.
        shadowOf(wifi).setScanResults(Arrays.asList(
                network("Fair", -70, 2437), network("Good", -60, 5180), network("Poor", -71, 2412), network("Best", -50, 5745)));
    }

    private static ScanResult network(String ssid, int level, int frequency) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        // The BSSID ends in the negated level, so -50 gives 02:00:00:00:00:50; each network gets a
        // distinct address because the four levels differ.
        result.BSSID = "02:00:00:00:00:" + (-level);
        result.level = level;
        result.frequency = frequency;
        return result;
    }

    private static ScanActivity scan() {
        ScanActivity activity = Robolectric.setupActivity(ScanActivity.class);
        // Runs the work that creation posted to the main looper, so the list is filled before the
        // test reads it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Asserts the latest dialog's title, presses its positive button, and then returns the
     * activity that the button started, or null if none started.
     */
    private static Intent clickYes(ScanActivity activity, String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsNetworksStrongestFirstWithTheirBuckets() {
        // Expects rows ordered strongest first, Best, Good, Fair, Poor. Since -70 is expected as
        // Fair and -71 as Poor, the boundary between those two buckets lies between those two
        // levels.
        ListAdapter rows = scan().listView.getAdapter();
        String[] expected = {
                " Best (02:00:00:00:00:50 )\n Frequency: 5745 MHz\n Strength: -50 dBm > Excellent",
                " Good (02:00:00:00:00:60 )\n Frequency: 5180 MHz\n Strength: -60 dBm > Good",
                " Fair (02:00:00:00:00:70 )\n Frequency: 2437 MHz\n Strength: -70 dBm > Fair",
                " Poor (02:00:00:00:00:71 )\n Frequency: 2412 MHz\n Strength: -71 dBm > Poor"};
        String[] shown = new String[rows.getCount()];
        for (int i = 0; i < shown.length; i++) shown[i] = (String) rows.getItem(i);
        assertArrayEquals(expected, shown);
    }

    private static void enterKey(ScanActivity activity, int position) {
        // Clicks a row as the list would, passing the position as the id. The dialog it opens is
        // expected to have an EditText as its custom view.
        activity.listView.performItemClick(null, position, position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("secret-key");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // lays out the progress dialog, as a screen does
    }

    @Test
    public void keyAddsTheNetworkAndOpensTheCastScreen() throws Exception {
        ScanActivity activity = scan();
        enterKey(activity, 1);

        // Position 1 of the sorted list is Good, so both the suggestion and the legacy
        // configuration name it. The legacy SSID and preSharedKey are wrapped in double quotes, as
        // WifiConfiguration expects for text values.
        WifiNetworkSuggestion suggestion = wifi.getNetworkSuggestions().get(0);
        assertEquals("Good", suggestion.getSsid());
        assertEquals("secret-key", suggestion.getPassphrase());
        WifiConfiguration legacy = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"Good\"", legacy.SSID);
        assertEquals("\"secret-key\"", legacy.preSharedKey);

        Intent cast = null;
        // Polls the main looper every 50 ms for up to 10 s, so a start that comes only after some
        // delay still counts; assertNotNull then fails if none came.
        for (long end = System.currentTimeMillis() + 10_000; cast == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            cast = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(cast);
        assertEquals(Settings.ACTION_CAST_SETTINGS, cast.getAction());
        assertEquals("PSK network added successfully: 0", shadowOf(activity.progressDialog).getMessage());
    }

    @Test
    public void belowQTheKeyIsAddedOnlyAsALegacyConfig() {
        // Makes the activity see Android P, so the path below Q runs; position 0 is Best, and no
        // suggestion is expected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        enterKey(scan(), 0);
        assertTrue(wifi.getNetworkSuggestions().isEmpty());
        assertEquals("\"Best\"", wifi.getConfiguredNetworks().get(0).SSID);
    }

    @Test
    public void permissionAndSettingsBranches() {
        // Both location permissions are denied, so the activity has to request one instead of
        // scanning.
        shadowOf(app).denyPermissions(FINE, Manifest.permission.ACCESS_COARSE_LOCATION);
        ScanActivity activity = scan();
        assertEquals("Give Location permission to this application", ShadowToast.getTextOfLatestToast());
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{FINE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, activity.listView.getCount());
        shadowOf(activity).getNextStartedActivity(); // the permission request's own screen

        // Feeds the result back by hand: a denial only toasts, while a grant scans and fills all
        // four rows.
        activity.onRequestPermissionsResult(101, new String[]{FINE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Well cant help you then!", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(101, new String[]{FINE}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertEquals(4, activity.listView.getCount());

        // Each scan() call below builds a new activity, so every settings dialog is checked from a
        // fresh start.
        shadowOf(app).grantPermissions(FINE);
        shadowOf(location).setLocationEnabled(false);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, clickYes(scan(), "Location !").getAction());

        shadowOf(location).setLocationEnabled(true);
        wifi.setWifiEnabled(false);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, clickYes(scan(), "Wifi !").getAction());
    }
}
