/*
 * Builds a full-screen screen with no title bar from home_layout and makes its cast button start
 * ScanActivity on every click. It keeps no state beyond the button reference.
 */
package com.zenvatix.movie;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home screen, opened from StartActivity. Its one button opens ScanActivity.
 */
public class HomeActivity extends AppCompatActivity {

    Button buttonStartCast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the framework throws once
        // content has been added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.home_layout);
        buttonStartCast = findViewById(R.id.btnStartCast);
        buttonStartCast.setOnClickListener(view -> startActivity(new Intent(HomeActivity.this, ScanActivity.class)));
    }
}
