/*
 * Stand-in for the cm.logic SDK's CMExitActivity: the exit screen's base, a plain Activity.
 */
package cm.logic.tool;

import android.app.Activity;

public abstract class CMExitActivity extends Activity {
}
