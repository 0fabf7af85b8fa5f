/*
 * Lists nearby Wi-Fi networks sorted by signal strength and lets the user pick one, enter its key
 * and join it before opening the device's cast screen. onCreate turns Wi-Fi on where allowed, then
 * checkPermissionScanningWifi does one of three things: it requests location permission, sends the
 * user to location or Wi-Fi settings, or calls scanning, which registers WifiBroadcastReceiver and
 * starts a scan. Each scan broadcast refills scanResults and the list rows in the same sorted
 * order, so a tapped row's position indexes scanResults directly. The key dialog then calls
 * connectWifi and connectToWifi. connectWifi hands its suggestion status to
 * progressBarWifiConnect, which ends by launching a cast screen.
 */
package com.zenvatix.movie;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScanActivity extends AppCompatActivity {

    WifiManager wifiManager;
    /**
     * Holds the receiver registered by the latest scanning call; scanning and onDestroy unregister
     * it, so at most one is registered at a time.
     */
    WifiBroadcastReceiver wifiBroadcastReceiver;
    boolean wifiBroadcastReceiverIsFinish = false;
    /**
     * Filled by each scan broadcast and sorted in place; null until the first broadcast arrives,
     * and row positions in listView index into it.
     */
    List<ScanResult> scanResults;
    ListView listView;
    ArrayList<String> listOfProvider;
    ArrayList<String> ssidList;
    ArrayList<String> levelList;
    List_Adapter adapter;
    AlertDialog.Builder builder;
    ProgressDialog progressDialog;
    /**
     * Last key typed in the password dialog, set when OK is pressed and passed to both connect
     * methods.
     */
    String key = "";
    /**
     * Orders by descending level, so a -40 dBm result sorts before a -70 dBm one; equal levels
     * compare as 0 and keep no particular order.
     */
    public static Comparator<ScanResult> scanResultComparator = (left, right) -> {
        if (left.level > right.level) return -1;
        if (left.level == right.level) return 0;
        return 1;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        getWindow().getDecorView().setBackgroundColor(Color.rgb(248, 249, 249));
        //******************************* Initialisations View ***************************************

        listView = findViewById(R.id.list_view_wifi);
        // One builder shared by every settings prompt; each prompt overwrites its title, message
        // and buttons before create is called.
        builder = new AlertDialog.Builder(this);

        listOfProvider = new ArrayList<>();
        ssidList = new ArrayList<>();
        levelList = new ArrayList<>();

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        //************************** Start Scanning Service ******************************************
        wifiToggle();
        //********************************************************************************************
        //************************* Handling case of Click On Item in ListView ***********************
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions match scanResults because the receiver builds listOfProvider from
                // scanResults in the same sorted order.
                bringWifiKeyViaAlertDialog(scanResults.get(position).SSID);
            }
        });

    }


    public void wifiToggle() {
        // From Q on this call is skipped, and a disabled Wi-Fi is handled instead by the settings
        // prompt in checkPermissionScanningWifi.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            wifiManager.setWifiEnabled(true);
        }
        checkPermissionScanningWifi();
    }

    private void checkPermissionScanningWifi() {
        // Permission is asked for only when neither coarse nor fine location is granted, so
        // holding either one skips the request; only fine location is requested, under code 101,
        // which onRequestPermissionsResult checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "Give Location permission to this application", Toast.LENGTH_SHORT).show();
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
        } else {
            LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

            // From Q on, location services and Wi-Fi must both be on before scanning; only the
            // first missing one gets a prompt, and no scan starts in either case.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !lm.isLocationEnabled()) {
                String title = "Location !", messageAlert = "The Location services are not enabled on the device (under Settings > Location) Please Enable .";
                dialogCheckRequestLocationWifiAPI_Q(title, messageAlert, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !wifiManager.isWifiEnabled()) {

                String title = "Wifi !", messageAlert = "The Wifi services are not enabled on the device (under Settings > Wifi) Please Enable .";

                dialogCheckRequestLocationWifiAPI_Q(title, messageAlert, new Intent(Settings.ACTION_WIFI_SETTINGS));
            } else scanning();

        }
    }

    /**
     * Yes opens the given settings screen and No dismisses; neither button starts a scan.
     */
    private void dialogCheckRequestLocationWifiAPI_Q(String title, String message, Intent settingsIntent) {
        builder.setCancelable(true);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("Yes", (dialog, whichButton) -> {
            startActivity(settingsIntent);
        });
        builder.setNegativeButton("No", (dialog, whichButton) -> dialog.dismiss());
        builder.create().show();
    }

    //*****************************************Overriding Acceptance Methode******************************

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a grant, scanning starts directly without the location and Wi-Fi state checks;
        // another request code, an empty result array or a denial shows the toast instead.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            scanning();
        } else Toast.makeText(this, "Well cant help you then!", Toast.LENGTH_SHORT).show();
    }

    //*********************************************** Conversion Method ******************************
    public String returnLevel(int level) { /* Wifi Strength Category */
        // Sorts a dBm level into four bands by its lower bound, e.g. -50 gives Excellent, -55
        // Good, -65 Fair and -71 Poor; the text keeps the number, as "-55 dBm > Good".
        String Strength = "";
        if (level >= -50) Strength = level + " dBm > Excellent";
        else if (level < -50 && level >= -60) Strength = level + " dBm > Good";
        else if (level < -60 && level >= -70) Strength = level + " dBm > Fair";
        else Strength = level + " dBm > Poor";
        return Strength;
    }

    //****************************************** Scanning Block*****************************************

    public void scanning() {

        // Each call replaces the receiver registered by the previous call.
        if (wifiBroadcastReceiver != null) unregisterReceiver(wifiBroadcastReceiver);
        // The receiver is registered before startScan so that the results broadcast from this scan
        // is not missed.
        registerReceiver(wifiBroadcastReceiver = new WifiBroadcastReceiver(), new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // The return value is ignored; results reach the list only through the broadcast.
        wifiManager.startScan();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where no scan ran, since unregistering a receiver that
        // was never registered throws.
        if (wifiBroadcastReceiver != null) unregisterReceiver(wifiBroadcastReceiver);
    }

    public void connectWifi(String SSID, String password){
        // Builds a single WPA2 suggestion; the returned status only says whether the system
        // accepted the suggestion, not whether a connection was made.
        WifiNetworkSuggestion wifiNetworkSuggestion = new WifiNetworkSuggestion.Builder().setSsid(SSID).setWpa2Passphrase(password).build();

        List<WifiNetworkSuggestion> suggestionsList= new ArrayList<WifiNetworkSuggestion>();

        suggestionsList.add(wifiNetworkSuggestion);
        int status = wifiManager.addNetworkSuggestions(suggestionsList);
        progressBarWifiConnect(status,SSID);
    }

    // Legacy connection through WifiConfiguration
    public void connectToWifi(String SSID,String password){
        Log.e("Wifi","connection wifi pre Q");

        WifiConfiguration conf = new WifiConfiguration();
        conf.SSID = "\"" + SSID + "\""; // Please note the quotes. String should contain ssid in quotes
        conf.preSharedKey = "\"" + password + "\"";

        // enableNetwork with true uses the id returned by addNetwork and disables the other saved
        // networks; disconnect and reconnect around it force the switch.
        int networkId = wifiManager.addNetwork(conf);
        wifiManager.disconnect();
        wifiManager.enableNetwork(networkId, true);
        wifiManager.reconnect();

    }

    public void bringWifiKeyViaAlertDialog(String SSID) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        EditText editText = new EditText(this);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setText("Password");
        textView.setTextSize(20);
        textView.setTextColor(getColor(R.color.colorText));
        textView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_wifi , 0,0);
        dialog.setMessage("1 - Please entre the key of the wifi to start The Cast .\n" + "2 - Note The TV should connected at the same Wifi.");
        dialog.setCustomTitle(textView);
        // The password variation masks the typed characters.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialog.setView(editText);

        dialog.setPositiveButton("OK", (dialogInterface, which) -> {

                this.key = editText.getText().toString();

                //start connectWifi Strategy

                // The suggestion API exists from Q on; the legacy path runs on every version with the same key.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) connectWifi(SSID,key);
                connectToWifi(SSID,key);
        });
        dialog.setNegativeButton("Cancel", (dialogInterface, which) -> dialogInterface.cancel());
        dialog.show();

    }
    // Wifi Broadcast Receiver
    class WifiBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context c, Intent intent) {
            // Every broadcast rebuilds the three lists from the newly sorted results. ssidList and
            // levelList hold each SSID and its level as text, in list order.
            scanResults = wifiManager.getScanResults();

            //****************** This Method used to Sort list of provider **************************
            Collections.sort(scanResults, scanResultComparator);
            //***************************************************************************************
            if (!listOfProvider.isEmpty()) listOfProvider.clear();
            if (!ssidList.isEmpty()) ssidList.clear();
            if (!levelList.isEmpty()) levelList.clear();

            /*************************** Add result of Scanning to the List View *******************/
            for (int i = 0; i < scanResults.size(); i++) {
                String SSID = scanResults.get(i).SSID;
                String BSSID = scanResults.get(i).BSSID;
                int frequency = scanResults.get(i).frequency;
                // Each row shows the SSID with its BSSID, the frequency in MHz and returnLevel's
                // text; for example, a -55 dBm result at 2412 MHz shows "Strength: -55 dBm >
                // Good".
                String providerRow = " " + SSID + " (" + BSSID + " )\n" + " Frequency: " + frequency + " MHz\n" + " Strength: " + returnLevel(scanResults.get(i).level);
                listOfProvider.add(providerRow);
                ssidList.add(scanResults.get(i).SSID);
                levelList.add(Integer.toString(scanResults.get(i).level));
            }
            // A new adapter is set on every broadcast, so the list shows only the latest scan.
            adapter = new List_Adapter(ScanActivity.this, listOfProvider);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            wifiBroadcastReceiverIsFinish = true;
        }

    }

    /****************************************************************************************
     *
     * @param status the status to know if wifi has connected or no
     * @param ssid the ssid of wifi for progressbar tittle
     */
    public void progressBarWifiConnect(int status,String ssid){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setMessage("Start connecting ...");
        progressDialog.setTitle("Connecting to "+ssid);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();

        // The background thread advances the bar one step every 20 ms, so reaching the max of 100
        // takes about 2 s. It then reports the suggestion status, waits 1 s and opens a cast
        // screen.
        new Thread(() -> {
            try {
                while (progressDialog.getProgress() <= progressDialog.getMax()) {
                    Thread.sleep(20);
                    progressDialog.incrementProgressBy(1);
                    if(progressDialog.getProgress() == progressDialog.getMax()) {
                        if(status == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS){
                            // UI text changes are posted with runOnUiThread because this code runs
                            // off the main thread.
                            runOnUiThread(() -> progressDialog.setMessage("PSK network added successfully: "+status));
                        }else runOnUiThread(() -> progressDialog.setMessage("PSK network not added"));

                        Thread.sleep(1000);
                        try{
                            // Tries the launch intent for the package named by that string first;
                            // any exception from that start falls back to the system cast
                            // settings.
                            startActivity(getPackageManager().getLaunchIntentForPackage("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG"));
                        }catch(Exception e) {
                            startActivity(new Intent(Settings.ACTION_CAST_SETTINGS));
                        }
                        progressDialog.dismiss();
                        // break leaves the loop once the max is reached, so the cast screen opens
                        // only once.
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
