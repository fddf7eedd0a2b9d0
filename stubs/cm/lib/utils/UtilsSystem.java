/*
 * Stand-in for the cm.lib SDK's UtilsSystem: whether this process is the app's main process.
 */
package cm.lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class UtilsSystem {
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}
