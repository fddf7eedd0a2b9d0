/*
 * Stand-in for androidx.appcompat's AppCompatActivity (its AAR gives Maven no jar): a plain
 * Activity whose support action bar wraps the platform one.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
