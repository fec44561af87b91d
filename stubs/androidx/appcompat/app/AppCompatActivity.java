package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for androidx.appcompat's AppCompatActivity, whose AARs Maven can't put on a class
 * path: a plain Activity.
 */
public class AppCompatActivity extends Activity {
}
