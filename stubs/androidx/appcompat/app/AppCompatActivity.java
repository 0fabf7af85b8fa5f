// Stand-in for androidx.appcompat's AppCompatActivity, which no registry here serves: the app
// calls only what the framework's own Activity has, so this hands everything on to it.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * No AppCompat theme is required, unlike appcompat.
 */
public class AppCompatActivity extends Activity {
}
