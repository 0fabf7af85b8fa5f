/*
 * Entry screen after the splash with two actions: one opens HomeActivity, the other opens
 * CommonData.privacyURL in a viewer. The URL opens only when CommonData.CheckNet returns true and
 * the URL is neither null nor empty; otherwise a toast asks the user to check the connection.
 */
package com.zenvatix.movie;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvatix.movie.util.CommonData;

public class StartActivity extends AppCompatActivity {

    TextView textViewStart, textPrivacyPolicy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start_layout);
        bindView();
    }

    private void bindView() {
        textViewStart = findViewById(R.id.btnStartMainActivity);
        textViewStart.setOnClickListener(view -> {
            Intent intent = new Intent(StartActivity.this, HomeActivity.class);
            // StartActivity is not finished, so Back from HomeActivity returns here.
            startActivity(intent);
        });

        textPrivacyPolicy = findViewById(R.id.textPrivacyPolicy);
        textPrivacyPolicy.setOnClickListener(view -> {
            // The null test comes before equals, so a null URL never reaches the equals call.
            if (CommonData.CheckNet(StartActivity.this) && CommonData.privacyURL !=null && !CommonData.privacyURL.equals("")){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CommonData.privacyURL));
                startActivity(intent);
            }else {
                Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
