/*
 * Activity callback that PageTypeTracker.init registers: logs each page (activity) the user comes
 * to.
 */
package app.main.core.page

import android.app.Activity
import android.app.Application
import android.os.Bundle
import cm.lib.utils.UtilsLog

/**
 * Only resume is handled; every other lifecycle callback is left empty, so creating, pausing or
 * destroying a page logs nothing.
 */
class PageTypeTrackerActivityCallback : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        // Runs on each resume, so coming back to a page from another one logs it again; the tag is
        // the activity's simple class name, e.g. "page MainActivity".
        UtilsLog.logD("PageTypeTracker", "page ${activity.javaClass.simpleName}")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
