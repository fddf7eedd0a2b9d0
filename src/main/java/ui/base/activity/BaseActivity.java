/*
 * Base of the app's own screens; the yesterday-data dialog is shown over one of these.
 */
package ui.base.activity;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
}
