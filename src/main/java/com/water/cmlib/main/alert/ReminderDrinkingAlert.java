/*
 * The drinking reminder alert screen. ActivityTracker leaves it out of the foreground count.
 */
package com.water.cmlib.main.alert;

import android.app.Activity;

public class ReminderDrinkingAlert extends Activity {
}
