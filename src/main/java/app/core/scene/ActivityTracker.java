/*
 * Tracks live activities and a foreground flag, and holds the process name and a shared reminder
 * state for other components. init must run first. It stores the process name and, only in the
 * main process, registers these lifecycle callbacks and starts the startup manager. In any other
 * process the activity list stays empty and the foreground flag stays false.
 */
package app.core.scene;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cm.lib.CMLibFactory;
import cm.lib.utils.UtilsJson;
import cm.lib.utils.UtilsSystem;

import com.water.cmlib.main.alert.ReminderBreathingAlert;
import com.water.cmlib.main.alert.ReminderDrinkingAlert;

import java.util.ArrayList;
import java.util.List;

import com.draratia.app.core.AppHolder;
import water.reminder.app.core.startup.StartupMgr;

public class ActivityTracker implements AppStateMgr, Application.ActivityLifecycleCallbacks {

    /**
     * Ordered by creation, so the last entry is the newest activity not yet destroyed, which is
     * not necessarily the one resumed last.
     */
    public List<Activity> activityStack = new ArrayList<>();
    public Class<?> mainActivityClass;
    public ReminderState reminderState = new ReminderState();
    public int startedCount;
    public boolean inForeground;
    public String processName;
    /**
     * Alerts listed here never change the started count, so showing one does not mark the app as
     * in the foreground.
     */
    public final List<Class> ignoredActivityClasses;

    public ActivityTracker() {
        ignoredActivityClasses = new ArrayList<>();
        ignoredActivityClasses.add(ReminderBreathingAlert.class);
        ignoredActivityClasses.add(ReminderDrinkingAlert.class);
    }

    @Override
    public String getProcessName() {
        return processName;
    }

    @Override
    public void init(Application application, String processName) {
        // Set in every process, before the main-process check; it is null until init runs.
        this.processName = processName;

        CMLibFactory.setApplication(application);
        UtilsJson.addFactory(AppHolder.getInstance());
        if (UtilsSystem.isMainProcess(application)) {
            application.registerActivityLifecycleCallbacks(this);
        }
        if (UtilsSystem.isMainProcess(application)) {
            StartupMgr startupMgr = AppHolder.getInstance().createInstance(StartupMgr.class);
            startupMgr.init();
        }
    }

    @Override
    public Activity getTopActivity() {
        // Null when nothing is tracked, as in processes where the callbacks were never registered.
        if (activityStack.size() > 0) {
            return activityStack.get(activityStack.size() - 1);
        }
        return null;
    }

    @Override
    public Class<?> getMainActivityClass() {
        return mainActivityClass;
    }

    @Override
    public boolean isActivityOpen(Class<? extends Activity> cls) {
        if (cls != null) {
            // Scans from the newest activity down, skips instances already finishing and matches
            // the exact class only, not subclasses.
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                Activity it = activityStack.get(i);
                if (cls == it.getClass() && !it.isFinishing()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The contains check stops a repeated created callback from adding the same instance
        // twice.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (ignoredActivityClasses.contains(activity.getClass())) {
            return;
        }
        if (++startedCount >= 1) {
            inForeground = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (ignoredActivityClasses.contains(activity.getClass())) {
            return;
        }
        // Example: two screens started gives a count of 2; stopping one leaves 1 and the flag
        // stays true, and stopping the other reaches 0 and clears it.
        if (--startedCount <= 0) {
            inForeground = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityStack.remove(activity);
    }

    @Override
    public boolean isInForeground() {
        return inForeground;
    }

    @Override
    public ReminderState getReminderState() {
        return reminderState;
    }

    @Override
    public void finishActivity(Class<? extends Activity> cls) {
        if (cls != null) {
            // Closes only the newest matching instance that is not already finishing; older
            // instances of the same class stay open.
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                Activity it = activityStack.get(i);
                if (cls == it.getClass() && !it.isFinishing()) {
                    it.finish();
                    if (it instanceof ReminderDrinkingAlert) {
                        it.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void setMainActivityClass(Class<?> mainClass) {
        mainActivityClass = mainClass;
    }
}
